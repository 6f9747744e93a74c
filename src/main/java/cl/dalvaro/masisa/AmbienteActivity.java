/*
 * Shows the ambientes for one sector. It first syncs the server's list into the local database,
 * then downloads each stored ambiente's images one after another behind a progress dialog. Once
 * the downloads finish, it lists the ambientes whose images are on disk. Selecting one shows its
 * picture, its title and the logos of its materials. The title on screen is what solicitarMuestra
 * passes on when the user asks for a sample. When offline, the stored data is shown right away.
 */
package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cl.dalvaro.db.AmbienteAdapter;
import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.MaterialAdapter;
import cl.dalvaro.db.MuestrarioAdapter;
import cl.dalvaro.layouts.AmbienteArrayAdapter;
import cl.dalvaro.modelo.Ambiente;
import cl.dalvaro.modelo.Material;
import cl.dalvaro.modelo.Muestrario;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmbienteActivity extends BaseActivity {

	private MaterialAdapter mata;
	private Context ctx;
	private ImageView ambienteImg;

	private TextView ambienteTitulo;
	private ProgressDialog progressDialog;
	private ConfigAdapter ca;
	private String sector;
	private ArrayList<Ambiente> ambientesDb;
	private AmbienteAdapter ambienteadapter;
	private int contador = 0;
	private MuestrarioAdapter ma;
	private LinearLayout ll;
	private HashMap<String, Integer> logos = new HashMap<String, Integer>();
	/**
	 * Title of the ambiente on screen, set when the list is built and on each click, and sent with
	 * a sample request.
	 */
	private String muestraActual;
	private ArrayList<Muestrario> muestrarios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ambiente);
		ctx = this;
		ca = new ConfigAdapter(ctx);

		trackScreen(getString(R.string.ga_label_ambientes));
		padreActivo = "ambientes";
		
		sector = getIntent().getStringExtra("sector");
		Log.d("v2", "sector: " + sector);
		ll = (LinearLayout) findViewById(R.id.marcas_ambiente);

		ambienteImg = (ImageView) findViewById(R.id.ambiente_imagen);
		ambienteTitulo = (TextView) findViewById(R.id.ambiente_titulo);

		ambienteadapter = new AmbienteAdapter(this);

		progressDialog = ProgressDialog.show(this, "", "Cargando", true);

		mata = new MaterialAdapter(ctx);

		// When offline, stored ambientes are shown at once, and the request below is still issued.
		if (!isNetworkAvailable()) {
			todoListo();
		}

		RequestParams params = new RequestParams();
		params.put("seccion", sector);
		// The results are filtered by the sector from the launching intent and the country saved
		// in the local config.
		params.put("pais", ca.getConfig("pais").getValue());
		JsonRestClient.get("ambientes", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject data) {
				try {
					JSONArray ambientes = data.getJSONArray("ambientes");
					int totalAmbientes = ambientes.length();
					Log.d("v2", "Total: " + totalAmbientes);
					// An empty list closes the loading dialog right away, but descargarImagenes
					// still runs over any rows already stored for the sector.
					if (totalAmbientes <= 0) {
						todoListo();
					}
					for (int i = 0; i < totalAmbientes; i++) {
						Ambiente amb = new Ambiente(ambientes.getJSONObject(i));

						ambienteadapter.checkAmbiente(amb);

					}
					// Images are fetched for the rows stored in the database, not for the JSON
					// objects just parsed.
					descargarImagenes();
				} catch (JSONException e) {
					e.printStackTrace();
					todoListo();
				}
			}
			@Override
			public void onFailure(Throwable e) {
				// Offline, todoListo already ran above.
				if (progressDialog.isShowing()) {
					todoListo();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		LinearLayout active = (LinearLayout) findViewById(R.id.btn_ambientes);
		active.setBackgroundResource(R.color.verde);
		return true;
	}

	public void descargarImagenes() {

		List<Ambiente> ambientesDb = ambienteadapter.getAmbientes(sector);

		int totalAmbientes = ambientesDb.size();
		if (totalAmbientes > 0) {
			encadenar(ambientesDb, totalAmbientes, 0);
		}
	}

	public void encadenar(final List<Ambiente> ambientesDb, final int total,
			int indice) {
		final int indice2 = indice + 1;
		final Ambiente ambiente = ambientesDb.get(indice);
		ambiente.downloadImage(new MiCallback() {

			@Override
			public void doCallback() {
				ambienteadapter.updateAmbiente(ambiente);
				contador++;
				Log.d("kziete", "" + contador);
				progressDialog.setMessage("Descargando " + indice2 + "/"
						+ total + " Ambientes");
				if (contador >= total) {
					todoListo();
				} else {
					encadenar(ambientesDb, total, indice2);
				}
			}
		});
	}

	public void todoListo() {
		progressDialog.dismiss();
		ambientesDb = ambienteadapter.getAmbientes(sector);
		final ArrayList<Ambiente> ambientesDb2 = new ArrayList<Ambiente>();
		// Only ambientes with both a picture path and a texture image path are listed, so rows
		// with unfinished downloads stay hidden.
		for (Ambiente a : ambientesDb) {
			if (a.getImagenpath() != null
					&& a.getImagentexturapath() != null) {
				ambientesDb2.add(a);
			}
		}
		if (ambientesDb2.size() < 1 && !isNetworkAvailable()) {
			toast("Sin conexión, debe conectarse para descargar esta sección de ambientes");
		}
		ListView listView = (ListView) findViewById(R.id.ambiente_texturas);
		// The hidden detail panel is revealed and filled with the first ambiente. With none, the
		// adapter is still set, which leaves an empty list.
		if (ambientesDb2.size() > 0) {
			findViewById(R.id.ambiente_escondido).setVisibility(View.VISIBLE);
			Ambiente amb = ambientesDb2.get(0);
			muestraActual = amb.getTitulo();
			ambienteTitulo.setText(muestraActual);
			Bitmap bmImg = BitmapFactory.decodeFile(amb.getImagenpath());
			ambienteImg.setImageBitmap(bmImg);
			setMarcas(amb);
		}
		AmbienteArrayAdapter arrayAdapter = new AmbienteArrayAdapter(this,
				R.layout.ambiente_textura_item, ambientesDb2);

		listView.setAdapter(arrayAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Ambiente amb = ambientesDb2.get(position);
				muestraActual = amb.getTitulo();
				trackEvent(R.string.ga_categoria_ambientes, sector+" > "+amb.getTitulo());
				Bitmap bmImg = BitmapFactory.decodeFile(amb.getImagenpath());
				ambienteImg.setImageBitmap(bmImg);
				ambienteTitulo.setText(amb.getTitulo());
				setMarcas(amb);
			}
		});
	}

	public void setMarcas(Ambiente amb) {

		LinearLayout ll = (LinearLayout) findViewById(R.id.marcas_ambiente);
		// The container is cleared first, so switching ambientes replaces the logos instead of
		// adding to them.
		ll.removeAllViews();
		// The texture field holds material ids separated by "|". For example, "3|7" adds two
		// logos, each looked up by id in the local material table, while null or the literal
		// "null" shows none.
		if (amb.getTextura() != null && amb.getTextura().compareToIgnoreCase("null") != 0) {
			String[] texturas = amb.getTextura().split("\\|");
			ImageView logo;

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			Material mat;
			for (String key : texturas) {
				mat = mata.getMaterial(Integer.parseInt(key));
				logo = new ImageView(ctx);
				Bitmap bmImg = BitmapFactory.decodeFile(mat.getLogopath());
				logo.setImageBitmap(bmImg);
				ll.addView(logo, lp);
			}
		}
	}

	public void solicitarMuestra(View view) {
		Intent intent = new Intent(ctx, SolicitarMuestraActivity.class);
		intent.putExtra("muestra", muestraActual);
		startActivity(intent);

	}
}

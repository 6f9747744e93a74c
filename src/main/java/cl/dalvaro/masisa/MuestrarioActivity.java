package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.MaterialAdapter;
import cl.dalvaro.db.MuestrarioAdapter;
import cl.dalvaro.layouts.MuestrarioArrayAdapter;
import cl.dalvaro.modelo.Material;
import cl.dalvaro.modelo.Muestrario;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class MuestrarioActivity extends BaseActivity {
	private boolean descripcion = false;
	private Context ctx;
	private String texturaNueva;
	private ProgressDialog progressDialog;
	private String textura;
	private MaterialAdapter ma;
	private MuestrarioArrayAdapter customListAdapter;
	private TextView textoDescripcion;
	private MuestrarioAdapter muestrarioAdapter;
	private ConfigAdapter ca;
	private ArrayList<Muestrario> muestrarioDb;
	/**
	 * Counts finished image downloads across the whole chain; encadenar compares it with the total
	 * to decide when to stop.
	 */
	private int contador = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ctx = this;
		muestrarioAdapter = new MuestrarioAdapter(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muestrario);
		trackScreen(getString(R.string.ga_label_muestrarios));
        
		padreActivo = "muestrario";
		textoDescripcion = (TextView)findViewById(R.id.muestrario_descripcion);
		ma= new MaterialAdapter(ctx);
		ca = new ConfigAdapter(ctx);
		textura =  getIntent().getStringExtra("textura");
		
		TextView nombreTextura = (TextView)findViewById(R.id.nombre_muestrario);
		
		// A missing extra makes parseInt throw. "0" means no specific texture, so the name and
		// description views are hidden.
		if (Integer.parseInt(textura) != 0) {
			Material seleccionado = ma.getMaterial(Integer.parseInt(textura));
			nombreTextura.setText(seleccionado.getNombre());
			// Kept for the analytics label built in the item click listener.
			texturaNueva = seleccionado.getNombre();
			textoDescripcion.setText(seleccionado.getDescripcion());
		} else {
			nombreTextura.setVisibility(View.GONE);
			textoDescripcion.setVisibility(View.GONE);
		}

		progressDialog = ProgressDialog.show(MuestrarioActivity.this, "", "Cargando", true);
		
		if (!isNetworkAvailable()) {
			todoListo();
		}
		
		RequestParams params = new RequestParams();
		params.put("pais", ca.getConfig("pais").getValue());
		// textura is sent only when nonzero; otherwise the server is asked by country alone and
		// the texture container is hidden.
		if (Integer.parseInt(textura) != 0) {
			params.put("textura", textura);
		} else {
			LinearLayout ll = (LinearLayout)findViewById(R.id.contenedor_muestrario);
			ll.setVisibility(View.GONE);
		}
		
		JsonRestClient.get("muestrario", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject data) {

				int totalMuestrarios;
				try {
					JSONArray muestrarios = data.getJSONArray("muestras");
					totalMuestrarios = muestrarios.length();
					// An empty list ends loading at once, but descargarImagenes still runs
					// afterwards against whatever matching rows the database already holds.
					if (totalMuestrarios <= 0) {
						todoListo();
					}
					for (int i = 0; i < totalMuestrarios; i++) {
						Muestrario mue = new Muestrario(muestrarios.getJSONObject(i));
						muestrarioAdapter.checkMuestrario(mue);			
					}
					
					// Downloads images for every matching database row, not only the entries just
					// received.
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
	
	public void descargarImagenes(){
		
		List<Muestrario> muestrarioDb; 
		if (Integer.parseInt(textura) != 0) {
			muestrarioDb = muestrarioAdapter.getMuestrarios(textura);
		} else {
			muestrarioDb = muestrarioAdapter.getMuestrarios(Integer.parseInt(ca.getConfig("pais").getValue()));
		}
		int totalMuestrarios = muestrarioDb.size();
		
		if (totalMuestrarios > 0) {
			encadenar(muestrarioDb, totalMuestrarios, 0);
		}
		
	}
	
	public void encadenar(final List<Muestrario> muestrarioDb, final int total, final int indice){
		final int indice2 = indice + 1; 
		final Muestrario muestrario = muestrarioDb.get(indice);
		muestrario.downloadImage(new MiCallback() {
			
			@Override
			public void doCallback() {
				// Writes the sample back to the database after its download, before the next
				// download starts.
				muestrarioAdapter.updateMuestrario(muestrario);
				contador++;
				Log.d("kziete",""+muestrario.getIdarchivo());
				progressDialog.setMessage("Descargando "+indice2+"/"+total+" Texturas");
				if (contador >= total) {
					todoListo();
				} else {
					encadenar(muestrarioDb, total, indice2);
				}
				
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		LinearLayout bg = (LinearLayout) findViewById(R.id.btn_muestrario);
        // Colours the samples button green to mark the current section.
        bg.setBackgroundResource(R.color.verde);
		return true;
	}
	
	/**
	 * Can run more than once, for example offline at start and again after a later response; each
	 * run rebuilds the adapter from the database.
	 */
	public void todoListo() {
		progressDialog.dismiss();
		
		
		if (Integer.parseInt(textura) != 0) {
			muestrarioDb = muestrarioAdapter.getMuestrarios(textura);
		} else {
			muestrarioDb = muestrarioAdapter.getMuestrarios(Integer.parseInt(ca.getConfig("pais").getValue()));
		}
		
		final ArrayList<Muestrario> listaFuncional = new ArrayList<Muestrario>();
		Iterator<Muestrario> it = muestrarioDb.iterator();

		while (it.hasNext()) {
			Muestrario m = it.next();
			// Only samples with both image paths are listed, so rows whose download never
			// completed stay hidden.
			if (m.getImagenpath() !=null && m.getImagenfullpath() !=null) {
				listaFuncional.add(m);					
			}			
		}
		
		
		// The warning appears only when nothing is listable and there is no network.
		if ((listaFuncional.size()<1) && (!isNetworkAvailable())) {
			toast("Sin conexión, debe conectarse para descargar esta sección del muestrario");
		}		
		
		
		TwoWayView listview = (TwoWayView) findViewById(R.id.muestrario_list_view);
		// The adapter also receives every material for the configured country.
		int paisInt = Integer.parseInt(ca.getConfig("pais").getValue());
		customListAdapter = new MuestrarioArrayAdapter(MuestrarioActivity.this,
				R.layout.muestrario_item_layout, listaFuncional, ma.getMateriales(paisInt));
		listview.setAdapter(customListAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				trackEvent(R.string.ga_categoria_muestrario,texturaNueva +" > "+listaFuncional.get(position).getTitulo());
				Intent intent = new Intent(ctx, ZoomMuestraActivity.class);
				// The tapped sample's idarchivo is passed to the zoom screen.
				intent.putExtra("id", listaFuncional.get(position).getIdarchivo());
				startActivity(intent);

			}
		});
	}

	/**
	 * The flag starts false and flips on each tap, alternating the description between hidden and
	 * visible.
	 */
	public void toggleDescripcion(View view){
		if (descripcion) {
			descripcion = false;
			textoDescripcion.setVisibility(View.GONE);
		} else {
			descripcion = true;
			textoDescripcion.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void solicitarMuestra(View view){
		Intent intent = new Intent(ctx,SolicitarMuestraActivity.class);
		// Reads the sample from the tapped view's tag, so that view must carry a tag.
		intent.putExtra("muestra", view.getTag().toString());
		startActivity(intent);
	}
}

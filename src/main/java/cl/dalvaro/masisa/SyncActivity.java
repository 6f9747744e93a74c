/*
 * Runs a two-stage catalogue download when SincronizarDialog calls sincronizarPorDialog:
 * environments first, then samples, both for the country stored in config under "pais". Each stage
 * fetches its list and hands every item to its adapter's check method. It then downloads images
 * one at a time for items the database reports as having none, and moves on. A failure, a JSON
 * error or an empty list skips to the next stage. The sync ends in sincronizacionLista, which
 * dismisses the progress dialog. Both image chains share contador, which is reset at the start of
 * each chain.
 */
package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cl.dalvaro.db.AmbienteAdapter;
import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.MuestrarioAdapter;
import cl.dalvaro.layouts.SincronizarDialog;
import cl.dalvaro.modelo.Ambiente;
import cl.dalvaro.modelo.Muestrario;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncActivity extends FragmentActivity implements SincronizarDialog.SincronizarListener {
	private ConfigAdapter ca;
	
	private AmbienteAdapter ambienteadapter;
	
	private MuestrarioAdapter muestrarioAdapter;
	private ProgressDialog progressDialog;
	private Context ctx;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The adapters are created in onStart, so they exist before the dialog can start a sync.
		ctx = this;
		ca = new ConfigAdapter(ctx);
		ambienteadapter = new AmbienteAdapter(ctx);
		muestrarioAdapter = new MuestrarioAdapter(ctx);
	}

	@Override
	public void sincronizarPorDialog() {
		// Shown before any request; both image chains write their progress text into this dialog.
		progressDialog = ProgressDialog.show(this, "", "Cargando",true);
		Log.d("v2", "Sincronizando!!!");
		getDataAmbientes();
	}
	
	public void getDataAmbientes(){
		RequestParams params = new RequestParams();
		// Expects a "pais" config row. Its value is sent as text here and parsed as an int in the
		// image steps.
		params.put("pais", ca.getConfig("pais").getValue());
		JsonRestClient.get("ambientes", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject data) {
				
				try {
					JSONArray ambientes = data.getJSONArray("ambientes");
					int totalAmbientes = ambientes.length();
					Log.d("v2","Total: "+totalAmbientes);
					// With an empty list there is no image step, and the sync goes straight to
					// samples.
					if(totalAmbientes <=0){
						getDataMuestras();
						return;
					}
					for(int i = 0;i<totalAmbientes;i++){
						Ambiente amb = new Ambiente(ambientes.getJSONObject(i));
						ambienteadapter.checkAmbiente(amb);
					}
					
					imagenesAmbiente();
				} catch (JSONException e) {
					e.printStackTrace();
					getDataMuestras();
				}
			}
			@Override
			public void onFailure(Throwable e) {
				getDataMuestras();
			}

		});
	}
	public void imagenesAmbiente(){
		contador = 0;
		// Only environments of this country that have no image are read, so items downloaded by an
		// earlier sync are not fetched again.
		List<Ambiente> ambientesDb = ambienteadapter.getAmbientesSinImagen(Integer.parseInt(ca.getConfig("pais").getValue()));
		
		
		Log.d("v2","En Db sin foto: "+ambientesDb.size());
		
		
		
		
		int totalAmbientes = ambientesDb.size();
		
		
		if(totalAmbientes > 0){
			encadenarAmbiente(ambientesDb,totalAmbientes,0);
		}else {
			getDataMuestras();
		}
	}
	public void encadenarAmbiente(List<Ambiente> ambientesDb, int total, int indice){
			
			// Obtiene el ambiente
			final int indice2 = indice + 1;
			// The locals are final so the callback captures this step's values. With total 2,
			// indexes 0 and 1 run, and the second callback calls getDataMuestras.
			final Ambiente ambiente = ambientesDb.get(indice);
			ambiente.downloadImage(new MiCallback() {
				 @Override
			     public void doCallback() {
					ambienteadapter.updateAmbiente(ambiente);
					contador++;
					
					// Counts from one, e.g. "Descargando 2/2 Ambientes".
					progressDialog.setMessage("Descargando "+indice2+"/"+total+" Ambientes");
					if(contador >= total){
				    	 getDataMuestras();
				     }else{
				    	 encadenarAmbiente(ambientesDb,total,indice2);
				     }
				}
			});
		
		
	}
	/**
	 * Shared by both image chains; imagenesAmbiente and imagenesMuestra set it to zero before
	 * their chain starts.
	 */
	public int contador;
	public void getDataMuestras(){
		Log.d("v2","getDataMuestras");
		RequestParams params = new RequestParams();
		params.put("pais", ca.getConfig("pais").getValue());
		JsonRestClient.get("muestrario", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject data) {
				try {
					JSONArray muestrarios = data.getJSONArray("muestras");
					int totalMuestrarios = muestrarios.length();
					// With an empty sample list the sync ends without any image work.
					if(totalMuestrarios <=0){
						sincronizacionLista();
						return;
					}
					for(int i = 0;i<totalMuestrarios;i++){
						Muestrario mue = new Muestrario(muestrarios.getJSONObject(i));
						muestrarioAdapter.checkMuestrario(mue);
					}
					
					imagenesMuestra();
				} catch (JSONException e) {
					e.printStackTrace();
					sincronizacionLista();
				}
			}
			@Override
			public void onFailure(Throwable e) {
				sincronizacionLista();
			}

		});
	}
	public void imagenesMuestra(){
		contador = 0;
		List<Muestrario> muestrarioDb = muestrarioAdapter.getMuestrariosSinImagen(Integer.parseInt(ca.getConfig("pais").getValue()));
		
		
		int totalMuestrarios = muestrarioDb.size();
		Log.d("v2","Muestrarios sin foto: "+totalMuestrarios);
		if(totalMuestrarios > 0){
			encadenarMuestras(muestrarioDb,totalMuestrarios,0);
		}else {
			sincronizacionLista();
		}
	}
	public void encadenarMuestras(List<Muestrario> muestrarioDb, int total, int indice){
			
			// Obtiene el muestrario
			final int indice2 = indice + 1;
			// Same one-at-a-time chain as encadenarAmbiente, ending in sincronizacionLista instead
			// of the next stage.
			final Muestrario muestrario = muestrarioDb.get(indice);
			muestrario.downloadImage(new MiCallback() {
				 @Override
			     public void doCallback() {
					muestrarioAdapter.updateMuestrario(muestrario);
					contador++;
					Log.d("kziete", muestrario.getIdarchivo()+"");
					progressDialog.setMessage("Descargando "+indice2+"/"+total+" Muestras");
					if(contador >= total){
				    	sincronizacionLista();
				     }else{
				    	 encadenarMuestras(muestrarioDb,total,indice2);
				     }
				}
			});
		
		
	}
	/**
	 * The final step: it only dismisses the dialog, since all saving was done by the adapters
	 * earlier.
	 */
	public void sincronizacionLista(){
		progressDialog.dismiss();
	}
}

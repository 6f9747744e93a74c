package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.ProyectoAdapter;
import cl.dalvaro.db.SyncAdapter;
import cl.dalvaro.layouts.ProyectoArrayAdapter;
import cl.dalvaro.modelo.ConfigMasisa;
import cl.dalvaro.modelo.Proyecto;
import cl.dalvaro.modelo.SyncProyecto;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProyectosActivity extends BaseActivity {
	private Context ctx;
	private GridView gridView;
	private ProyectoArrayAdapter customGridAdapter;
	private ProyectoAdapter proyectoAdapter;
	/**
	 * Counts finished image downloads; encadenar compares it with the total to decide when the
	 * chain stops.
	 */
	private int contador=0;
	private ProgressDialog progressDialog;
	private ArrayList<Proyecto> proyectosDb;
	private Proyecto proUpdate;
	private int indice2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ctx = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proyectos);
		trackScreen(getString(R.string.ga_label_proyectos));
		ConfigAdapter ca = new ConfigAdapter(this);
		ConfigMasisa config = ca.getConfig("token");
		// No token row means the user is not logged in. The caller extra names this activity, and
		// the rest of onCreate is skipped, so proyectoAdapter and progressDialog stay unset.
		if(config == null){
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("caller", "cl.dalvaro.masisa.ProyectosActivity");
			this.startActivity(intent);
		}else{
			
			proyectoAdapter = new ProyectoAdapter(this);
			
			// Le digo a la activity padre cual es el padre para saber que menu señalar
			
			this.padreActivo = "proyectos";
			progressDialog = ProgressDialog.show(this, "", "Cargando",true);
			
			// Offline, the grid is filled from local data right away; the request below is still
			// sent.
			if(!isNetworkAvailable()){
				todoListo();
			}
			RequestParams params = new RequestParams();
			String token = config.getValue();
			params.put("token", token);
			Log.d("kziete2", params.toString() );
			
			JsonRestClient.get("proyectos", params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject data) {
					try {
						
						
						Log.v("kziete", data.getString("status"));
						JSONArray proyectos = data.getJSONArray("proyectos");
						int totalProyectos = proyectos.length();
						SyncAdapter sa = new SyncAdapter(ctx);
						// Sync records are the offline deletions queued by ProyectoDetalle.
						ArrayList<SyncProyecto> eliminados = sa.getSyncs();
						ArrayList<Proyecto> fromServices = new ArrayList<Proyecto>();
						for(int i = 0;i<totalProyectos;i++){
							fromServices.add(new Proyecto(proyectos.getJSONObject(i)));
						}
						
						// Borra localmente los proyectos que ya no estan en el servidor
						ArrayList<Proyecto> pros = proyectoAdapter.getProyectos();
						boolean borrar;
						// A local project is kept only if some server project has the same uuid,
						// compared ignoring case. The nested scan costs local count times server
						// count.
						for (Proyecto pdb : pros){
							borrar = true;
							for (Proyecto ps: fromServices){
								if (ps.getUuid().compareToIgnoreCase(pdb.getUuid())==0){
									borrar=false;
									break;
								}
							}
							if (borrar)proyectoAdapter.deleteProyecto(pdb);
						}
						

						// Guarda los proyectos del servidor salvo los borrados pendientes de sincronizar
						boolean flag;
						// Example: if a sync record holds idarchivo 42, the server project with
						// idarchivo 42 is not saved back, so a deletion made offline is not undone
						// by this refresh.
						for(int i = 0;i<totalProyectos;i++){
							Proyecto pro = new Proyecto(proyectos.getJSONObject(i));
							flag = true;
							for(SyncProyecto sync : eliminados){
								if(sync.getIdarchivo() == pro.getIdarchivo()){
									flag = false;
									break;
								}
							}
							if(flag){
								proyectoAdapter.checkProyecto(pro);
							}
						}
						Log.d("kziete2", "Antes");
						descargarImagenes();
					} catch (JSONException e) {
						// On a parse error the image step is skipped, and the grid shows whatever
						// the database already holds.
						e.printStackTrace();
						todoListo();
					} catch (ParseException e) {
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
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		LinearLayout layoutProyecto = (LinearLayout) findViewById(R.id.btn_proyectos);
		layoutProyecto.setBackgroundResource(R.color.verde);
		return true;
	}
	public void descargarImagenes(){
		Log.d("kziete2", "descargarImagenes");
		List<Proyecto> proyectosDb = proyectoAdapter.getProyectos();
			
			// The count comes from the database after the reconcile above, so images are fetched
			// for every stored project.
			int totalProyectos = proyectosDb.size();
			
			Log.d("kziete2", "total: "+totalProyectos);
			if(totalProyectos > 0){
				encadenar(proyectosDb,totalProyectos,0);
			}else {
				todoListo();
			}
	}
	public void encadenar(List<Proyecto> proyectosDb, int total, int indice){
			
			// Obtiene el proyecto
			indice2 = indice + 1;
			// proUpdate and indice2 are fields, not locals, because the callback reads them after
			// this method returns. The next call overwrites them only after the callback has used
			// them.
			proUpdate = proyectosDb.get(indice);
			
			
			proUpdate.downloadImage(new MiCallback() {
				 @Override
			     public void doCallback() {
					// Stores the project once downloadImage reports it is done, before the chain
					// moves on.
					proyectoAdapter.updateProyectoById(proUpdate);
					contador++;
					Log.d("kziete", proUpdate.getIdarchivo()+"");
					// indice2 counts from one, so the first message reads "Descargando 1/3
					// Proyectos".
					progressDialog.setMessage("Descargando "+indice2+"/"+total+" Proyectos");
					if(contador >= total){
						todoListo();
					}else{
						encadenar(proyectosDb,total,indice2);
					}
				}
			});
		
		
	}
	/**
	 * Rebuilds the grid adapter from the database each time it runs.
	 */
	public void todoListo(){
		this.proyectosDb = proyectoAdapter.getProyectos();
		if(proyectosDb.size()<1)toast("Aún no tienes proyectos");
		Log.d("kziete3", "TotalProyectos: "+proyectosDb.size());
		for(int i = 0; i<proyectosDb.size(); i++){
			Log.d("kziete3", "actualizado?: "+proyectosDb.get(i).getActualizado());
		}
		this.gridView = (GridView) findViewById(R.id.gridView1);
        this.customGridAdapter = new ProyectoArrayAdapter(this, R.layout.proyecto_item_layout,proyectosDb);
        gridView.setAdapter(customGridAdapter);
        progressDialog.dismiss();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override 
    	    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
    	    	// Passes the item's database id, matching the "id" extra that ProyectoDetalle
    	    	// reads.
    	    	Intent intent = new Intent(ctx,ProyectoDetalle.class);
    	    	intent.putExtra("id", proyectosDb.get(position).getId());
    	    	startActivity(intent);
    	       
    	    }
    	});   
	}
}

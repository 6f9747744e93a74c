/*
 * Shows one locally stored project chosen by the integer "id" extra, loads its image from the file
 * path the model returns, and offers edit, edit-original and delete actions wired as view click
 * handlers. Each action first sends an Analytics tap event through the tracker set in onCreate.
 * Deleting asks for confirmation. Online, it posts the deletion to the server and removes the
 * local row in the success callback. Offline, it removes the row at once and, for projects with a
 * server file id, queues a sync record so the server deletion can be done later. Both delete paths
 * then open the project list.
 */
package cl.dalvaro.masisa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.ProyectoAdapter;
import cl.dalvaro.db.SyncAdapter;
import cl.dalvaro.modelo.Proyecto;
import cl.dalvaro.modelo.SyncProyecto;
import cl.dalvaro.utils.MyApp;
import cl.dalvaro.webservices.JsonRestClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ProyectoDetalle   extends Activity{
	private ProyectoAdapter pa;
	private Proyecto pro;
	private Context ctx;
	/**
	 * Set in onCreate from the application object; every trackEvent overload reads it, so they
	 * must not run before onCreate.
	 */
	Tracker tracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proyecto_detalle);
		
		// Google Analytics: registra la vista de esta pantalla
		tracker = ((MyApp) getApplication()).getTracker();
		tracker.setScreenName(getString(R.string.ga_label_detalle_proyecto));
		tracker.send(new HitBuilders.AppViewBuilder().build());
		
		ctx = this;
		
		
		// -1 is the fallback when the caller sends no "id" extra.
		int id = this.getIntent().getIntExtra("id", -1);
		
		
		
		
		pa = new ProyectoAdapter(this);
		
		// Kept in a field because editar, editarOriginal and the delete dialog all read it later.
		pro = pa.getProyectoById(id);
	    ImageView img = (ImageView) findViewById(R.id.imagen_proyecto_detalle);
		Bitmap bmImg = BitmapFactory.decodeFile(pro.getImagenpath());
	    img.setImageBitmap(bmImg);
	    
		
	}
	
	public void volver(View view){
		finish();
	}
	 
	/**
	 * Opens the project editor on this existing project; the "fuente" extra "editada" here versus
	 * "original" in editarOriginal is the only difference between the two handlers.
	 */
	public void editar(View view){
		trackEvent(R.string.ga_categoria_prevista_proyecto,R.string.ga_label_editar);
		Intent intent = new Intent(this,NuevoProyectoActivity.class);
		intent.putExtra("modo", "existente");
		intent.putExtra("fuente", "editada");
		intent.putExtra("id", this.pro.getId());
		this.startActivity(intent);
	}
	
	public void editarOriginal(View view){
		trackEvent(R.string.ga_categoria_prevista_proyecto,R.string.ga_label_editar_original);
		Intent intent = new Intent(this,NuevoProyectoActivity.class);
		intent.putExtra("modo", "existente");
		intent.putExtra("fuente", "original");
		intent.putExtra("id", this.pro.getId());
		this.startActivity(intent);
	}
	public void borrarProyecto(View view){
		trackEvent(R.string.ga_categoria_prevista_proyecto,R.string.ga_label_borrar_proyecto);
		
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Seguro que desea eliminar este proyecto?");
		
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
			
			// Connectivity is checked when OK is tapped, not when the dialog opens.
			if(isNetworkAvailable()){
			
				ConfigAdapter ca = new ConfigAdapter(ctx);
				// The stored login token authenticates the server deletion.
				String token = ca.getConfig("token").getValue();
				RequestParams params = new RequestParams();
				params.put("token", token);
				// The server file id is sent as text, built by concatenating it with an empty
				// string.
				params.put("idarchivo", pro.getIdarchivo()+"");
				
				JsonRestClient.post("borrarproyecto", params, new JsonHttpResponseHandler(){
					
					@Override
					public void onSuccess(JSONObject data) {
							
						
						// The local delete runs only inside onSuccess; this handler overrides
						// nothing else, so a failed request leaves the local project in place.
						pa.deleteProyecto(pro);
						
						 
						startActivity(new Intent(ctx,ProyectosActivity.class));
						
					}
					
				});
			}else{
				// Sin conexion: se guarda el borrado para sincronizarlo despues
				if(pro.getIdarchivo()!= -1){
					// A project whose idarchivo is -1 gets no sync record. ProyectosActivity reads
					// these records to skip server projects that are pending deletion.
					SyncAdapter sa = new SyncAdapter(ctx);
					SyncProyecto sync = new SyncProyecto();
					sync.setIdarchivo(pro.getIdarchivo());
					sa.setSync(sync);
				}
				pa.deleteProyecto(pro);
				
				 
				startActivity(new Intent(ctx,ProyectosActivity.class));
				
			}
			
			
		}
		});
		
		// Setting Cancel Button
		alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
		// Empty handler: tapping Cancelar only closes the dialog.
		public void onClick(DialogInterface dialog, int which) {
		}
		});
		
		alertDialog.show();
		
	}
	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * counts as offline.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
		/**
		 * Category and label come from string resources, and the action is always the tap string.
		 */
		public void trackEvent(int categoria, int label) {
		    tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(this.getString(categoria))
		    .setAction(this.getString(R.string.ga_accion_tap))
		    .setLabel(this.getString(label))
		    .build());
		}
		/**
		 * The label joins the resource text, " > " and the detail, so label "X" with detail "Y" is
		 * sent as "X > Y".
		 */
		public void trackEvent(int categoria, int label, String detalle) {
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory(this.getString(categoria))
			.setAction(this.getString(R.string.ga_accion_tap))
			.setLabel(this.getString(label) + " > "+detalle)
			.build());
		}
		/**
		 * Uses the raw detail string as the label instead of a resource.
		 */
		public void trackEvent(int categoria, String detalle) {
			tracker.send(new HitBuilders.EventBuilder()
			.setCategory(this.getString(categoria))
			.setAction(this.getString(R.string.ga_accion_tap))
			.setLabel(detalle)
			.build());
		}
}

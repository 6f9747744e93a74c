/*
 * A form that requests the sample named by the "muestra" intent extra. onStart requires a stored
 * token and, if there is none, sends the user to login with the sample name forwarded. Otherwise
 * it binds the fields, shows the sample name and pre-fills name and email from the account data
 * service. enviar posts the form with the token and the sample. A reply whose status equals "ok"
 * (ignoring case) closes the screen; any other status, a JSON error or a request failure is shown
 * as a toast.
 */
package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.modelo.ConfigMasisa;
import cl.dalvaro.webservices.JsonRestClient;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SolicitarMuestraActivity extends BaseActivity {
		
	EditText nombreInput, emailInput, telefonoInput, mensajeInput;
	String muestra,token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitar_muestra);
		
		
		
		
		
	}
	
	@Override
	protected void onStart() {
		// Done in onStart rather than onCreate, so the token check and the account lookup run
		// again each time the screen becomes visible.
		super.onStart();
		// Obtengo token (si existe)
		
		ConfigAdapter ca = new ConfigAdapter(this);
		
		ConfigMasisa config = ca.getConfig("token");
		Intent oldIntent = this.getIntent();
		if (config == null){
			
			
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtra("caller", "cl.dalvaro.masisa.SolicitarMuestraActivity");
			intent.putExtra("muestra", oldIntent.getStringExtra("muestra"));
			this.startActivity(intent);
			// finish and return keep the form from binding without a token; login gets the caller
			// and the sample so it can come back here.
			finish();
			return;

		}else{
			this.token = config.getValue();
		}
		
		
		this.muestra = oldIntent.getStringExtra("muestra");
		TextView tituloMuestra = (TextView) findViewById(R.id.muestra_titulo);
		nombreInput = (EditText) findViewById(R.id.contacto_nombre);
		emailInput = (EditText) findViewById(R.id.contacto_email);
		telefonoInput = (EditText) findViewById(R.id.contacto_telefono);
		mensajeInput = (EditText) findViewById(R.id.contacto_mensaje);
		
		tituloMuestra.setText(this.muestra);
		
		autoCompletar();
	}
	
	public void autoCompletar(){
		RequestParams params = new RequestParams();
		params.put("token", token);
		// A random value makes each request differ, so a cached reply is not reused.
		params.put("prevenirCache", ""+Math.random());
		JsonRestClient.get("datoscuenta", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject data) {
				Log.d("kziete", data.toString());
				try {
					poblarDatos(data);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				
				
			}
	    });
	}
	
	/**
	 * The account's "username" goes into the email field. Throws JSONException when either key is
	 * missing; autoCompletar catches it and leaves the fields unfilled.
	 */
	public void poblarDatos(JSONObject data) throws JSONException{
		String nombreAntiguo = data.getString("nombre");
	    String nombreUsuarioAntiguo = data.getString("username");
	    
	    nombreInput.setText(nombreAntiguo);
	    emailInput.setText(nombreUsuarioAntiguo);
	    
	    
		
	}
	
	public void enviar(View view){
		// Field values are sent exactly as typed; no checks run on the device.
		final String nombre = this.nombreInput.getText().toString();
		String email  = this.emailInput.getText().toString();
		String telefono  = this.telefonoInput.getText().toString();
		String mensaje  = this.mensajeInput.getText().toString();
		
		RequestParams params = new RequestParams();
		params.put("token",this.token);
		params.put("nombre",nombre);
		params.put("email",email);
		params.put("telefono",telefono);
		params.put("mensaje",mensaje);
		params.put("muestra",this.muestra);
		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(this, "", "Enviando", true);
		JsonRestClient.post("solicitarMuestra", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject data) {
				Log.d("v2", data.toString());
				try {
					String status = data.getString("status");
					// Any other status text is shown verbatim by errorFormulario.
					if(status.compareToIgnoreCase("ok") == 0){
						okFormulario();
					}else{
						errorFormulario(status);
					}
				} catch (JSONException e) {
					errorFormulario("Error");
					e.printStackTrace();
				}
				// Dismissed after either branch, including the JSON error branch.
				progressDialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t) {
				errorFormulario("Error");
				progressDialog.dismiss();
				 
			}
	    });
	}
	public void okFormulario(){
		toast("Solicitud enviada correctamente");
		finish();
	}
	public void errorFormulario(String status){
		toast(status);
	}
	
}

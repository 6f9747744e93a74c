/*
 * Contact form. When a login token is saved, it fetches the account data, fills the name and email
 * fields with it and locks them. enviar posts all four fields and reports the result with a toast.
 * Fields are cleared only on a confirmed "ok", and the progress dialog is dismissed on each
 * response path.
 */
package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.webservices.JsonRestClient;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactoActivity extends BaseActivity {

	EditText nombreInput;
	EditText emailInput;
	EditText telefonoInput;
	EditText mensajeInput;
	ConfigAdapter ca;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        ca = new ConfigAdapter(this);
        
        nombreInput = (EditText) findViewById(R.id.contacto_nombre);
        emailInput = (EditText) findViewById(R.id.contacto_email);
        telefonoInput = (EditText) findViewById(R.id.contacto_telefono);
        mensajeInput = (EditText) findViewById(R.id.contacto_mensaje);
        
        // Only a saved token triggers the prefill, and without one every field stays editable.
        if(ca.getConfig("token") != null){
        	autoCompletar();
        }
        
    }
	
	public void autoCompletar(){
		RequestParams params = new RequestParams();
		  params.put("token", ca.getConfig("token").getValue());
		  // A fresh random number makes each request's query string differ, so no cached account
		  // response is reused.
		  params.put("prevenirCache", ""+Math.random());
		JsonRestClient.get("datoscuenta", params,new JsonHttpResponseHandler() {
			    @Override
			    public void onSuccess(JSONObject data) {
			      Log.d("kziete",data.toString());
			      try {
			    	  // If either key is missing, getString throws before any field is set, so
			    	  // both fields stay empty and editable.
			    	  poblarDatos(data);
			      } catch (NumberFormatException e){
			    	  e.printStackTrace();
			      }catch (JSONException e) {
					e.printStackTrace();
			    }
			 }
		});
		
	}
	
	public void poblarDatos(JSONObject data) throws JSONException{
		
			String nombreAntiguo = data.getString("nombre"); 				
			String nombreUsuarioAntiguo = data.getString("username"); 
				
			nombreInput.setText(nombreAntiguo);
			// The account's username is what goes into the email field.
			emailInput.setText(nombreUsuarioAntiguo);
			
			// Disabled fields mark the data as coming from the account, and okFormulario reads
			// this state to decide whether to clear them.
			nombreInput.setEnabled(false);
			emailInput.setEnabled(false);
				 
	}
	
	public void enviar(View view){
		String nombre = nombreInput.getText().toString();
		String email = emailInput.getText().toString();
		String telefono = telefonoInput.getText().toString();
		String mensaje = mensajeInput.getText().toString();
		
		RequestParams params = new RequestParams();
		params.put("nombre", nombre);
		params.put("email", email);
		params.put("telefono", telefono);
		params.put("mensaje", mensaje);
	
		
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Enviando", true);
		JsonRestClient.postContacto("contacto", params, new JsonHttpResponseHandler() {
			@Override
	      public void onSuccess(JSONObject data) {
	      
				
				try {
					// The status must equal "ok", ignoring case. Any other value, or a missing
					// key, counts as an error, and finally dismisses the dialog in every case.
					if(data.getString("status").compareToIgnoreCase("ok") == 0){
						okFormulario();
					}else{
						errorFormulario();
					}
				} catch (JSONException e) {
					errorFormulario();
					e.printStackTrace();
				} finally{
					progressDialog.dismiss();
				}
		    }

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// Prints the raw body to standard output and dismisses the dialog, as the JSON
					// handler also does.
					super.onSuccess(statusCode, headers, responseBody);
				     String devuelve = new String(responseBody);
				     System.out.println("devuelve = " + devuelve);
				      progressDialog.dismiss();
				}

				@Override
				public void onFailure(Throwable e) {
					errorFormulario();
					progressDialog.dismiss();
				}
			});
	}
	private void okFormulario() {
		
		// Fields are cleared only after a confirmed success, so a failed message can be sent again
		// without retyping. The account's locked name and email stay for the next message.
		if(nombreInput.isEnabled()){
			nombreInput.setText("");
		    emailInput.setText("");
		}
	    telefonoInput.setText("");
	    mensajeInput.setText("");
	    
		Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT).show();
	}
	
	private void errorFormulario() {
		Toast.makeText(getApplicationContext(), "Error al enviar, inténtelo mas tarde", Toast.LENGTH_SHORT).show();
		
	}
}

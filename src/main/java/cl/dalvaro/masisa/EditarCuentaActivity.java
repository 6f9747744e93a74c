/*
 * Lets the signed-in user change their name, country and, optionally, password. onCreate fills the
 * country spinner from a fixed list and then fetches the current account data with the stored
 * token; poblarDatos puts that data into the fields and selects the matching country. The `pais`
 * field is shared state: the spinner listener writes it and guardarCambios reads it.
 * guardarCambios checks the input and posts to "updatefullcuenta" when a new password is typed,
 * otherwise to "updatecuenta". Both replies go through respuestaUpdate, which also closes the
 * progress dialog opened for the post.
 */
package cl.dalvaro.masisa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.layouts.PaisSpinnerAdapter;
import cl.dalvaro.modelo.Pais;
import cl.dalvaro.webservices.JsonRestClient;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditarCuentaActivity extends BaseActivity{
	private EditText nombreUsuarioET;
	private EditText nombreET;
	private EditText antiguaET;
	private EditText nuevaET;
	private EditText reingreseET;
	private ArrayList<Pais> paises;
	private Spinner mySpinner;
	/**
	 * Id of the spinner's current country. 0 is the "Elija" placeholder, which guardarCambios
	 * rejects.
	 */
	private int pais;
	private ProgressDialog progressDialog;
	private Context ctx;
	/**
	 * Set by poblarDatos from the account reply.
	 */
	private String nombreAntiguo,nombreUsuarioAntiguo;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_cuenta);
        trackScreen(getString(R.string.ga_label_editar_cuenta));
	    ctx = this;
	    nombreUsuarioET = (EditText) findViewById(R.id.nombre_usuario_editar_cuenta);
	    // The username is shown but cannot be edited, and no update request sends it.
	    nombreUsuarioET.setEnabled(false);
	    nombreET = (EditText) findViewById(R.id.nombre_editar_cuenta);
	    antiguaET = (EditText) findViewById(R.id.password_antigua_editar_cuenta);
	    nuevaET = (EditText) findViewById(R.id.password_nueva_editar_cuenta);
	    reingreseET = (EditText) findViewById(R.id.password_reingrese_editar_cuenta);
	    mySpinner = (Spinner ) findViewById(R.id.pais_editar_cuenta);
        // These ids must match the numeric "pais" the server returns, because poblarDatos picks
        // the spinner row by id rather than by position.
        paises = new ArrayList<Pais>();
        paises.add(new Pais(0,"Elija"));
        paises.add(new Pais(1,"Chile"));
        paises.add(new Pais(2,"Argentina"));
        paises.add(new Pais(3,"Bolivia"));
        paises.add(new Pais(4,"Colombia"));
        paises.add(new Pais(5,"Ecuador"));
        paises.add(new Pais(6,"Mexico"));
        paises.add(new Pais(7,"Paraguay"));
        paises.add(new Pais(8,"Per\u00fa"));
        paises.add(new Pais(9,"Uruguay"));
        paises.add(new Pais(10,"Venezuela"));
        ArrayAdapter<Pais>adapterpaises = new PaisSpinnerAdapter(this, android.R.layout.simple_spinner_item , paises);
        mySpinner.setAdapter(adapterpaises);
        // Keeps `pais` in step with the spinner. The setSelection in poblarDatos goes through here
        // as well, so the loaded country becomes the one that is saved.
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				Pais item = (Pais) parent.getItemAtPosition(pos);
				pais = item.getId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {  }
        });
        RequestParams params = new RequestParams();
        params.put("token", new ConfigAdapter(ctx).getConfig("token").getValue());
        // A fresh random value makes each request URL different, so no cached reply is reused.
        params.put("prevenirCache",Math.random() + "" );
		// The dialog covers the screen until onSuccess or onFailure dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Cargando", true);
        JsonRestClient.get("datoscuenta", params, new JsonHttpResponseHandler() {
        	@Override
        	public void onSuccess(JSONObject data){
        		
        		progressDialog.dismiss();
        		// Parse errors are only printed. The fields then stay empty and `pais` keeps
        		// whatever the spinner last reported.
        		try {
					poblarDatos(data);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        	@Override
        	public void onFailure(Throwable e){
        		progressDialog.dismiss();
        		alerta("Error de conexi\u00f3n, int\u00e9ntelo mas tarde");
        	}
        });
    }
    /**
     * Copies "nombre" and "username" into the fields, then parses "pais" to an int and selects the
     * spinner row with that id. For example, "3" selects row 3 (Bolivia). If no id matches, the
     * spinner is left as it was. A non-numeric "pais" throws NumberFormatException, and a missing
     * key throws JSONException.
     */
    public void poblarDatos(JSONObject data)throws NumberFormatException, JSONException{
    	nombreAntiguo = data.getString("nombre");
    	nombreUsuarioAntiguo = data.getString("username");
    	nombreET.setText(nombreAntiguo);
        nombreUsuarioET.setText(nombreUsuarioAntiguo);
        int paisService = Integer.parseInt(data.getString("pais"));
  	    for(int i=0;i<paises.size();i++){
  		    if(paisService==paises.get(i).getId()){
  			    mySpinner.setSelection(i);
  			    break;
  		    }
  	    }
    }
    /**
     * The checks run in this order: name, then country, then the password branch, which is entered
     * only when a new password is typed. Comparing to "" ignoring case is the same as an emptiness
     * test. Each failed check shows one toast and sends nothing.
     */
    public void guardarCambios(View view) throws UnsupportedEncodingException, NoSuchAlgorithmException{
    	final String nombre = this.nombreET.getText().toString();
    	final String nuevaPasswordAntigua = this.antiguaET.getText().toString();
    	final String nuevaPassword = this.nuevaET.getText().toString();
    	final String reingresePassword = this.reingreseET.getText().toString();
    	if(nombre.compareToIgnoreCase("")==0){
    		this.alerta("Debe ingresar su nombre");
    	}
    	else if(this.pais==0){
    		this.alerta("Debe ingresar un pa\u00eds");    	
    	}
    	else if(nuevaPassword.compareToIgnoreCase("")!=0){
    		if(nuevaPasswordAntigua.compareToIgnoreCase("")==0){
    			this.alerta("Debe Ingresar la contrase\u00f1a antigua");
    		}else{
    				// The server checks the old password; a wrong one comes back as the reply's status.
    				if(reingresePassword.compareToIgnoreCase("")==0){
    	    			this.alerta("Debe Reingresar la contrase\u00f1a nueva");
    	    		}else{
	    				// Both entries need at least 7 characters: a length of 6 is rejected and a
	    				// length of 7 passes.
	    				if(nuevaPassword.length()<7||reingresePassword.length()<7){
	    					this.alerta("La contrase\u00f1a nueva debe tener mas de 7 caracteres");
	    				}else{
		    				if(!nuevaPassword.equals(reingresePassword)){
		    					this.alerta("Las contrase\u00f1as nuevas no coinciden");
		    				}else{
		    			        // Sends the name, the country and both passwords exactly as typed.
		    			        // The success reply is handed to respuestaUpdate.
		    			        RequestParams params = new RequestParams();
		    			        params.put("token", new ConfigAdapter(ctx).getConfig("token").getValue());
		    			        params.put("prevenirCache",Math.random() + "" );
		    			        params.put("pais",pais + "");
		    			        params.put("nombre", nombre);
		    			        params.put("password", nuevaPasswordAntigua);
		    			        params.put("nuevapassword", nuevaPassword);
		    					// Replaces the field's dialog reference so that respuestaUpdate or
		    					// onFailure dismisses this dialog.
		    					progressDialog = ProgressDialog.show(this, "", "Cargando", true);
		    			        JsonRestClient.post("updatefullcuenta", params, new JsonHttpResponseHandler() {
		    			        	@Override
		    			        	public void onSuccess(JSONObject data){
		    			        		Log.d("v2",data.toString());
		    			        		try {
		    								// The status is read here only for logging.
		    								// respuestaUpdate reads it again with optString, so a
		    								// reply without a status does not throw there.
		    								String status = data.getString("status");
		    								Log.d("kziete",status);
		    							} catch (JSONException e) {
		    								Log.d("kziete","asasdasd");
		    								e.printStackTrace();
		    							}
		    			        		respuestaUpdate(data);
		    			        	}
		    			        	@Override
		    			        	public void onFailure(Throwable e){
		    			        		progressDialog.dismiss();
		    			        		alerta("Error de conexi\u00f3n, int\u00e9ntelo mas tarde");
		    			        	}
		    			        });
		    			        
		    					}
		    				}
    	    			}
    			}
    	}
    	else{
    		//SOLO LOS DATOS PERSONALES
	        RequestParams params = new RequestParams();
	        // Reached when the new-password field is empty. The old and repeated password fields
	        // are then ignored, and only the name and country are posted.
	        params.put("token", new ConfigAdapter(ctx).getConfig("token").getValue());
	        params.put("prevenirCache",Math.random() + "" );
	        params.put("pais",pais + "");
	        params.put("nombre", nombre);
			progressDialog = ProgressDialog.show(this, "", "Cargando", true);
	        JsonRestClient.post("updatecuenta", params, new JsonHttpResponseHandler() {
	        	@Override
	        	public void onSuccess(JSONObject data){
					Log.d("kziete",data.toString());
					try {
						String status = data.getString("status");
						Log.d("kziete",status);
					} catch (JSONException e) {
						Log.d("kziete","asasdasd");
						e.printStackTrace();
					}
		    		respuestaUpdate(data);
	        	}
	        	@Override
	        	public void onFailure(Throwable e){
	        		progressDialog.dismiss();
	        		alerta("Error de conexi\u00f3n, int\u00e9ntelo mas tarde");
	        	}
	        });
    	}
    }
    /**
     * Both update posts end here: only status "ok" counts as saved, any other status is shown.
     */
    public void respuestaUpdate(JSONObject data){
        progressDialog.dismiss();
        // The comparison ignores case, so "OK" also counts as saved. A missing status reads as ""
        // and goes to the else branch.
        if(data.optString("status").compareToIgnoreCase("ok")==0){
            updateOk();
        }else{
            // When there is no status at all, the toast shows "Error".
            alerta(data.optString("status", "Error"));
        }
    }
    public void updateOk(){
        Toast toast = Toast.makeText(getApplicationContext(), "Datos actualizados correctamente", Toast.LENGTH_SHORT);
        toast.show();
        // Opens MainActivity without finishing this activity, so this screen stays on the back
        // stack.
        startActivity(new Intent(this,MainActivity.class));    	
    }
    public void alerta(String mensaje){
        Toast toast = Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Hashes the string's bytes, in the platform default charset, with MD5. Each digest byte is
     * masked with 0xFF before hex conversion, so a byte of -1 becomes 255 and is written as "ff".
     */
    public String hash2(String string){

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes()); 
            byte[] messageDigest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i=0;i<messageDigest.length;i++) {
                hexString.append(Integer.toHexString(0xFF & messageDigest[i])); 
            }
            string = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        	// If MD5 is unavailable, the input is returned with the listed punctuation removed
        	// instead of being hashed.
        	string = string.replaceAll("[.:/,%?#&=]", "");
        }
    	return string;
    }
}

/*
 * Signs a user in against the remote "login" endpoint, saves the returned token and user id
 * through ConfigAdapter, and then opens the next screen. The launch intent may carry "caller", a
 * fully qualified class name, and "muestra". Both are kept in fields so volverActivity can build
 * an intent back to that class, and crearCuenta forwards caller to account creation. Requests go
 * through JsonRestClient with asynchronous handlers. The shared progressDialog field is shown
 * before each request and dismissed in its callbacks. recuperarCuenta posts an email to
 * "olvidarcontrasena" and shows the returned status through mostrarMensaje.
 */
package cl.dalvaro.masisa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.modelo.ConfigMasisa;
import cl.dalvaro.utils.MyApp;
import cl.dalvaro.webservices.JsonRestClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private ProgressDialog progressDialog;
	/**
	 * Captures the activity itself, so anonymous handlers and listeners can reach it where "this"
	 * would mean the handler.
	 */
	Context context = this;
	Tracker tracker;
	/**
	 * Class name of the screen to return to after login; null when the extra is absent, in which
	 * case volverActivity opens MainActivity.
	 */
	String caller;
	/**
	 * Passed through unchanged to the caller screen in volverActivity.
	 */
	String muestra;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// The cast requires the application class to be MyApp.
		tracker = ((MyApp) getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.ga_label_login));
        tracker.send(new HitBuilders.AppViewBuilder().build());
		
		Intent intent = getIntent();
		caller = intent.getStringExtra("caller");
		muestra = intent.getStringExtra("muestra");
	}
	
	public void crearCuenta(View view){
		trackEvent(R.string.ga_categoria_navegacion,R.string.ga_label_crear_cuenta);
		Intent intent = new Intent(this, NuevaCuentaActivity.class);
		// Only caller is forwarded; muestra is not passed on this path.
		intent.putExtra("caller", caller);
		startActivity(intent);
	}
	public void loginPost(View view) throws JSONException{
		trackEvent(R.string.ga_categoria_login,R.string.ga_label_ingresar);
		//Read values from input
		EditText usernameText = (EditText)findViewById(R.id.login_usuario);
		String username = usernameText.getText().toString();
		
		EditText passwordText = (EditText)findViewById(R.id.login_password);
		String password = passwordText.getText().toString();
		
		//Prepare and execute request
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// Adds a random double so no two requests carry identical parameters and none can be
		// answered from an earlier cached response.
		params.put("prevenirCache", Math.random());
				
		// This dialog is dismissed at the end of onSuccess, after either the saved-login path or the
		// error-dialog path, or in onFailure.
		progressDialog = ProgressDialog.show(context, "", "Cargando", true);
		JsonRestClient.post("login", params, new JsonHttpResponseHandler() {
		    @Override
		    public void onSuccess(JSONObject data) {
		    	try {
		    		// Both keys are read before anything is stored, so a missing "token" or
		    		// "idusuario" throws into the catch and neither value is saved.
		    		String resp = data.getString("token");
		    		String idusuario = data.getString("idusuario");
		    		
		    		ConfigAdapter ca = new ConfigAdapter(context);    		
		    		ca.setConfig(new ConfigMasisa("token", resp));
		    		ca.setConfig(new ConfigMasisa("idusuario", idusuario));
		    		// Starts the next screen and finishes this one; the dismissal below still runs
		    		// once this returns.
		    		volverActivity();
		    		
				} catch (Exception e) {
					Log.d("v2", e.getMessage());
					// Guards the error dialog separately, so a failure while building it is only
					// logged and the progress dialog is still dismissed.
					try {
			    		AlertDialog.Builder newDialog = new AlertDialog.Builder(context);
						newDialog
							.setTitle(getResources().getString(R.string.error))
							.setMessage(getResources().getString(R.string.error_login_usuario))
		    				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog,int id) {
		    						dialog.dismiss();
		    					}
		    				});
		    		newDialog.show();			
					} catch (Exception e1){ 
				    	Log.d("Error", "Ni idea que paso aca");
					}
		    		
				}
		        // Reached after both the saved-login path and the error-dialog path, so the dialog
		        // closes either way.
		        progressDialog.dismiss();    	
		    }
		    @Override
		    public void onFailure(Throwable e) {
		        progressDialog.dismiss();
		        Toast.makeText(context, "Error de conexión, inténtelo mas tarde", Toast.LENGTH_SHORT).show();
		    }
		});
	}

	/**
	 * Starts from this activity's own launch intent as the fallback. If Class.forName fails, the
	 * stack trace is printed and that launch intent is what gets started.
	 */
	public void volverActivity(){
		Intent intent = getIntent();
		if (caller !=null) {
			try {
				// caller must be a fully qualified name such as "cl.dalvaro.masisa.MainActivity";
				// the muestra extra is attached only on this branch.
				intent = new Intent(context, Class.forName(caller));
				intent.putExtra("muestra", muestra);
				
				Log.d("v2","devolviendo: "+muestra);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			      	
		} else {
			intent = new Intent(context, MainActivity.class);
		}
		startActivity(intent);
        // Removes the login screen from the back stack after the next screen is started.
        finish();  		
	}
	
	public void recuperarCuenta(View view) {
		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle("Recuperar Contraseña");
        final EditText input = new EditText(context);
        dialogo1.setView(input);
        dialogo1.setMessage("Ingrese su correo electrónico");
        // Not cancelable, so the dialog closes only through Confirmar or Cancelar.
        dialogo1.setCancelable(false);
        dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
            	dialogo1.dismiss();
            	progressDialog = ProgressDialog.show(context, "", "Cargando", true);
                RequestParams params = new RequestParams();
                // The typed email is sent under the "username" key.
                params.put("username", input.getText().toString());
                
                JsonRestClient.post("olvidarcontrasena", params, new JsonHttpResponseHandler() {
        		    @Override
        		    public void onSuccess(JSONObject responseBody) {
        		    	try {
        		    		// Any failure here, such as a missing "status" key, is silently
        		    		// ignored, and the dismissal below still runs.
        		    		mostrarMensaje(responseBody.getString("status"));
        				} catch (Exception e) {
	    					
	    				}
    					progressDialog.dismiss();
        		    }
        		    @Override
        		    public void onFailure(Throwable e) {
        		    	progressDialog.dismiss();
        		    	Toast.makeText(context, "Error de conexión, inténtelo mas tarde", Toast.LENGTH_SHORT).show();
        		    }
        		});
            }
        });
        // The empty listener is enough, because AlertDialog closes itself when a button is
        // pressed.
        dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
            	
            }
        });
        dialogo1.show();  
	}
	/**
	 * Shows the server's status text with one button; the "Recuperar Contraseña" title is fixed,
	 * so only password recovery uses it.
	 */
	public void mostrarMensaje(String mensaje){
		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle("Recuperar Contraseña");
        dialogo1.setMessage(mensaje);
        dialogo1.setCancelable(false);
        dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
            	dialogo1.dismiss();
            }
        });
        dialogo1.show();  		
	}

	/**
	 * Every overload sends a "tap" action and differs only in the label: the resource string, the
	 * resource plus " > " plus a detail, or the raw detail.
	 */
	public void trackEvent(int categoria,int label){
        tracker.send(new HitBuilders.EventBuilder()                
                .setCategory(getString(categoria))
                .setAction(getString(R.string.ga_accion_tap))
                .setLabel(getString(label))
                .build());
    }
	/**
	 * When label resolves to "A" and detalle is "B", the sent label is "A > B".
	 */
	public void trackEvent(int categoria,int label, String detalle){
        tracker.send(new HitBuilders.EventBuilder()                
                .setCategory(getString(categoria))
                .setAction(getString(R.string.ga_accion_tap))
                .setLabel(getString(label)+" > "+detalle)
                .build());
    }
    public void trackEvent(int categoria,String detalle){
        tracker.send(new HitBuilders.EventBuilder()                
                .setCategory(getString(categoria))
                .setAction(getString(R.string.ga_accion_tap))
                .setLabel(detalle)
                .build());
    }
}

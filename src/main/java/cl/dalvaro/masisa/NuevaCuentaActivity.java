/*
 * Registers a new account. It collects a name, email, password and country, and validates them
 * locally in a fixed order. It then posts to "registro", stores the returned token and id through
 * ConfigAdapter, and opens MainActivity. The spinner listener keeps the chosen country id in the
 * pais field. Validation stops at the first failing check and reports it as a toast through
 * alerta.
 */
package cl.dalvaro.masisa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.layouts.PaisSpinnerAdapter;
import cl.dalvaro.modelo.ConfigMasisa;
import cl.dalvaro.modelo.Pais;
import cl.dalvaro.utils.MyApp;
import cl.dalvaro.webservices.JsonRestClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NuevaCuentaActivity extends Activity {

	private Context ctx;
	private Spinner mySpinner;
	private ProgressDialog progressDialog;
	private int pais;
	private String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nueva_cuenta);
		
		Tracker tracker = ((MyApp) getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.ga_label_login));
        tracker.send(new HitBuilders.AppViewBuilder().build());
        
		ctx = this;
		mySpinner = (Spinner) findViewById(R.id.pais_crear_cuenta);
		
		ArrayList<Pais> paises = new ArrayList<Pais>();
		
		// The id-0 placeholder comes first, so pais stays 0 until a real country is picked, and
		// crearCuenta rejects that value.
		paises.add(new Pais(0,"Elija"));
        paises.add(new Pais(1 ,"Chile"));
        paises.add(new Pais(2,"Argentina"));
        paises.add(new Pais(3,"Bolivia"));
        paises.add(new Pais(4,"Colombia"));
        paises.add(new Pais(5,"Ecuador"));
        paises.add(new Pais(6,"Mexico"));
        paises.add(new Pais(7,"Paraguay"));
        paises.add(new Pais(8,"Perú"));
        paises.add(new Pais(9,"Uruguay"));
        paises.add(new Pais(10,"Venezuela"));
        
		ArrayAdapter<Pais> adapterpaises = new PaisSpinnerAdapter(this,
				android.R.layout.simple_spinner_item, paises);

		mySpinner.setAdapter(adapterpaises);
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int pos, long id) {
				Pais item = (Pais) parent.getItemAtPosition(pos);
				// Stores the numeric id, not the spinner position, for the "pais" request
				// parameter.
				pais = item.getId(); 
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	public void crearCuenta(View view) {
		
		EditText nombreTxt = (EditText) findViewById(R.id.crear_nombre);
		EditText emailTxt = (EditText) findViewById(R.id.crear_email);
		EditText passwordTxt = (EditText) findViewById(R.id.crear_password);
		
		String nombre = nombreTxt.getText().toString();
		String email = emailTxt.getText().toString();
		String password = passwordTxt.getText().toString();
		
		// Checks run in order: country, name, email present, email format, password present,
		// password length; only the first failure is shown.
		if (pais == 0) {
			alerta("Debe seleccionar Pais");
		} else {
			if (nombre.compareToIgnoreCase("") == 0) {
				alerta("Debe ingresar su nombre");
			} else {
				if (email.compareToIgnoreCase("") == 0) {
					// The email serves as the username; it is sent under "username" below.
					alerta("Debe ingresar su nombre de usuario");
				} else {
					if (!validateEmail(email)) {
						alerta("Debe ingresar un correo válido");
					} else {
						if (password.compareToIgnoreCase("") == 0) {
							alerta("Debe ingresar su contraseña");
						} else {
							// The minimum is 7 characters: "abc1234" passes and "abc123" is
							// rejected.
							if (passwordTxt.getText().toString().length() < 7) {
								alerta("La contraseña debe ser de un mínimo de 7 caracteres");
								return;
							}
							RequestParams params = new RequestParams();
							params.put("username", email);
							params.put("password", password);
							params.put("nombre", nombre);
							params.put("pais", ""+pais);
							// Adds a random value so each request's parameters differ from every
							// earlier one.
							params.put("prevenirCache", ""+ Math.random());
							
							progressDialog = ProgressDialog.show(this, "", "Cargando", true);
							
							JsonRestClient.post("registro", params,new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(JSONObject data) {
									
									// Dismissed before parsing, so the dialog closes whether or
									// not the response holds the keys.
									progressDialog.dismiss();
									try {
										// A missing "token" is reported as an already-registered
										// user. The token is saved before "id" is read, so a reply
										// with a token but no id still stores the token.
										String token = data.getString("token");
										
										ConfigAdapter ca = new ConfigAdapter(ctx);    		
							    		ca.setConfig(new ConfigMasisa("token", token));
							    		
							    		String id = data.getString("id");
							    		
							    		ca.setConfig(new ConfigMasisa("idusuario", id));
										// This activity is not finished, so it remains below
										// MainActivity in the back stack.
										startActivity(new Intent(ctx, MainActivity.class));
									} catch (JSONException e) {
										Toast.makeText(getApplicationContext(),"El usuario ya se encuentra registrado", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									} 
									                     
								}
								@Override
								public void onFailure(Throwable e) {
									progressDialog.dismiss();
									// Connection failures reuse the same toast helper as
									// validation messages.
									alerta("Error de conexión, inténtelo mas tarde");
								}
							});

						}
					}
				}
			}
		}
	}

	public void alerta(String mensaje) {
		Toast.makeText(getApplicationContext(),
				mensaje,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Compiles PATTERN_EMAIL on every call and requires the whole string to match, not just a
	 * substring.
	 */
	public boolean validateEmail(String email) {

		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();

	}

}

/*
 * Store finder that narrows the choice from country to region to city to a grid of stores. Each
 * spinner's selection sends a GET whose reply fills the next level, and each list starts with a
 * placeholder row whose id 0 sends no request. All requests share one progressDialog field, which
 * each new request reassigns and its reply dismisses. The `region` field remembers the chosen
 * region so the city level can ask for every store in that region.
 */
package cl.dalvaro.masisa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cl.dalvaro.layouts.LocalGridAdapter;
import cl.dalvaro.layouts.PaisSpinnerAdapter;
import cl.dalvaro.layouts.SimpleSpinnerAdapter;
import cl.dalvaro.modelo.Ciudad;
import cl.dalvaro.modelo.Local;
import cl.dalvaro.modelo.Pais;
import cl.dalvaro.modelo.Region;
import cl.dalvaro.webservices.JsonRestClient;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalesActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    /**
     * Holds the activity so that code inside the anonymous listeners can use it as a Context.
     */
    private Activity ctx;
    private String token;
    /**
     * Id of the last region picked, including 0 for the placeholder. The "Mostrar Todas" city row
     * sends this value.
     */
    private int region;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ctx = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locales);
		trackScreen(getString(R.string.ga_label_locales));
		progressDialog = ProgressDialog.show(this, "", "Cargando", true);

        RequestParams params = new RequestParams();
        // The cache-busting value is put here as a double, whereas the other requests turn it into
        // a string first.
        params.put("prevenirCache",Math.random());
		JsonRestClient.get("paises", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject data){
				progressDialog.dismiss();
				// Any error while reading "paises" is swallowed, and the country spinner stays
				// empty.
				try{
					JSONArray paisesData = data.getJSONArray("paises");
					setearPaises(paisesData);
				}
				catch(Exception e){
				
				}
			}
			@Override
			public void onFailure(Throwable e) {
				progressDialog.dismiss();
			}
		});             
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Colours the btn_locales view verde to mark this section as the current one. Returning
		// true lets the menu show.
		super.onCreateOptionsMenu(menu);
		LinearLayout btnLocales  = (LinearLayout) findViewById(R.id.btn_locales);
		btnLocales.setBackgroundResource(R.color.verde);
		return true;
	}
	
	/**
	 * Row 0 is the "Elija" placeholder with id 0, followed by one Pais per readable JSON entry.
	 * Bad entries are skipped. The listener reads the Pais from the adapter, so ids stay right
	 * even when rows shift.
	 */
	private void setearPaises(JSONArray paisesData) {
		Spinner mySpinner = (Spinner ) findViewById(R.id.pais_spinner);
		ArrayList<Pais> paises = new ArrayList<Pais>();
		int total = paisesData.length();
		paises.add(new Pais(0,"Elija"));
		for(int i =0; i<total;i++){
			try{	
				paises.add(new Pais(paisesData.getJSONObject(i)));	
			}catch(Exception e){}
		}
        ArrayAdapter<Pais>adapterpaises = new PaisSpinnerAdapter(ctx, android.R.layout.simple_spinner_item , paises);
        mySpinner.setAdapter(adapterpaises);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				Pais item = (Pais) parent.getItemAtPosition(pos);
				int pais = item.getId();
				// Choosing the placeholder does nothing and leaves the lower spinners as they are.
				if(pais!=0){
					//GOOGLE ANALITYCS
					trackEvent(R.string.ga_categoria_locales, R.string.ga_label_seleccionar_pais, item.getNombre());
					progressDialog = ProgressDialog.show(ctx, "", "Cargando", true);
					Spinner mySpinner = (Spinner ) findViewById(R.id.ciudad_spinner);
					// Clears the city list so cities from the previous country can't be picked.
					// The region spinner is replaced when the reply arrives.
					mySpinner.setAdapter(null);
					RequestParams params = new RequestParams();
					params.put("pais",pais + "");
					params.put("prevenirCache",Math.random() + "" );
					JsonRestClient.get("regiones", params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject data){
							try {
								JSONArray regionesData = data.getJSONArray("regiones");
								setearRegiones(regionesData);
							} catch (Exception e) {
							}
							progressDialog.dismiss();
						}
						@Override
						public void onFailure(Throwable e) {
							progressDialog.dismiss();
						}
					});
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        });
    }
	/**
	 * `regiones` and `regionesString` are filled in step, and a row is added to both only after
	 * its Region parses. That keeps spinner position `pos` a valid index into `regiones`, with
	 * position 0 as the placeholder whose id is 0.
	 */
	public void setearRegiones(JSONArray regionesData) {
		Spinner mySpinner = (Spinner ) findViewById(R.id.region_spinner);
        final ArrayList<Region> regiones = new ArrayList<Region>();
        ArrayList<String> regionesString = new ArrayList<String>();
		final int total = regionesData.length();
		regiones.add(new Region(0,""));
		regionesString.add("Elija Estado o region");
        for(int i =0;i<total;i++){
            try {
            	Region obj = new Region(regionesData.getJSONObject(i));
                regionesString.add(obj.nombre);
            	regiones.add(obj);
			} catch (Exception e) {}
        }
        ArrayAdapter<String>adapterregiones = new SimpleSpinnerAdapter(ctx, android.R.layout.simple_spinner_item , regionesString);
        mySpinner.setAdapter(adapterregiones);
        Log.d("kziete","Track");

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				Region seleccionada = regiones.get(pos);
				int r = seleccionada.id;
				// Stored before the zero check, so choosing the placeholder also resets `region`
				// to 0.
				region = r;
				if(r!= 0){
					trackEvent(R.string.ga_categoria_locales, R.string.ga_label_seleccionar_region, seleccionada.nombre);
					progressDialog = ProgressDialog.show(ctx, "", "Cargando", true);
					RequestParams params = new RequestParams();
					params.put("token", token);
					params.put("region",region + "");
					params.put("prevenirCache",Math.random() + "" );
					JsonRestClient.get("ciudades", params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject data){
							try {
								JSONArray ciudadesData = data.getJSONArray("ciudades");
								setearCiudades(ciudadesData);
							} catch (Exception e) {
							}
							progressDialog.dismiss();
						}
						@Override
						public void onFailure(Throwable e) {
							progressDialog.dismiss();
						}
					});
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }
	/**
	 * Two fixed rows come first. Position 0, "Elija Ciudad" with id 0, does nothing. Position 1,
	 * "Mostrar Todas" with id -1, lists every store in the region. Parsed cities follow from
	 * position 2, kept in step with `ciudadesObj`.
	 */
	public void setearCiudades(JSONArray ciudadesData) {
		Spinner mySpinner = (Spinner ) findViewById(R.id.ciudad_spinner);
        final ArrayList<String> ciudades = new ArrayList<String>();
        final ArrayList<Ciudad> ciudadesObj = new ArrayList<Ciudad>();
		ciudadesObj.add(new Ciudad(0,""));
		ciudadesObj.add(new Ciudad(-1,""));
		final int total = ciudadesData.length();
		ciudades.add("Elija Ciudad");
		ciudades.add("Mostrar Todas");
        for(int i =0;i<total;i++){
            try { 
				Ciudad obj = new Ciudad(ciudadesData.getJSONObject(i));
                ciudadesObj.add(obj);
                ciudades.add(obj.nombre);
			} catch (Exception e) {}
        }
        ArrayAdapter<String>adapterciudades = new SimpleSpinnerAdapter(ctx, android.R.layout.simple_spinner_item , ciudades);
        mySpinner.setAdapter(adapterciudades);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				Ciudad seleccionada = ciudadesObj.get(pos);
				if(seleccionada.id != 0){
					//GOOGLE ANALITYCS
					trackEvent(R.string.ga_categoria_locales, R.string.ga_label_seleccionar_ciudad, seleccionada.nombre);
					progressDialog = ProgressDialog.show(ctx, "", "Cargando", true);
					RequestParams params = new RequestParams();
					// For example, picking position 1 sends region=<stored region> rather than a
					// city id.
					if(seleccionada.id == -1){
						params.put("region", region+ "");
					}
					else{
						params.put("ciudad", seleccionada.id + "");
					}
					params.put("prevenirCache",Math.random() + "" );
					JsonRestClient.get("locales", params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject data){
							try {
								JSONArray localesData = data.getJSONArray("locales");
								setearLocales(localesData);
							} catch (Exception e) {}
							progressDialog.dismiss();
						}
						@Override
						public void onFailure(Throwable e) {
							progressDialog.dismiss();
						}
					});
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        });
	}
    /**
     * Builds a new grid adapter from the readable entries and skips malformed ones. An empty array
     * produces an empty grid that replaces the earlier results.
     */
    public void setearLocales(JSONArray localesData){
    	ArrayList<Local> locales = new ArrayList<Local>();

        int total = localesData.length();
        for(int i =0;i<total;i++){
            try {
            	locales.add(new Local(localesData.getJSONObject(i)));
			} catch (Exception e) {}
        }
        GridView gridView = (GridView) findViewById(R.id.grid_locales);
        LocalGridAdapter customGridAdapter = new LocalGridAdapter(this, R.layout.local_item_layout, locales);
        gridView.setAdapter(customGridAdapter);
    }
	
}

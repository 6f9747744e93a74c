/*
 * Hosts a photo editor: it decodes the project's photo into an image view, adds a drawing surface
 * (dw) beside it, and offers toggle popups for color, brush size and opacity whose open or closed
 * state lives in three shared PopupWindow fields. The intent's "modo" extra decides whether a new
 * project is built from a photo path or a stored one is read by id. On save, a title dialog stores
 * the project through ProyectoAdapter. When a network is active, the project is also posted to the
 * server, either creating a remote file or updating it. The project list is then opened, either
 * directly or from the server reply handler.
 */
package cl.dalvaro.masisa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.ProyectoAdapter;
import cl.dalvaro.modelo.Proyecto;
import cl.dalvaro.utils.DrawingViewPropio;
import cl.dalvaro.utils.MyApp;
import cl.dalvaro.webservices.JsonRestClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NuevoProyectoActivity extends Activity {
	/**
	 * Path of the image that iniciarPizarra decodes; onCreate sets it from the "path" extra or
	 * from the stored project, and it is read only once, when the drawing surface is built.
	 */
	private	String	 mCurrentPhotoPath;
    private static final String BITMAP_STORAGE_KEY = "viewbitmap";
    private static final String IMAGEVIEW_VISIBILITY_STORAGE_KEY = "imageviewvisibility";
    private ImageView mImageView;
    /**
     * Starts null in onCreate and is replaced only by a bitmap restored from saved state, so the
     * photo shown normally comes from fotito, not from this field.
     */
    private Bitmap mImageBitmap;
    private ProgressDialog ringProgressDialog;
    /**
     * A null popup field means that popup is closed; each toggle button tests it. Opening one
     * popup dismisses and nulls the other two, so at most one is open at a time.
     */
    private PopupWindow popupColores = null;
    private PopupWindow popupLapiz = null;
    private PopupWindow popupAlpha = null;
    private ProyectoAdapter pa;
    private DrawingViewPropio dw;
    /**
     * Photo decoded at half size; the same bitmap is shown in mImageView and later handed to
     * dw.grabar when saving.
     */
    public Bitmap fotito;
    public Bitmap chica;

    /**
     * Project being edited; the save handler inserts it when its id is 0 and updates the stored
     * row otherwise.
     */
    private Proyecto proyecto;
    Tracker tracker;
    /**
     * Holds the activity itself so the anonymous dialog and HTTP callbacks can use it as the
     * Context.
     */
    private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.ctx = this;
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_nuevo_proyecto);

        // Every trackEvent overload sends through this tracker, so it must be set before any
        // button can be tapped.
        this.tracker=((MyApp)getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.ga_label_nuevo_proyecto));
        tracker.send(new HitBuilders.AppViewBuilder().build());

        mImageView = (ImageView) findViewById(R.id.imageView1);
        mImageBitmap  = null;
        pa = new ProyectoAdapter(this);
        Intent intent = getIntent();
        String modo = intent.getStringExtra("modo");
        // Only "nuevo" and "existente" (case ignored) set proyecto and mCurrentPhotoPath; both are
        // needed by iniciarPizarra and by saving.
        if (modo.compareToIgnoreCase("nuevo") == 0){
        	mCurrentPhotoPath = intent.getStringExtra("path");
            proyecto = new Proyecto();
            proyecto.setOriginalpath(mCurrentPhotoPath);
        }
        if (modo.compareToIgnoreCase("existente") == 0){
        	String fuente = intent.getStringExtra("fuente");
        	int id =  intent.getIntExtra("id",-1);
        	// The "id" extra defaults to -1 when absent, and that value is passed as is to the
        	// adapter lookup.
        	proyecto = pa.getProyectoById(id);
        	// A "fuente" of "editada" reopens the previously saved edited image; any other value
        	// opens the original photo.
        	if (fuente.compareToIgnoreCase("editada") == 0){
        		mCurrentPhotoPath =  proyecto.getImagenpath();
        	}else{
        		mCurrentPhotoPath =  proyecto.getOriginalpath();
        	}
        }
    	// Menu listeners are wired first; they reach dw only when tapped, by which time
    	// iniciarPizarra has created it.
    	setearMenu();
    	iniciarPizarra();
	}


    /**
     * Shows the photo, then creates the drawing surface sized from the screen height and appends
     * it to frameCamara; its drawing listener closes every open popup.
     */
    protected void iniciarPizarra() {

			                // Set the Drawable displayed
			                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            // A sample size of 2 keeps every second pixel in each direction, so a
                            // 4000x3000 photo decodes to 2000x1500 and uses a quarter of the
                            // memory.
                            bmOptions.inSampleSize = 2;
		                	fotito = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		                    mImageView.setImageBitmap(fotito);
							mImageView.setVisibility(View.VISIBLE);

			                Display display = getWindowManager().getDefaultDisplay();
    		                DisplayMetrics outMetrics = new DisplayMetrics();
    		                display.getMetrics(outMetrics);
    		                // drawing surface keeps a 4:3 ratio against the screen height in pixels
    		                int largo = (int) (outMetrics.heightPixels * 1.33333333333);
    		                LinearLayout	 ll   = (LinearLayout ) findViewById(R.id.frameCamara);
    		    	        // The view is built in code rather than inflated, so it gets no
    		    	        // attribute set.
    		    	        dw		  = new DrawingViewPropio(this,null);
                            // The width is truncated: a height of 600 px times 1.33333333333 is
                            // just under 800, so largo is 799.
                            ActionBar.LayoutParams params = new ActionBar.LayoutParams(largo, ActionBar.LayoutParams.WRAP_CONTENT);
                            dw.setLayoutParams(params);
                            ll.addView(dw);
                            // Each open popup is dismissed and its field nulled, so the next
                            // button tap reopens that popup instead of closing it.
                            dw.setOnDrawingListener(new DrawingViewPropio.OnDrawingListener() {
								
								@Override
								public void onDrawing() {
									if (popupLapiz != null){
								    	popupLapiz.dismiss();
								    	popupLapiz=null;
									}
									if (popupAlpha != null){
								    	popupAlpha.dismiss();
								    	popupAlpha=null;
									}
									if (popupColores != null){
								    	popupColores.dismiss();
								    	popupColores=null;
									}
								}
							});
		            }
	/**
	 * Wires the three toggle buttons; each tap logs an event, then opens its popup (closing the
	 * other two) when it is closed, or closes it when it is open.
	 */
	public void setearMenu(){

		ImageView btnColores = (ImageView) findViewById(R.id.colores_menu);

		btnColores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(R.string.ga_categoria_editor, R.string.ga_label_opciones_colores);

            	if (popupColores == null){

                    LayoutInflater layoutInflater
                            = (LayoutInflater)NuevoProyectoActivity.this
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_colores, null);

                    popupColores = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);

                    // The offsets are pixels from the button's lower-left corner: 334 left and 50
                    // up.
                    popupColores.showAsDropDown(btnColores, -334, -50);
                    if (popupLapiz != null){
                    	popupLapiz.dismiss();
                    	popupLapiz=null;
                    }
                    if (popupAlpha != null){
                    	popupAlpha.dismiss();
                    	popupAlpha=null;
                    }
            	}else{
                	popupColores.dismiss();
                	popupColores=null;
            	}

            }
        });

		ImageView btnLapiz = (ImageView) findViewById(R.id.lapiz_menu);
		btnLapiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(R.string.ga_categoria_editor, R.string.ga_label_opciones_lapiz);
            	if (popupLapiz == null){

                    LayoutInflater layoutInflater
                            = (LayoutInflater)NuevoProyectoActivity.this
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_lapiz, null);

                    popupLapiz  = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    // The seek bar starts at the brush size in use and applies each change
                    // immediately, so no confirm step is needed.
                    SeekBar sk = (SeekBar) popupView.findViewById(R.id.grosor_pincel);
                    sk.setProgress(dw.getBrushSize());
                    sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                            dw.setBrushSize(progress);
                        }
                    });
                    popupLapiz.showAsDropDown(btnLapiz, -200, -47);
                    if (popupAlpha != null){
                    	popupAlpha.dismiss();
                    	popupAlpha=null;
                    }
                    if (popupColores != null){
                    	popupColores.dismiss();
                    	popupColores=null;
                    }
            	}else{
                	popupLapiz.dismiss();
                	popupLapiz=null;
            	}

            }
        });

		ImageView btnAlpha = (ImageView) findViewById(R.id.alpha_menu);
		btnAlpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(R.string.ga_categoria_editor, R.string.ga_label_opciones_lapiz);
            	if (popupAlpha == null){

                    LayoutInflater layoutInflater
                            = (LayoutInflater)NuevoProyectoActivity.this
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_alpha, null);

                    popupAlpha  = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    SeekBar sk = (SeekBar) popupView.findViewById(R.id.alpha_pincel);
                    // The cast truncates the float alpha for the seek bar, so a value of 127.9
                    // shows as 127.
                    sk.setProgress((int) dw.getAlpha());
                    sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                            dw.setAlpha(progress);
                        }
                    });
                    popupAlpha.showAsDropDown(btnAlpha, -200, -40);
                    if (popupLapiz!= null){
                    	popupLapiz.dismiss();
                    	popupLapiz=null;
                    }
                    if (popupColores != null){
                    	popupColores.dismiss();
                    	popupColores=null;
                    }
            	}else{
                	popupAlpha.dismiss();
                	popupAlpha=null;
            	}

            }
        });

    }
	/**
	 * The color is the string form of the tapped view's tag, so each swatch must carry one. The
	 * color popup is then closed and its field cleared.
	 */
	public void paintClicked(View v){
		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_cambiar_color);
        String color = v.getTag().toString();
        dw.setColor(color);
        popupColores.dismiss();
        popupColores=null;

	}
    /**
     * The eraser, freehand and straight-line handlers each set both flags of dw, so only one mode
     * is active at a time. Each one also closes the brush popup, which must be open when the
     * handler runs.
     */
    public void activarGoma(View v){
		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_opciones_goma);

    	popupLapiz.dismiss();
    	popupLapiz=null;
        dw.setErase(true);
        dw.setLinea(false);
    }
    public void activarLapiz(View v){
		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_trazo_normal);

    	popupLapiz.dismiss();
    	popupLapiz=null;
        dw.setErase(false);
        dw.setLinea(false);
    }
    public void activarLinea(View v){
		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_trazo_recto);

        popupLapiz.dismiss();
    	popupLapiz=null;
        dw.setErase(false);
        dw.setLinea(true);
    }
    public void limpiarCanvas(View v){
		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_opciones_limpiar);

    	dw.startNew();
    }
    public void undo(View v){
		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_opciones_deshacer);
    	dw.undo();
    }
    /**
     * dw.grabar returns a path for the rendered image; a null result ends the save without showing
     * the title dialog.
     */
    public void grabarProyecto(View v){

		trackEvent(R.string.ga_categoria_editor, R.string.ga_label_guardar);

    	String editado = dw.grabar(fotito);
    	if (editado != null){

    		// The date is set before the dialog opens, so cancelling still leaves the new time on
    		// the in-memory project.
    		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            proyecto.setFecha(f.format(new Date()));
    		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle("Título");
        	// The field is prefilled with the current title; comparing against it on OK decides
        	// between a new project and an update.
        	final EditText input = new EditText(ctx);
        	if (proyecto.getTitulo() != null){
        		input.setText(proyecto.getTitulo());
        	}
			alertDialog.setView(input);
        	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
							// The progress dialog stays up until a network callback dismisses it,
							// or until the offline paths below reach their own dismiss.
							ringProgressDialog = ProgressDialog.show(ctx, "", "Guardando Proyecto", true);
							ringProgressDialog.show();
			            	proyecto.setImagenpath(editado);
			            	String titulo = input.getText().toString();
			            	// a changed title saves the project as a new one
			            	if (proyecto.getTitulo() != null){
				            	if (titulo.compareToIgnoreCase(proyecto.getTitulo()) !=0){
				            		// Resetting the id sends the project into the insert branch
				            		// below, and a new uuid keeps the copy from sharing the old
				            		// one's.
				            		proyecto.setId(0);
				            		proyecto.setUuid();
				            	}
			            	}
			            	proyecto.setTitulo(titulo);

			            	if (proyecto.getId() == 0){
			            		Log.d("devlog","Nuevo");
			                	// An idarchivo of -1 marks a project with no server file; the
			                	// local row is inserted before any upload is tried.
			                	proyecto.setIdarchivo(-1);
			                	pa.setProyecto(proyecto);
			                	if (isNetworkAvailable()){
			                		 uploadProject(proyecto);
			                		 // Returning skips the dismiss and navigation below, because
			                		 // uploadProject's callbacks dismiss the dialog and its
			                		 // success handler opens the list.
			                		 return;
			                	}
			            	}else{
			            		if (isNetworkAvailable()){
			            			// A project saved offline has no server file yet, so it is uploaded.
			            			if (proyecto.getIdarchivo() == -1){
			            				uploadProject(proyecto);
			            			}else{
			            				actualizarProyecto(proyecto);
			            			}
			            			// This local update runs as soon as the request starts, before
			            			// any server reply; on success uploadProject writes the row
			            			// again with the new idarchivo.
			            			pa.updateProyectoById(proyecto);
			            			return;
			            		}else{
			            			// When offline, a stored project gets actualizado set to 1
			            			// before its local row is updated.
			            			proyecto.setActualizado(1);
			            			pa.updateProyectoById(proyecto);
			            		}
			            	}
			            	ringProgressDialog.dismiss();
			            	Intent intent = new Intent(ctx, ProyectosActivity.class);
			            	startActivity(intent);



			      }
			    });
        	// Cancel only closes the dialog; nothing is stored, but the date set above remains on
        	// the project.
        	alertDialog.setButton2("Cancelar", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			      }
			    });

        	alertDialog.show();


    	}

    }
    /**
     * The visibility flag is derived from the bitmap. With no bitmap saved, the photo that onCreate
     * decoded again stays.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(BITMAP_STORAGE_KEY, mImageBitmap);
        outState.putBoolean(IMAGEVIEW_VISIBILITY_STORAGE_KEY, (mImageBitmap != null) );
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        mImageBitmap = savedInstanceState.getParcelable(BITMAP_STORAGE_KEY);
        if (mImageBitmap != null) {
            mImageView.setImageBitmap(mImageBitmap);
            mImageView.setVisibility(
                    savedInstanceState.getBoolean(IMAGEVIEW_VISIBILITY_STORAGE_KEY) ?
                            View.VISIBLE : View.INVISIBLE
            );
        }

    }

    /**
     * Builds a multipart request with the config token, the original photo only while no server
     * file exists, and the edited image, title, uuid and date, then posts it to "subirproyecto".
     * On success the returned id becomes idarchivo in the local row.
     */
    private void uploadProject(final Proyecto pro){
		 Log.d("v2","uploadProject");
		 ConfigAdapter ca = new ConfigAdapter(this);
		 RequestParams params = new RequestParams();
		 String token = ca.getConfig("token").getValue();
		 File original  = 	new File(pro.getOriginalpath());
		 File imagen  = 	new File(pro.getImagenpath());
		 params.put("token",token);
		 try {
			Log.d("v2","try");
			// If a file is missing, params.put throws and the fields after it in this block are
			// not added, but the request is still sent.
			if (pro.getIdarchivo() == -1){
				params.put("original", original);
			}
			Log.d("devlog","titulo: "+pro.getTitulo());
			params.put("imagen", imagen);
			params.put("titulo", pro.getTitulo());
			params.put("uuid", pro.getUuid());
			params.put("fecha", pro.getFecha());
		} catch (FileNotFoundException e) {
		}
		 	JsonRestClient.post("subirproyecto", params,new JsonHttpResponseHandler() {
		 	    @Override
		 	    public void onSuccess(JSONObject response) {
		 	    	ringProgressDialog.dismiss();
		 	    	Log.d("v2",response.toString());
		 	    	try {
		 	    		Log.d("devlog","idPro: "+pro.getId());
						// A response without "id" throws JSONException, which is only printed, so
						// the project list is not opened; the next sync uploads the project.
						int idArchivoService = response.getInt("id");
						Log.d("devlog","idArchivoService: "+idArchivoService);
						pro.setIdarchivo(idArchivoService);
			    		Log.d("devlog","idArchivoEnObjeto: "+pro.getIdarchivo());
			    		pa.updateProyectoById(pro);
			    		Log.d("devlog","Todo Ok "+idArchivoService);
		            	Intent intent = new Intent(ctx, ProyectosActivity.class);
		            	startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		 	    }
                 @Override
                 public void onFailure(Throwable e) {
                     // On failure only the dialog closes; the user stays in the editor and the
                     // local row keeps whatever idarchivo it had.
                     ringProgressDialog.dismiss();
                     Log.d("v2", "Error: " + e.toString());
                 }
		 	});
    }

    /**
     * Sends only the edited image, the server file id and the date to "actualizarproyecto"; the
     * title is not sent, and the response is only logged before the list opens.
     */
    public void actualizarProyecto(Proyecto pro){
   	 	Log.d("devlog3","actualizarProyecto");
		ConfigAdapter ca = new ConfigAdapter(this);
		RequestParams params = new RequestParams();
		String token = ca.getConfig("token").getValue();
		File imagen  = 	new File(pro.getImagenpath());
		params.put("token",token);
		// Concatenating with "" turns the int id into the string form the request parameter takes.
		params.put("idarchivo",""+pro.getIdarchivo());
		params.put("fecha",pro.getFecha());
		try {
			params.put("imagen", imagen);
		} catch (FileNotFoundException e) {
		}
		JsonRestClient.post("actualizarproyecto", params,new JsonHttpResponseHandler() {
		    @Override
		    public void onSuccess(JSONObject response) {
		    	ringProgressDialog.dismiss();
		    	Log.d("devlog3",response.toString());
            	Intent intent = new Intent(ctx, ProyectosActivity.class);
            	startActivity(intent);
		    }
		    @Override
		    public void onFailure(Throwable e) {
		    	ringProgressDialog.dismiss();
		    }
		});
   }

	/**
	 * Reports only whether an active network is connected; it does not check that the server can
	 * be reached.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Super is not called, so the editor is not finished; the project list is started on top of
	 * it.
	 */
	public void onBackPressed(){
		startActivity(new Intent(this,ProyectosActivity.class));
	}

    /**
     * The three overloads share the category and the "tap" action and differ only in the label.
     * One uses the label resource, one uses resource text plus " > " plus the detail (label "A"
     * with detail "B" gives "A > B"), and one uses the raw detail.
     */
    public void trackEvent(int categoria,int label){
    	tracker.send(new HitBuilders.EventBuilder()
        .setCategory(getString(categoria))
        .setAction(getString(R.string.ga_accion_tap))
        .setLabel(getString(label))
        .build());
    }

    public void trackEvent(int categoria,int label, String detalle){
    	tracker.send(new HitBuilders.EventBuilder()
        .setCategory(getString(categoria))
        .setAction(getString(R.string.ga_accion_tap))
        .setLabel(getString(label)+" > "+detalle)
        .build());
    }

    public void trackEvent(int categoria, String detalle){
    	tracker.send(new HitBuilders.EventBuilder()
        .setCategory(getString(categoria))
        .setAction(getString(R.string.ga_accion_tap))
        .setLabel(detalle)
        .build());
    }

}

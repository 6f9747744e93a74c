/*
 * Gives every screen built on it a shared base: a custom action-bar menu whose buttons open
 * dropdown popups or start other screens, Analytics tap tracking, and two background chains of
 * network calls. When the screen is created online with a stored token and no sync already
 * running, local project changes go to the server in a fixed order: new projects are uploaded one
 * by one, then edited ones, then pending deletions as one batch. The application object's
 * actualizando flag marks that chain as running for all screens. Choosing a country starts a
 * second chain that refreshes countries, materials and sections for that country, downloads their
 * images one at a time and then shows a sync dialog. Each step starts the next from inside its
 * network callback, so the order holds even though every request is asynchronous.
 */
package cl.dalvaro.masisa;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.db.MaterialAdapter;
import cl.dalvaro.db.PaisAdapter;
import cl.dalvaro.db.ProyectoAdapter;
import cl.dalvaro.db.SeccionAdapter;
import cl.dalvaro.db.SyncAdapter;
import cl.dalvaro.layouts.PaisesDialog;
import cl.dalvaro.layouts.SincronizarDialog;
import cl.dalvaro.modelo.ConfigMasisa;
import cl.dalvaro.modelo.Material;
import cl.dalvaro.modelo.Pais;
import cl.dalvaro.modelo.Proyecto;
import cl.dalvaro.modelo.Seccion;
import cl.dalvaro.modelo.SyncProyecto;
import cl.dalvaro.utils.MyApp;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.base.Joiner;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the country dialog's listener, so the chosen country comes back through onPaisChange.
 */
public class BaseActivity extends SyncActivity implements PaisesDialog.NoticeDialogPaisListener{

    /**
     * Holds the activity itself, so anonymous listeners, where this means the listener, can still
     * start activities.
     */
    private Context ctx;
    private ConfigAdapter ca;
    /**
     * Read once in onCreate from the "pais"-style config store. Null means logged out, which
     * blocks the upload chain and leaves the login entry in the options popup.
     */
    private String token;
    /**
     * Each popup field is non-null only while its dropdown is open. The button handlers treat null
     * as closed, so every dismiss must also reset the field to null.
     */
    private PopupWindow popupProyectos = null;
    private PopupWindow popupMuestrario = null;
    private PopupWindow popupAmbientes = null;
    private PopupWindow popupRedes = null;
    private PopupWindow popupMasisa = null;
    private PopupWindow popupOpciones = null;
    private PopupWindow popupPaises = null;
    private PopupWindow popInfo = null;
    protected Tracker tracker;

    /**
     * Shared by mostrarPaises and the download chain started in getMenu. In that chain it is
     * dismissed only in listoDescargas, at the very end.
     */
    private ProgressDialog progressDialog;
    private PaisAdapter pa;
    private MaterialAdapter matAdapter;
    private SeccionAdapter secAdapter;

    /**
     * Counts the image downloads finished in the current chain. Each counter is reset to 0 before
     * its chain starts.
     */
    private int contadorMateriales = 0;
    private int contadorSecciones = 0;

    /**
     * Names the menu section the current screen belongs to. When it matches a button's section,
     * ignoring case, closing that popup keeps the button green instead of restoring the dark
     * background.
     */
    String padreActivo = null;

    private ProyectoAdapter proAdapter;
    /**
     * Application-wide state whose actualizando flag is shared by every screen built on this base,
     * so a new screen does not start a second sync chain while one is running.
     */
    private MyApp updateState;

    /**
     * Loads the token, sets the layout, and may start two things. With network, a token and no
     * running sync, it starts the upload chain. With network and no stored country, it fetches the
     * countries and shows a picker that cannot be cancelled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        ca = new ConfigAdapter(this);
        tracker = ((MyApp) this.getApplication()).getTracker();

        // A missing "token" entry leaves the field null, meaning no one is logged in.
        ConfigMasisa conf = ca.getConfig("token");
        if(conf!=null)
            token = conf.getValue();

        setContentView(R.layout.activity_base);

        pa = new PaisAdapter(ctx);

        /* actualizar los proyectos */
        updateState = (MyApp) getApplicationContext();

        // All three checks are needed. Uploads need the server and the token, and the shared flag
        // stops a second chain from starting when another screen is created mid-sync.
        if (isNetworkAvailable() && token != null && !updateState.getActualizando()) {
            proAdapter = new ProyectoAdapter(this);
            checkUpdateProyectos();
        }

        // Offline, a missing country is left alone here; the muestrario and ambientes buttons open
        // the picker later instead.
        ConfigMasisa confPais = ca.getConfig("pais");

        if(isNetworkAvailable() && confPais == null){
            this.getPaisesYMostrar();
        }


        // These adapters are used only by the menu button handlers and by later stages of the
        // download chain.
        matAdapter = new MaterialAdapter(ctx);
        secAdapter = new SeccionAdapter(ctx);

    }

    /**
     * Replaces the standard action bar with the custom_menu layout. agendarBotones must run after
     * setCustomView, because the buttons it looks up by id live in that custom view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.custom_menu);
        actionBar.setDisplayShowCustomEnabled(true);

        // do stuff (set onclick handlers, etc.)
        agendarBotones();

        return true;
    }

    /**
     * Wires every menu button. Popup buttons toggle: the first tap inflates the popup, shows it
     * under the button and paints the button green; the next tap dismisses it and clears the
     * field. Opening one popup does not close the others. Buttons that lead to online features
     * first check the network and only show a toast when there is none.
     */
    public void agendarBotones(){

        //Agendar botones
        final LinearLayout proyectosBtn = (LinearLayout) findViewById(R.id.btn_proyectos);
        proyectosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_proyectos);

                if(popupProyectos == null){
                    LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = popup.inflate(R.layout.menu_proyecto, null);
                    popupProyectos = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupProyectos.showAsDropDown(view, 0, 0);
                    proyectosBtn.setBackgroundResource(R.color.verde);
                } else {
                    // For example, with padreActivo "Proyectos" the button stays green after
                    // closing, because compareToIgnoreCase returns 0.
                    if(padreActivo == null || padreActivo.compareToIgnoreCase("proyectos") != 0){
                        proyectosBtn.setBackgroundResource(R.color.negro_menu);
                    }

                    popupProyectos.dismiss();
                    popupProyectos = null;
                }
            }
        });

        final LinearLayout muestrarioBtn = (LinearLayout) findViewById(R.id.btn_muestrario);
        muestrarioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_muestrario);

                if(popupMuestrario == null){
                    // A first launch without network stores no country, so the picker is shown
                    // instead.
                    ConfigMasisa confPais = ca.getConfig("pais");
                    if(confPais == null){
                        mostrarPaises();
                        return;
                    }
                    LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = popup.inflate(R.layout.menu_muestrario, null);
                    LinearLayout lista = (LinearLayout) popupView.findViewById(R.id.lista_menu_muestrario);

                    // onPaisChange writes "pais" as the country id in decimal text, which is what
                    // parseInt expects here.
                    int paisInt = Integer.parseInt(confPais.getValue());
                    Log.d("v2", "paisInt: " + paisInt);

                    // Lists only the materials stored for the selected country, in the adapter's
                    // order.
                    ArrayList<Material> materiales = matAdapter.getMateriales(paisInt);

                    // Adds a "show all" entry built from a bundled drawable, appended last so it
                    // appears at the bottom of the list. Its nonzero imagentrucha is what tells
                    // the loop below to use a resource instead of a file.
                    Material todos = new Material();
                    todos.imagentrucha = R.drawable.muestrario_todos2;

                    materiales.add(todos);

                    for(final Material mat : materiales){

                        //creando views
                        View child = popup.inflate(R.layout.item_material_menu, null);
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                irMuestrario(mat.getId(), mat.getNombre());
                            }
                        });

                        ImageView imagen = (ImageView) child.findViewById(R.id.material_img);

                        // A zero imagentrucha marks a material from the adapter, whose image is a
                        // downloaded file. decodeFile returns null when the file is missing or
                        // cannot be decoded, which leaves the ImageView empty.
                        if(mat.imagentrucha == 0) {
                            Bitmap bmImg = BitmapFactory.decodeFile(mat.getImagenpath());
                            imagen.setImageBitmap(bmImg);
                        } else {
                            imagen.setImageResource(mat.imagentrucha);
                        }

                        lista.addView(child);

                    }

                    // The width is a fixed 120 pixels, so this list stays narrow whatever its
                    // content. The height wraps to the number of entries.
                    popupMuestrario = new PopupWindow(popupView, 120, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupMuestrario.showAsDropDown(view, 0, 0);
                    muestrarioBtn.setBackgroundResource(R.color.verde);
                } else {
                    if(padreActivo == null || padreActivo.compareToIgnoreCase("muestrario") != 0){
                        muestrarioBtn.setBackgroundResource(R.color.negro_menu);
                    }

                    popupMuestrario.dismiss();
                    popupMuestrario = null;
                }
            }
        });

        final LinearLayout ambientesBtn = (LinearLayout) findViewById(R.id.btn_ambientes);
        ambientesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_ambientes);

                if(popupAmbientes == null){
                    // A first launch without network stores no country, so the picker is shown
                    // instead.
                    ConfigMasisa confPais = ca.getConfig("pais");
                    if(confPais == null){
                        mostrarPaises();
                        return;
                    }
                    LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = popup.inflate(R.layout.menu_ambientes, null);
                    LinearLayout lista = (LinearLayout) popupView.findViewById(R.id.lista_menu_ambientes);

                    int paisInt = Integer.parseInt(confPais.getValue());
                    // Sections come from the local store for the selected country. An empty result
                    // still opens an empty popup.
                    ArrayList<Seccion> secciones = secAdapter.getSecciones(paisInt);

                    for(final Seccion sec : secciones){

                        //creando views
                        View child = popup.inflate(R.layout.item_seccion_menu, null);
                        child.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                irAmbiente(sec.getId(), sec.getNombre());
                            }
                        });

                        ImageView imagen = (ImageView) child.findViewById(R.id.imagen_seccion);
                        TextView titulo = (TextView) child.findViewById(R.id.titulo_seccion);

                        // Section images are always decoded from the downloaded file. A missing
                        // file gives a null bitmap and a blank image, while the title is still
                        // shown.
                        Bitmap bmImg = BitmapFactory.decodeFile(sec.getImagenpath());
                        imagen.setImageBitmap(bmImg);
                        titulo.setText(sec.getNombre());

                        lista.addView(child);

                    }

                    popupAmbientes = new PopupWindow(popupView, 120, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupAmbientes.showAsDropDown(view, 0, 0);
                    ambientesBtn.setBackgroundResource(R.color.verde);

                } else {
                    if(padreActivo == null || padreActivo.compareToIgnoreCase("ambientes") != 0){
                        ambientesBtn.setBackgroundResource(R.color.negro_menu);
                    }

                    popupAmbientes.dismiss();
                    popupAmbientes = null;
                }
            }
        });

        final LinearLayout redesBtn = (LinearLayout) findViewById(R.id.btn_redes);
        redesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_redes);
                // Redes needs the network. Offline it only shows the toast and leaves any open
                // popup as it is.
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(), "Redes sólo está disponible con conexión a internet", Toast.LENGTH_SHORT).show();
                } else {
                    if(popupRedes == null){
                        LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = popup.inflate(R.layout.menu_redes, null);
                        popupRedes = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupRedes.showAsDropDown(view, 0, 0);
                        redesBtn.setBackgroundResource(R.color.verde);
                    } else {
                        // Unlike the other popups, redes and masisa always go back to the dark
                        // background on close, without checking padreActivo.
                        popupRedes.dismiss();
                        popupRedes = null;
                        redesBtn.setBackgroundResource(R.color.negro_menu);
                    }
                }
            }
        });


        final LinearLayout masisaBtn = (LinearLayout) findViewById(R.id.btn_masisa);
        masisaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_masisa);
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(), "Masisa sólo está disponible con conexión a internet", Toast.LENGTH_SHORT).show();
                } else {
                    if(popupMasisa == null){
                        LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = popup.inflate(R.layout.menu_masisa, null);
                        popupMasisa = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupMasisa.showAsDropDown(view, 0, 0);
                        masisaBtn.setBackgroundResource(R.color.verde);
                    } else{
                        popupMasisa.dismiss();
                        popupMasisa = null;
                        masisaBtn.setBackgroundResource(R.color.negro_menu);
                    }
                }
            }
        });

        final LinearLayout opcionesBtn = (LinearLayout) findViewById(R.id.btn_opciones);
        opcionesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_opciones);
                if(popupOpciones == null){
                    LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = popup.inflate(R.layout.menu_opciones, null);

                    // Uses the token read in onCreate. When logged in, the popup hides login and
                    // shows logout and account editing; otherwise the layout's own visibility is
                    // kept.
                    if(token != null){
                        popupView.findViewById(R.id.iniciar_sesion_btn).setVisibility(View.GONE);
                        popupView.findViewById(R.id.deslogear_btn).setVisibility(View.VISIBLE);
                        popupView.findViewById(R.id.editar_cuenta_btn).setVisibility(View.VISIBLE);
                    }

                    popupOpciones = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupOpciones.showAsDropDown(view, 0, 0);
                    opcionesBtn.setBackgroundResource(R.color.verde);
                } else {
                    if(padreActivo == null || padreActivo.compareToIgnoreCase("opciones") != 0){
                        opcionesBtn.setBackgroundResource(R.color.negro_menu);
                    }

                    popupOpciones.dismiss();
                    popupOpciones = null;
                }
            }
        });

        // The last three buttons open their screens directly, with no popup, and only when the
        // network is available.
        final LinearLayout optimizadorBtn = (LinearLayout) findViewById(R.id.btn_optimizador);
        optimizadorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_optimizador);
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(), "El Optimizador sólo está disponible con conexión a internet", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ctx, OptimizadorActivity.class);
                    startActivity(intent);
                }

            }
        });

        final LinearLayout contactoBtn = (LinearLayout) findViewById(R.id.btn_contacto);
        contactoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_contacto);
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(), "Contacto sólo está disponible con conexión a internet", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ctx, ContactoActivity.class);
                    startActivity(intent);
                }

            }
        });

        final LinearLayout localesBtn = (LinearLayout) findViewById(R.id.btn_locales);
        localesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_locales);
                if(!isNetworkAvailable()){
                    Toast.makeText(getApplicationContext(), "Locales sólo está disponible con conexión a internet", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ctx, LocalesActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * These methods take a View so layouts can bind them as onClick handlers.
     */
    public void irNuevoProyecto(View view){
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_nuevo_proyecto);
        Intent intent = new Intent(this, SacarFotoActivity.class);
        startActivity(intent);
    }

    public void irVerProyectos(View view){
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_ver_proyectos);
        Intent intent = new Intent(this, ProyectosActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the material id as a string extra, for example id 7 becomes "7". The tap is tracked
     * with the material name appended to the label.
     */
    public void irMuestrario(int muestra, String textura){

        Intent intent = new Intent(this, MuestrarioActivity.class);
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_muestrario, textura);
        intent.putExtra("textura", "" + muestra);
        startActivity(intent);

    }

    /**
     * Same pattern as irMuestrario: the section id is sent as the string extra "sector", and the
     * section name goes into the tracked label.
     */
    public void irAmbiente(int sector, String texto){

        Intent intent = new Intent(this, AmbienteActivity.class);
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_ambientes, texto);
        intent.putExtra("sector", "" + sector);
        startActivity(intent);

    }

    /**
     * Deletes the stored token, returns to the main screen and finishes this one, so Back cannot
     * return to a logged-in screen. The token field of this instance is not cleared, but the
     * instance is closing.
     */
    public void deslogear(View view){
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_deslogear);
        ConfigAdapter ca = new ConfigAdapter(this);
        ca.deleteByName("token");

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    public void logear(View view){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void editarCuenta(View view){
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_editar_cuenta);
        Intent intent = new Intent(this, EditarCuentaActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the help layout as a popup the size of the whole display, centred over the main menu
     * view. It is kept in popInfo so Back or cerrarInfo can close it.
     */
    public void mostrarInfo(View view){
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_ayuda);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        LinearLayout ll = (LinearLayout) findViewById(R.id.menu_pricipal);
        LayoutInflater popup = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = popup.inflate(R.layout.info_layout, null);
        popInfo = new PopupWindow(popupView, width, height);

        popInfo.showAtLocation(ll, Gravity.CENTER,0,0);
    }

    /**
     * Online, refreshes the stored countries and then shows the cancelable picker, whether the
     * request succeeds, fails or returns malformed JSON. Offline, it shows the picker straight
     * away with whatever countries are already stored.
     */
    public void mostrarPaises(){
        if(isNetworkAvailable()){

            progressDialog = ProgressDialog.show(this, "", "Cargando", true);
            JsonRestClient.get("paises", null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject data) {

                    try {
                        JSONArray paises = data.getJSONArray("paises");
                        for(int i=0; i<paises.length(); i++){
                            Pais pais = new Pais(paises.getJSONObject(i));
                            // Each parsed country goes to the country adapter before the dialog
                            // opens, so the dialog can list it.
                            pa.checkPais(pais);

                        }

                    } catch (JSONException e) {
                        // A malformed entry stops the loop, but the countries already handled stay
                        // stored, and finally still opens the dialog.
                        e.printStackTrace();
                    } finally {
                        progressDialog.dismiss();
                        mostrarDialogPaises();
                    }
                }
                @Override
                public void onFailure(Throwable e) {
                    progressDialog.dismiss();
                    mostrarDialogPaises();
                }
            });

        } else{
            mostrarDialogPaises();
        }

    }

    /**
     * Uses the default constructor and leaves the dialog cancelable, unlike the first-run picker
     * in getPaisesYMostrar.
     */
    public void mostrarDialogPaises(){
        PaisesDialog dialog = new PaisesDialog();
        dialog.show(getFragmentManager(), "NoticeDialogFragment");
    }

    /**
     * Overload with a View parameter so a layout button can open the country picker.
     */
    public void mostrarPaises(View view){
        mostrarPaises();
    }

    /**
     * Called from the help layout's close button, so popInfo is expected to be open when this
     * runs.
     */
    public void cerrarInfo(View view){
        popInfo.dismiss();
        popInfo = null;
    }

    /**
     * The target address is stored in the tapped view's tag. It is tracked and then opened with
     * ACTION_VIEW, which hands it to whatever app handles that URI.
     */
    public void abrirUrl(View view){
        String url = view.getTag().toString();
        trackEvent(R.string.ga_categoria_navegacion, R.string.ga_label_url, url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Returns true only when there is an active network and it reports connected. It does not
     * check that the server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Back first closes the help overlay if it is open. Otherwise it finishes the screen, even if
     * a dropdown popup is showing.
     */
    @Override
    public void onBackPressed() {
        if(popInfo == null){
            finish();
        } else {
            popInfo.dismiss();
            popInfo = null;
        }
    }

    public void toast(String txt){
        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * First phase of the upload chain. It sets the shared flag only when there are new projects to
     * send; otherwise it goes straight to the edited-project phase.
     */
    private void checkUpdateProyectos(){
        proAdapter = new ProyectoAdapter(this);
        ArrayList<Proyecto> nuevos = proAdapter.getProyectosNuevos();

        if(nuevos.size() > 0) {
            updateState.setActualizando(true);
            encadenarSubida(nuevos, 0);
        } else {
            revisarActualizados();
        }
    }

    /**
     * Second phase: if any projects were edited, it sends them one at a time; otherwise it moves
     * on to pending deletions.
     */
    private void revisarActualizados(){
        ArrayList<Proyecto> proyectos = proAdapter.getProyectosActualizados();
        if(proyectos.size() > 0){
            updateState.setActualizando(true);
            encadenarUpdate(proyectos, 0);
        } else {
            revisarBorrados();
        }
    }

    /**
     * Uploads proyectos[i], then calls itself with i+1 from the success callback, so uploads run
     * strictly one after another. For example, with two new projects the calls go i=0, i=1, then
     * i=2; the flag is cleared there and revisarActualizados may set it again.
     */
    private void encadenarSubida(final ArrayList<Proyecto> proyectos, int i){
        if(i >= proyectos.size()){
            updateState.setActualizando(false);
            revisarActualizados();
        } else {
            Log.d("kziete", "pasada: " + i);
            RequestParams params = new RequestParams();
            final Proyecto pro = proyectos.get(i);
            final int siguiente = i+1;

            // Both the original photo and the processed image are sent as files in one multipart
            // request.
            File original = new File(pro.getOriginalpath());
            File imagen = new File(pro.getImagenpath());

            params.put("token", token);

            try {
                params.put("original",original);
                Log.d("kziete", "titulo: " + pro.getTitulo());
                params.put("imagen",imagen);
                params.put("titulo",pro.getTitulo());
                params.put("uuid", pro.getUuid());
            } catch(FileNotFoundException e){

            }

            // The server's reply carries the id of the stored record. It is saved as idarchivo, so
            // later update and delete calls can refer to that server record.
            JsonRestClient.post("subirproyecto", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject data) {
                    Log.d("kziete", data.toString());
                    try {
                        Log.d("kziete", "idPro: " + pro.getId());
                        int id = data.getInt("id");
                        Log.d("kziete", "idArchivoService: " + id);
                        pro.setIdarchivo(id);
                        Log.d("kziete", "idArchivoEnObjeto: " + pro.getIdarchivo());
                        // The local record is saved before the next upload starts, so a later
                        // failure does not lose ids already received.
                        proAdapter.updateProyectoById(pro);

                        Log.d("kziete", "Todo Ok " + id);
                        encadenarSubida(proyectos, siguiente);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        updateState.setActualizando(false);
                    }
                }
                @Override
                public void onFailure(Throwable e) {
                    // The chain stops here; the next screen opened online starts it again.
                    updateState.setActualizando(false);
                }
            });
        }
    }

    /**
     * Last phase: joins the server ids of all pending deletions with "|" and sends them in one
     * request; for example ids 12 and 40 become "12|40". On success the local sync records are
     * removed. On failure they are kept for the next run, and the flag is cleared either way.
     */
    public void revisarBorrados(){
        Log.d("kziete3", "revisarBorrados");
        final SyncAdapter sa = new SyncAdapter(this);
        final ConfigAdapter ca = new ConfigAdapter(this);

        final ArrayList<SyncProyecto> proyectos = sa.getSyncs();

        String[] lista = new String[proyectos.size()];
        Log.d("kziete3", "A Eliminar: " + proyectos.size());

        for(int i = 0; i < proyectos.size(); i++){
            // The empty string concatenation turns the numeric idarchivo into text for the joiner.
            lista[i] = "" + proyectos.get(i).getIdarchivo();
        }

        String pros = Joiner.on("|").join(lista);

        Log.d("kziete3", pros);

        RequestParams params = new RequestParams();
        params.put("proyectos", pros);
        params.put("token", ca.getConfig("token").getValue());

        JsonRestClient.post("borrarproyectomultiple", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                for(SyncProyecto sp : proyectos){
                    sa.deleteSync(sp);
                }
                updateState.setActualizando(false);
            }
            @Override
            public void onFailure(Throwable e) {
                updateState.setActualizando(false);
            }
        });

    }

    /**
     * Sends edited project i, and on success calls itself with i+1. After the last one it goes to
     * revisarBorrados, which is what clears the shared flag. A failure clears the flag and leaves
     * the remaining projects for the next run.
     */
    public void encadenarUpdate(final ArrayList<Proyecto> proyectos, int i){

        if(i >= proyectos.size()){
            revisarBorrados();
        } else {
            final int siguiente = i+1;
            final Proyecto pro = proyectos.get(i);

            ConfigAdapter ca = new ConfigAdapter(this);

            RequestParams params = new RequestParams();

            // The token is read from the config store again rather than taken from the field.
            String token = ca.getConfig("token").getValue();
            File imagen = new File(pro.getImagenpath());

            params.put("token", token);
            params.put("idarchivo", "" + pro.getIdarchivo());
            params.put("fecha", pro.getFecha());
            try {
                params.put("imagen",imagen);
            } catch(FileNotFoundException e){

            }

            JsonRestClient.post("actualizarproyecto", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject data) {
                    Log.d("kziete3", "actualizarproyecto: " + data.toString());
                    // Saving actualizado as 0 records that this edit has reached the server.
                    pro.setActualizado(0);
                    proAdapter.updateProyectoById(pro);
                    encadenarUpdate(proyectos, siguiente);
                }
                @Override
                public void onFailure(Throwable e) {
                    updateState.setActualizando(false);
                }
            });
        }

    }

    /**
     * Starts the content download chain, which runs getPaises, getMateriales, getSecciones,
     * descargarMateriales, descargarSecciones and then listoDescargas. Offline nothing happens,
     * and the content already stored stays in use.
     */
    public void getMenu(){
        if(isNetworkAvailable()){
            progressDialog = ProgressDialog.show(this, "", "Cargando", true);
            getPaises();
        }
    }

    /**
     * Stores the country list, then continues to materials. A failed or malformed response also
     * continues, so one bad request does not stop the chain.
     */
    public void getPaises(){

        JsonRestClient.get("paises", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {

                try {
                    JSONArray paises = data.getJSONArray("paises");
                    for(int i=0; i<paises.length(); i++){
                        Pais pais = new Pais(paises.getJSONObject(i));
                        pa.checkPais(pais);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    getMateriales();
                }
            }
            @Override
            public void onFailure(Throwable e) {
                getMateriales();
            }
        });
    }

    /**
     * Stores the chosen country id as decimal text, for example id 3 becomes "3", then downloads
     * that country's content if online.
     */
    @Override
    public void onPaisChange(Pais pais) {
        ca.setConfig(new ConfigMasisa("pais", ""+pais.getId()));
        Log.d("v2", "Pais Callback: " + pais.getNombre());
        getMenu();
    }

    /**
     * First-run variant: after refreshing the countries it shows a picker that cannot be
     * cancelled, both on success and on failure, so a country is always chosen before the menus
     * need it.
     */
    public void getPaisesYMostrar(){

        JsonRestClient.get("paises", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {

                try {
                    JSONArray paises = data.getJSONArray("paises");
                    for(int i=0; i<paises.length(); i++){
                        Pais pais = new Pais(paises.getJSONObject(i));
                        pa.checkPais(pais);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {

                    PaisesDialog dialog = new PaisesDialog(false);
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), "NoticeDialogFragment");

                }
            }
            @Override
            public void onFailure(Throwable e) {
                PaisesDialog dialog = new PaisesDialog(false);
                dialog.setCancelable(false);
                dialog.show(getFragmentManager(), "NoticeDialogFragment");
            }
        });

    }

    /**
     * Requests the path "materiales/" followed by the stored country id, for example
     * "materiales/3", and passes each entry to the material adapter.
     */
    public void getMateriales(){
        JsonRestClient.get("materiales/"+ca.getConfig("pais").getValue(), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {

                try {
                    JSONArray materiales = data.getJSONArray("materiales");
                    for(int i=0; i<materiales.length(); i++){
                        Material mat = new Material(materiales.getJSONObject(i));
                        matAdapter.checkMaterial(mat);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    getSecciones();
                }
            }
            @Override
            public void onFailure(Throwable e) {
                getSecciones();
            }
        });
    }

    /**
     * Same as getMateriales, for "secciones/<country id>". The next stage then downloads the
     * images of whatever is now stored.
     */
    public void getSecciones(){
        JsonRestClient.get("secciones/"+ca.getConfig("pais").getValue(), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {

                try {
                    JSONArray secciones = data.getJSONArray("secciones");
                    for(int i=0; i<secciones.length(); i++){
                        Seccion sec = new Seccion(secciones.getJSONObject(i));
                        secAdapter.checkSeccion(sec);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    descargarMateriales();
                }
            }
            @Override
            public void onFailure(Throwable e) {
                descargarMateriales();
            }
        });
    }

    /**
     * Reads the stored materials for the country, including the ones just fetched, and downloads
     * their images one at a time. With none, it skips straight to sections.
     */
    public void descargarMateriales(){

        int paisInt = Integer.parseInt(ca.getConfig("pais").getValue());
        ArrayList<Material> materiales = matAdapter.getMateriales(paisInt);

        if(materiales.size() > 0) {
            contadorMateriales = 0;
            cadenaMaterial(0, materiales);
        }
        else{
            descargarSecciones();
        }
    }

    /**
     * Same step for sections. With no sections, the chain ends immediately in listoDescargas.
     */
    public void descargarSecciones(){

        int paisInt = Integer.parseInt(ca.getConfig("pais").getValue());
        ArrayList<Seccion> secciones = secAdapter.getSecciones(paisInt);

        if(secciones.size() > 0) {
            contadorSecciones = 0;
            cadenaSeccion(0, secciones);
        }
        else
            listoDescargas();
    }

    /**
     * Dismisses the progress dialog that getMenu opened, then offers the sync dialog when a
     * country is stored.
     */
    public void listoDescargas(){
        progressDialog.dismiss();

        if(ca.getConfig("pais") != null){
            SincronizarDialog dialog = new SincronizarDialog();
            dialog.show(getFragmentManager(), "SincronizarDialog");
        }
    }

    /**
     * Downloads the image for materiales[posicion], saves the material again once the download
     * callback fires, then moves to the next one. For 3 materials the callbacks raise the counter
     * to 1, 2 and then 3, and at 3 the chain moves on to sections.
     */
    public void cadenaMaterial(int posicion, ArrayList<Material> materiales){

        final int posicionFinal = posicion+1;
        final Material mat = materiales.get(posicion);

        mat.downloadImage(new MiCallback() {
            @Override
            public void doCallback() {
                matAdapter.updateMaterial(mat);
                contadorMateriales++;

                if(contadorMateriales >= materiales.size()){
                    descargarSecciones();
                }else{
                    cadenaMaterial(posicionFinal, materiales);
                }

            }
        });

    }

    /**
     * Mirrors cadenaMaterial for sections. When the counter reaches the list size, the whole
     * download chain ends in listoDescargas.
     */
    public void cadenaSeccion(int posicion, ArrayList<Seccion> secciones){

        final int posicionFinal = posicion+1;
        final Seccion sec = secciones.get(posicion);

        sec.downloadImage(new MiCallback() {
            @Override
            public void doCallback() {
                secAdapter.updateSeccion(sec);
                contadorSecciones++;

                if(contadorSecciones >= secciones.size()){
                    listoDescargas();
                }else{
                    cadenaSeccion(posicionFinal, secciones);
                }

            }
        });

    }

    /**
     * Sets the screen name on the shared tracker and then sends a screen-view hit. The name stays
     * set on the tracker for hits sent later.
     */
    public void trackScreen(String nombre){
        tracker.setScreenName(nombre);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Every event uses the tap action. The category and label are string resource ids resolved
     * here.
     */
    public void trackEvent(int categoria, int label){
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(categoria))
                .setAction(getString(R.string.ga_accion_tap))
                .setLabel(getString(label))
                .build());
    }

    /**
     * Appends a detail to the resolved label, for example the muestrario label followed by " > "
     * and the material name.
     */
    public void trackEvent(int categoria, int label, String detalle){
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(categoria))
                .setAction(getString(R.string.ga_accion_tap))
                .setLabel(getString(label) + " > " + detalle)
                .build());
    }

    /**
     * Uses the given text as the whole label, without a label resource.
     */
    public void trackEvent(int categoria, String detalle){
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getString(categoria))
                .setAction(getString(R.string.ga_accion_tap))
                .setLabel(detalle)
                .build());
    }
}

/*
 * Tests the projects feature end to end: taking a photo, drawing on it, saving it locally,
 * uploading it, merging the project list with the server's, editing and deleting from the detail
 * screen, and queuing offline changes until a screen opens online. `Medios` answers media-store
 * calls, and `nuevoProyecto` plays the camera by writing a grey JPEG where it was asked. Drawing
 * is checked by rendering the canvas and testing its centre pixel with `centro` and `rojo`. State
 * is compared on two sides: the local database read through `ProyectoAdapter`, looked up by title,
 * and `servidor.proyectos`, looked up by uuid.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cl.dalvaro.db.ProyectoAdapter;
import cl.dalvaro.db.SyncAdapter;
import cl.dalvaro.modelo.Proyecto;
import cl.dalvaro.utils.DrawingViewPropio;
import cl.dalvaro.utils.MyApp;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ProyectosTest extends PruebaBase {

	/** The device's media store, which hands the camera a file it is asked to fill. */
	public static class Medios extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle respuesta = new Bundle();
			respuesta.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return respuesta;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Runs before each test: registers `Medios` under the media-store authority and stores country
	 * "1".
	 */
	@Before
	public void conPais() {
		Robolectric.setupContentProvider(Medios.class, MediaStore.AUTHORITY);
		guardarConfig("pais", "1");
	}


	/**
	 * Builds a new adapter on the application context on every call.
	 */
	private static ProyectoAdapter proyectos() {
		return new ProyectoAdapter(RuntimeEnvironment.getApplication());
	}

	/** Menu, "Nuevo proyecto", and the camera's side: a grey photo written where it was asked. */
	private static Activity nuevoProyecto() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_proyectos).performClick();
		tocarTexto(ultimoPopup().getContentView(), "Nuevo proyecto");
		SacarFotoActivity sacar = Robolectric.buildActivity(SacarFotoActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		Intent camara = shadowOf(sacar).getNextStartedActivityForResult().intent;
		// If `SacarFotoActivity` did not ask for the camera, as happens without a session, the
		// activity itself is returned so the caller can check where it went instead.
		if (camara == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(camara.getAction())) {
			return sacar;
		}
		// A 400×300 grey bitmap is written as a JPEG at quality 95 to the file named in
		// `EXTRA_OUTPUT`.
		Bitmap foto = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		foto.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(new File(((Uri) camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
			foto.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Delivers the camera result, after which the photo screen must finish.
		shadowOf(sacar).receiveResult(camara, Activity.RESULT_OK, null);
		assertTrue(sacar.isFinishing());
		Intent editor = null;
		// Drains every started intent and keeps the first one aimed at `NuevoProyectoActivity`.
		// Draining also empties the queue.
		for (Intent i = shadowOf(sacar).getNextStartedActivity(); i != null; i = shadowOf(sacar).getNextStartedActivity()) {
			if (editor == null && i.getComponent() != null
					&& i.getComponent().getClassName().equals(NuevoProyectoActivity.class.getName())) {
				editor = i;
			}
		}
		return Robolectric.buildActivity(NuevoProyectoActivity.class, editor).setup().get();
	}

	/**
	 * The drawing view is the first child of `frameCamara`.
	 */
	private static DrawingViewPropio lienzo(Activity editor) {
		return (DrawingViewPropio) ((LinearLayout) editor.findViewById(R.id.frameCamara)).getChildAt(0);
	}

	/** A stroke across the middle of the canvas, in the colour picked from the swatches. */
	private static void trazar(Activity editor, String color) {
		trazar(editor, color, 0.5f);
	}

	/** The same stroke, passing through height alto (a fraction of the canvas) halfway. */
	private static void trazar(Activity editor, String color, float alto) {
		// Picks the colour from the swatch popup by its label.
		editor.findViewById(R.id.colores_menu).performClick();
		tocarTexto(ultimoPopup().getContentView(), color);
		DrawingViewPropio dw = lienzo(editor);
		// The stroke runs from 10% to 90% of the width at mid-height and passes through (50%,
		// `alto`). With `alto` 0.5 a freehand stroke crosses the centre; with 0.1 it bends towards
		// the top and misses it.
		float y = dw.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		dw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dw.getWidth() * 0.1f, y, 0));
		dw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dw.getWidth() * 0.5f, dw.getHeight() * alto, 0));
		dw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dw.getWidth() * 0.9f, y, 0));
	}

	/** Colour at the middle of an image file. */
	private static int centro(String path) {
		return centro(BitmapFactory.decodeFile(path));
	}

	/**
	 * Reads the pixel at half width and half height; for a 400×300 image that is (200, 150).
	 */
	private static int centro(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * True for a strong red: red above 180 and green below 90. Grey has equal channels, so it
	 * always fails.
	 */
	private static boolean rojo(int c) {
		return Color.red(c) > 180 && Color.green(c) < 90;
	}

	/** Saves with this title through the title dialog. */
	private static void grabar(NuevoProyectoActivity editor, String titulo) {
		editor.grabarProyecto(null);
		AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialogo).getView()).setText(titulo);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Returns once the progress dialog appears, that is when saving has started, not when it
		// ends.
		esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	/**
	 * Looks through `servidor.proyectos` for the uuid while holding the `servidor` monitor.
	 * Returns `null` if the uuid is not there.
	 */
	private JSONObject enServidor(String uuid) throws Exception {
		synchronized (servidor) {
			for (JSONObject p : servidor.proyectos) {
				if (p.getString("uuid").equals(uuid)) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first local project with this title, or `null` if there is none.
	 */
	private static Proyecto local(String titulo) {
		for (Proyecto p : proyectos().getProyectos()) {
			if (p.getTitulo().equals(titulo)) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void unProyectoNuevoSeDibujaSeGuardaYSeSube() throws Exception {
		nuevaCuentaIngresada();
		NuevoProyectoActivity editor = (NuevoProyectoActivity) nuevoProyecto();
		DrawingViewPropio dw = lienzo(editor);
		// `grabar` renders the canvas over the photo. With no strokes, the centre is the grey of
		// the photo.
		assertTrue(!rojo(centro(dw.grabar(editor.fotito))));
		trazar(editor, "Rojo");
		assertTrue(rojo(centro(dw.grabar(editor.fotito))));
		// `undo` removes the last stroke, and `limpiarCanvas` removes every stroke.
		editor.undo(null);
		assertTrue(!rojo(centro(dw.grabar(editor.fotito))));
		trazar(editor, "Rojo");
		editor.limpiarCanvas(null);
		assertTrue(!rojo(centro(dw.grabar(editor.fotito))));

		trazar(editor, "Rojo");
		grabar(editor, "Cocina nueva");
		esperar(() -> shadowOf(editor).peekNextStartedActivity() != null);
		assertEquals(ProyectosActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Proyecto p = local("Cocina nueva");
		assertTrue(rojo(centro(p.getImagenpath())));
		JSONObject subido = enServidor(p.getUuid());
		// After the upload, the server's id is kept locally as `idarchivo`.
		assertEquals(subido.getInt("id"), p.getIdarchivo());
		assertEquals("Cocina nueva", subido.getString("titulo"));
	}

	@Test
	public void laLineaLaGomaYLaOpacidadCambianElTrazo() throws Exception {
		nuevaCuentaIngresada();
		NuevoProyectoActivity editor = (NuevoProyectoActivity) nuevoProyecto();
		DrawingViewPropio dw = lienzo(editor);
		// Passing through `alto` 0.1, a freehand stroke misses the centre. The "Línea" tool draws
		// straight from the down point to the up point, which both lie at mid-height, so the same
		// gesture crosses it.
		trazar(editor, "Rojo", 0.1f);
		assertTrue(!rojo(centro(dw.grabar(editor.fotito))));

		editor.findViewById(R.id.lapiz_menu).performClick();
		tocarTexto(ultimoPopup().getContentView(), "Línea");
		trazar(editor, "Rojo", 0.1f);
		assertTrue(rojo(centro(dw.grabar(editor.fotito))));

		editor.findViewById(R.id.lapiz_menu).performClick();
		// The eraser, drawn over the centre, brings it back to grey: red and green within 10 of
		// each other.
		tocarTexto(ultimoPopup().getContentView(), "Goma");
		trazar(editor, "Rojo");
		int borrado = centro(dw.grabar(editor.fotito));
		assertTrue(Math.abs(Color.red(borrado) - Color.green(borrado)) < 10);

		editor.findViewById(R.id.lapiz_menu).performClick();
		tocarTexto(ultimoPopup().getContentView(), "Lápiz");
		editor.findViewById(R.id.alpha_menu).performClick();
		((SeekBar) ultimoPopup().getContentView().findViewById(R.id.alpha_pincel)).setProgress(100);
		trazar(editor, "Rojo");
		int tenue = centro(dw.grabar(editor.fotito));
		assertTrue(Integer.toHexString(tenue), Color.red(tenue) > Color.green(tenue) + 40 && !rojo(tenue));
	}

	@Test
	public void sinConexionElProyectoQuedaGuardadoSinSubir() throws Exception {
		nuevaCuentaIngresada();
		NuevoProyectoActivity editor = (NuevoProyectoActivity) nuevoProyecto();
		conectado(false);
		trazar(editor, "Azul");
		grabar(editor, "Sin red");
		assertEquals(ProyectosActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		Proyecto p = local("Sin red");
		// A project saved offline keeps `idarchivo` -1 and is not on the server.
		assertEquals(-1, p.getIdarchivo());
		assertNull(enServidor(p.getUuid()));

		conectado(true);
		((MyApp) RuntimeEnvironment.getApplication()).setActualizando(true);
		// Back online, saving it again under the same title uploads it, and `idarchivo` becomes
		// the server's id.
		grabar(editarDesdeDetalle(p, false), "Sin red");
		esperar(() -> local("Sin red").getIdarchivo() > 0);
		assertEquals(enServidor(p.getUuid()).getInt("id"), local("Sin red").getIdarchivo());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void elLienzoMideLoQueLaFotoEnPixelesYSigueAlRecrearLaPantalla() throws Exception {
		nuevaCuentaIngresada();
		NuevoProyectoActivity editor = (NuevoProyectoActivity) nuevoProyecto();
		DisplayMetrics pantalla = new DisplayMetrics();
		editor.getWindowManager().getDefaultDisplay().getMetrics(pantalla);
		assertEquals(pantalla.heightPixels * 4 / 3f, lienzo(editor).getLayoutParams().width, 1);

		// After the activity is recreated, `imageView1` still shows an image.
		NuevoProyectoActivity recreado = Robolectric.buildActivity(NuevoProyectoActivity.class, editor.getIntent())
				.setup().recreate().get();
		assertEquals(View.VISIBLE, recreado.findViewById(R.id.imageView1).getVisibility());
		assertNotNull(((android.widget.ImageView) recreado.findViewById(R.id.imageView1)).getDrawable());
	}

	@Test
	public void sinSesionNoSeAbreLaCamaraSinoElIngreso() throws Exception {
		Activity sacar = nuevoProyecto();
		assertTrue(sacar instanceof SacarFotoActivity);
		Intent login = shadowOf(sacar).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent names `SacarFotoActivity` as the caller to return to. The project list
		// also sends a user without a session to login.
		assertEquals(SacarFotoActivity.class.getName(), login.getStringExtra("caller"));
		assertTrue(sacar.isFinishing());

		ProyectosActivity lista = Robolectric.buildActivity(ProyectosActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens the project list and waits until the grid has an adapter and the latest dialog is no
	 * longer showing.
	 */
	private static ProyectosActivity abrirLista() {
		ProyectosActivity lista = Robolectric.buildActivity(ProyectosActivity.class).setup().get();
		esperar(() -> ((GridView) lista.findViewById(R.id.gridView1)).getAdapter() != null
				&& !ShadowDialog.getLatestDialog().isShowing());
		return lista;
	}

	/** A project made in the editor and uploaded, as a list of projects sees it. */
	private Proyecto subido(String titulo) throws Exception {
		NuevoProyectoActivity editor = (NuevoProyectoActivity) nuevoProyecto();
		trazar(editor, "Rojo");
		grabar(editor, titulo);
		// Waits until the upload has given the project a server id.
		esperar(() -> local(titulo).getIdarchivo() > 0);
		return local(titulo);
	}

	@Test
	public void laListaSeMezclaConLaDelServidorYAbreElDetalle() throws Exception {
		nuevaCuentaIngresada();
		Proyecto remoto = subido("Remoto");
		// The uploaded project is removed locally, image included, and an orphan with server id
		// 999 is added. Opening the list must download Remoto again with both its images and drop
		// the orphan, which the server does not have.
		proyectos().deleteProyecto(remoto);
		new File(remoto.getImagenpath()).delete();
		Proyecto huerfano = new Proyecto();
		huerfano.setTitulo("Huérfano");
		huerfano.setIdarchivo(999);
		proyectos().setProyecto(huerfano);

		ProyectosActivity lista = abrirLista();
		GridView grid = (GridView) lista.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());
		Proyecto bajado = local("Remoto");
		assertEquals(remoto.getIdarchivo(), bajado.getIdarchivo());
		assertTrue(rojo(centro(bajado.getImagenpath())));
		assertTrue(new File(bajado.getOriginalpath()).length() > 0);
		assertNull(local("Huérfano"));

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent detalle = shadowOf(lista).getNextStartedActivity();
		assertEquals(bajado.getId(), detalle.getIntExtra("id", -1));
	}

	@Test
	public void unaImagenQueNoSePuedeGuardarIgualMuestraLaLista() throws Exception {
		nuevaCuentaIngresada();
		proyectos().deleteProyecto(subido("Remoto"));
		// A plain file is created at this path under Pictures. The list must still load, and the
		// downloaded project is then left without an image path.
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "acme");
		album.getParentFile().mkdirs();
		assertTrue(album.createNewFile());
		abrirLista();
		assertNull(local("Remoto").getImagenpath());
	}

	private static ProyectoDetalle detalle(Proyecto p) {
		return Robolectric.buildActivity(ProyectoDetalle.class, new Intent().putExtra("id", p.getId())).setup().get();
	}

	/**
	 * Taps "Editar original" or "Editar" on the detail screen and builds the editor from the
	 * intent it started.
	 */
	private static NuevoProyectoActivity editarDesdeDetalle(Proyecto p, boolean original) {
		ProyectoDetalle detalle = detalle(p);
		tocarTexto(detalle.getWindow().getDecorView(), original ? "Editar original" : "Editar");
		return Robolectric.buildActivity(NuevoProyectoActivity.class, shadowOf(detalle).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void elDetalleEditaLaImagenEditadaOLaOriginalYUnTituloNuevoLaBifurca() throws Exception {
		nuevaCuentaIngresada();
		Proyecto p = subido("Living");
		// "Editar" opens the drawn image, which is red at the centre; "Editar original" opens the
		// grey photo.
		assertTrue(rojo(centro(editarDesdeDetalle(p, false).fotito)));
		NuevoProyectoActivity editor = editarDesdeDetalle(p, true);
		assertTrue(!rojo(centro(editor.fotito)));

		trazar(editor, "Verde");
		// Saving under a new title creates a separate project. The original stays both locally and
		// on the server.
		grabar(editor, "Living verde");
		esperar(() -> local("Living verde") != null && local("Living verde").getIdarchivo() > 0);
		assertNotNull(local("Living"));
		assertTrue(local("Living verde").getId() != p.getId());
		assertNotNull(enServidor(local("Living verde").getUuid()));
		assertNotNull(enServidor(p.getUuid()));
	}

	/**
	 * The loop drains whatever the detail screen started on opening, so the wait below only sees
	 * what the deletion starts. The deletion is confirmed with the dialog's positive button.
	 */
	private static void borrarDesdeDetalle(Proyecto p) {
		ProyectoDetalle detalle = detalle(p);
		while (shadowOf(detalle).getNextStartedActivity() != null) {
			// only what this delete starts is awaited below
		}
		detalle.borrarProyecto(null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		esperar(() -> shadowOf(detalle).peekNextStartedActivity() != null);
	}

	@Test
	public void borrarEnLineaLoQuitaDeAmbosLadosYSinConexionQuedaEnCola() throws Exception {
		nuevaCuentaIngresada();
		Proyecto uno = subido("Uno");
		Proyecto dos = subido("Dos");

		borrarDesdeDetalle(uno);
		assertNull(local("Uno"));
		assertNull(enServidor(uno.getUuid()));

		conectado(false);
		borrarDesdeDetalle(dos);
		assertNull(local("Dos"));
		// Offline, the deletion is removed locally at once and queued in `SyncAdapter` with its
		// server id, while the server still has the project.
		assertEquals(dos.getIdarchivo(), new SyncAdapter(RuntimeEnvironment.getApplication()).getSyncs().get(0).getIdarchivo());
		assertNotNull(enServidor(dos.getUuid()));

		conectado(true);
		((MyApp) RuntimeEnvironment.getApplication()).setActualizando(true);
		abrirLista();
		assertNull(local("Dos"));
	}

	@Test
	public void alAbrirUnaPantallaEnLineaSeSincronizaTodoLoPendiente() throws Exception {
		nuevaCuentaIngresada();
		Proyecto editado = subido("Editado");
		Proyecto borrado = subido("Borrado");
		conectado(false);
		NuevoProyectoActivity editor = (NuevoProyectoActivity) nuevoProyecto();
		trazar(editor, "Rojo");
		grabar(editor, "Nuevo");
		NuevoProyectoActivity cambio = editarDesdeDetalle(editado, false);
		cambio.limpiarCanvas(null);
		grabar(cambio, "Editado");
		// An edit saved offline marks the project with `actualizado` 1.
		assertEquals(1, local("Editado").getActualizado());
		borrarDesdeDetalle(borrado);
		String imagenAntes = enServidor(editado.getUuid()).getString("imagen");

		conectado(true);
		// With the server down, the sync started by opening the list ends without uploading
		// anything. Once the server is back, opening `MainActivity` syncs everything: the queue
		// empties, Nuevo gets its server id, Editado is cleared to 0 with a matching
		// `fechaEdicion` and a new image, and Borrado is deleted from the server.
		servidor.caido = true;
		abrirLista();
		esperar(() -> !((MyApp) RuntimeEnvironment.getApplication()).getActualizando());
		assertEquals(-1, local("Nuevo").getIdarchivo());
		servidor.caido = false;
		Robolectric.buildActivity(MainActivity.class).setup();
		esperar(() -> !((MyApp) RuntimeEnvironment.getApplication()).getActualizando()
				&& new SyncAdapter(RuntimeEnvironment.getApplication()).getSyncs().isEmpty());
		assertEquals(enServidor(local("Nuevo").getUuid()).getInt("id"), local("Nuevo").getIdarchivo());
		assertEquals(0, local("Editado").getActualizado());
		assertEquals(local("Editado").getFecha(), enServidor(editado.getUuid()).getString("fechaEdicion"));
		assertNotEquals(imagenAntes, enServidor(editado.getUuid()).getString("imagen"));
		assertNull(enServidor(borrado.getUuid()));
	}
}

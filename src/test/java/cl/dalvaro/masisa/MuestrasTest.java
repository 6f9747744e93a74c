/*
 * Tests the sample catalogue ("muestrario"): per-material and all-samples listings, offline use of
 * stored samples, the zoom screen, and asking for a sample through login. `abrirMuestrario` taps a
 * popup entry and builds the screen it starts. `lista` waits for that screen's list adapter.
 * `titulos` turns each row into "name:logoCount" for one-line comparisons. `abrirMuestrario` and
 * `lista` are static and package-visible, so other test classes in the package can call them.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cl.dalvaro.utils.MyScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MuestrasTest extends PruebaBase {

	/** Taps entry i of the Muestrario popup and opens the catalogue screen it asks for. */
	static MuestrarioActivity abrirMuestrario(BaseActivity main, int i) {
		main.findViewById(R.id.btn_muestrario).performClick();
		LinearLayout lista = (LinearLayout) ultimoPopup().getContentView().findViewById(R.id.lista_menu_muestrario);
		lista.getChildAt(i).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(MuestrarioActivity.class, intent).setup().get();
	}

	/**
	 * Waits for the list's adapter. The always-true wait after it gives any pending update one
	 * more chance to run before the list is returned.
	 */
	static TwoWayView lista(MuestrarioActivity m) {
		esperar(() -> ((TwoWayView) m.findViewById(R.id.muestrario_list_view)).getAdapter() != null);
		esperar(() -> true);
		return (TwoWayView) m.findViewById(R.id.muestrario_list_view);
	}

	/**
	 * Renders each row and reads its name and the number of children in its top-right logo strip.
	 */
	private static ArrayList<String> titulos(TwoWayView lista) {
		ArrayList<String> titulos = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			titulos.add(((TextView) fila.findViewById(R.id.muestrario_item_nombre)).getText() + ":"
					+ ((LinearLayout) fila.findViewById(R.id.top_right_nuevo)).getChildCount());
		}
		return titulos;
	}


	@Test
	public void elMuestrarioDeUnMaterialListaSoloSusMuestrasConSusLogos() {
		BaseActivity main = CatalogoTest.instalarCon("Chile");
		// Entry 0 opens a single material, which has a header and two samples. Entry 2 lists all
		// three samples and hides the header.
		MuestrarioActivity m = abrirMuestrario(main, 0);
		assertEquals("Enchapado", ((TextView) m.findViewById(R.id.nombre_muestrario)).getText().toString());
		assertEquals("[Cerezo:1, Nogal:2]", titulos(lista(m)).toString());

		TextView descripcion = (TextView) m.findViewById(R.id.muestrario_descripcion);
		assertEquals(View.GONE, descripcion.getVisibility());
		// Tapping the same text twice shows the description and then hides it again.
		tocarTexto(m.findViewById(R.id.contenedor_muestrario), "Ver descripción");
		assertEquals(View.VISIBLE, descripcion.getVisibility());
		assertEquals("Tablero con chapa de madera natural.", descripcion.getText().toString());
		tocarTexto(m.findViewById(R.id.contenedor_muestrario), "Ver descripción");
		assertEquals(View.GONE, descripcion.getVisibility());

		MuestrarioActivity todos = abrirMuestrario(main, 2);
		assertEquals(3, lista(todos).getAdapter().getCount());
		assertEquals(View.GONE, todos.findViewById(R.id.contenedor_muestrario).getVisibility());
	}

	@Test
	public void sinConexionYSinNadaGuardadoAvisa() {
		guardarConfig("pais", "1");
		conectado(false);
		// With no connection and nothing stored for texture "0", the screen shows the toast and an
		// empty list.
		MuestrarioActivity vacio = Robolectric.buildActivity(MuestrarioActivity.class,
				new Intent().putExtra("textura", "0")).setup().get();
		assertEquals("Sin conexión, debe conectarse para descargar esta sección del muestrario",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, lista(vacio).getAdapter().getCount());
	}

	@Test
	public void sinConexionListaLasMuestrasGuardadas() {
		BaseActivity main = CatalogoTest.instalarCon("Chile");
		conectado(false);
		// After the catalogue has been installed, entry 1 still lists its stored samples offline,
		// and again when online with the server down.
		MuestrarioActivity m = abrirMuestrario(main, 1);
		assertEquals("[Nogal:2, Roble:1]", titulos(lista(m)).toString());

		conectado(true);
		servidor.caido = true;
		assertEquals("[Nogal:2, Roble:1]", titulos(lista(abrirMuestrario(main, 1))).toString());
	}

	@Test
	public void elZoomAgrandaLaMuestraYElMarcadorSigueAlScroll() {
		BaseActivity main = CatalogoTest.instalarCon("Chile");
		TwoWayView lista = lista(abrirMuestrario(main, 1));
		// Clicking row 0 (Nogal) starts the zoom screen. Window focus is delivered, as it would be
		// for a screen actually shown.
		lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
		Intent intent = shadowOf((MuestrarioActivity) lista.getContext()).getNextStartedActivity();
		ZoomMuestraActivity zoom = Robolectric.buildActivity(ZoomMuestraActivity.class, intent).setup()
				.windowFocusChanged(true).get();
		assertEquals("Nogal", ((TextView) zoom.findViewById(R.id.nombre_textura_zoom)).getText().toString());

		View img = zoom.findViewById(R.id.img_muestra);
		int ancho = img.getLayoutParams().width;
		assertTrue(ancho > 0);
		// One "+" step moves the seek bar to 10 and widens the image by 10%: for example, a width
		// of 500 becomes `(int) (500 * 1.1f)` = 550.
		tocarTexto(zoom.getWindow().getDecorView(), "+");
		assertEquals(10, ((SeekBar) zoom.findViewById(R.id.zoom_muestra)).getProgress());
		assertEquals((int) (ancho * 1.1f), img.getLayoutParams().width);

		// Lets posted main-looper work run for 100 ms before scrolling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		MyScrollView sv = (MyScrollView) zoom.findViewById(R.id.scrolleable);
		View marcador = zoom.findViewById(R.id.dragable);
		// Scrolling to 300 must move the marker to a positive top margin.
		sv.scrollTo(0, 300);
		int margen = ((FrameLayout.LayoutParams) marcador.getLayoutParams()).topMargin;
		assertTrue("marker at " + margen, margen > 0);

		long t = SystemClock.uptimeMillis();
		// Dragging the marker down to y 2000 must move the marker further down and scroll the view
		// past 300.
		marcador.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		marcador.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		marcador.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
		assertTrue(((FrameLayout.LayoutParams) marcador.getLayoutParams()).topMargin > margen);
		assertTrue(sv.getScrollY() > 300);
	}

	@Test
	public void pedirUnaMuestraSinSesionPasaPorElIngresoYVuelve() throws Exception {
		BaseActivity main = CatalogoTest.instalarCon("Chile");
		TwoWayView lista = lista(abrirMuestrario(main, 1));
		MuestrarioActivity m = (MuestrarioActivity) lista.getContext();
		// The tag button on row 1 (Roble) asks for that sample.
		lista.getAdapter().getView(1, null, lista).findViewById(R.id.tag_muestra).performClick();
		Intent pedido = shadowOf(m).getNextStartedActivity();
		assertEquals("Roble", pedido.getStringExtra("muestra"));

		// Without a session, the form starts login and finishes itself.
		SolicitarMuestraActivity sinSesion = Robolectric.buildActivity(SolicitarMuestraActivity.class, pedido).setup().get();
		Intent login = shadowOf(sinSesion).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(sinSesion.isFinishing());

		// `ingresar` with the login intent returns the intent back to the form, still carrying the
		// sample name.
		Intent vuelta = ingresar(login, "demo@correo.example", "demo1234");
		SolicitarMuestraActivity form = Robolectric.buildActivity(SolicitarMuestraActivity.class, vuelta).setup().get();
		assertEquals("Roble", ((TextView) form.findViewById(R.id.muestra_titulo)).getText().toString());
		esperar(() -> ((EditText) form.findViewById(R.id.contacto_email)).length() > 0);
		assertEquals("Usuario Demo", ((EditText) form.findViewById(R.id.contacto_nombre)).getText().toString());
		assertEquals("demo@correo.example", ((EditText) form.findViewById(R.id.contacto_email)).getText().toString());

		// With the server down, sending shows "Error" and closes the progress dialog. Back online,
		// an empty message is refused with "Falta el campo mensaje" and the form stays open.
		servidor.caido = true;
		form.enviar(null);
		esperar(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		servidor.caido = false;
		form.enviar(null);
		esperar(() -> "Falta el campo mensaje".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!form.isFinishing());

		((EditText) form.findViewById(R.id.contacto_mensaje)).setText("Quiero una muestra");
		form.enviar(null);
		esperar(() -> "Solicitud enviada correctamente".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		// The test server keeps each received message, and the last one must carry the sample and
		// the text that was typed.
		Map<String, String> recibido = servidor.mensajes.get(servidor.mensajes.size() - 1);
		assertEquals("Roble", recibido.get("muestra"));
		assertEquals("Quiero una muestra", recibido.get("mensaje"));
	}
}

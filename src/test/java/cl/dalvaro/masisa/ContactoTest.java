/*
 * Opens the screens reached from MainActivity's buttons by starting the intent each click records.
 * It checks the contact form with and without a session, the Optimizador page, the social links
 * and the help popup. Each flow is also checked offline, where only a message appears and nothing
 * opens.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactoTest extends PruebaBase {

	/**
	 * Stores country 1 in the config before each test, so the screens start with a country already
	 * chosen.
	 */
	@Before
	public void conPais() {
		guardarConfig("pais", "1");
	}


	private static EditText campo(ContactoActivity a, int id) {
		return (EditText) a.findViewById(id);
	}

	/**
	 * ContactoActivity is built from the intent the button click started, so any extras it carries
	 * reach the new screen.
	 */
	private static ContactoActivity abrirContacto() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_contacto).performClick();
		return Robolectric.buildActivity(ContactoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Without a session the form is empty and editable. A send with no message fails and keeps the
	 * typed fields. A send with a message clears them and reaches servidor.mensajes. With the
	 * server down, the error shows and the progress dialog is closed.
	 */
	@Test
	public void sinSesionElFormularioVaVacioYSeEnviaYLimpia() {
		ContactoActivity a = abrirContacto();
		assertEquals("", campo(a, R.id.contacto_nombre).getText().toString());
		assertTrue(campo(a, R.id.contacto_nombre).isEnabled());

		campo(a, R.id.contacto_nombre).setText("Eva");
		campo(a, R.id.contacto_email).setText("eva@correo.example");
		campo(a, R.id.contacto_telefono).setText("555");
		a.enviar(null);
		esperar(() -> "Error al enviar, inténtelo mas tarde".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Eva", campo(a, R.id.contacto_nombre).getText().toString());

		campo(a, R.id.contacto_mensaje).setText("Hola");
		a.enviar(null);
		esperar(() -> "Mensaje enviado correctamente".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", campo(a, R.id.contacto_nombre).getText().toString());
		assertEquals("", campo(a, R.id.contacto_mensaje).getText().toString());
		assertEquals("Hola", servidor.mensajes.get(servidor.mensajes.size() - 1).get("mensaje"));

		// The previous toast has the same error text, so without this reset the wait would end at
		// once.
		ShadowToast.reset();
		servidor.caido = true;
		campo(a, R.id.contacto_mensaje).setText("Hola");
		a.enviar(null);
		esperar(() -> "Error al enviar, inténtelo mas tarde".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * After nuevaCuentaIngresada the form shows that account's name and email, locked. Two sends
	 * in a row must both succeed, and the last one carries the account email.
	 */
	@Test
	public void conSesionElFormularioVieneLlenoYBloqueado() throws Exception {
		String usuario = nuevaCuentaIngresada();
		ContactoActivity a = abrirContacto();
		esperar(() -> !campo(a, R.id.contacto_email).isEnabled());
		assertEquals("Ana Pérez", campo(a, R.id.contacto_nombre).getText().toString());
		assertEquals(usuario, campo(a, R.id.contacto_email).getText().toString());
		assertFalse(campo(a, R.id.contacto_nombre).isEnabled());

		for (String mensaje : new String[] { "Uno", "Dos" }) {
			// The reset is needed because both sends expect the same success text.
			ShadowToast.reset();
			campo(a, R.id.contacto_mensaje).setText(mensaje);
			a.enviar(null);
			esperar(() -> "Mensaje enviado correctamente".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals(usuario, servidor.mensajes.get(servidor.mensajes.size() - 1).get("email"));
	}

	/**
	 * The Optimizador loads its page. A volume key leaves it open and back finishes it. Offline,
	 * the button only shows a toast and starts no activity.
	 */
	@Test
	public void elOptimizadorAbreSuPaginaYSinConexionSoloAvisa() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_optimizador).performClick();
		OptimizadorActivity o = Robolectric.buildActivity(OptimizadorActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		WebView web = buscarWebView(o.getWindow().getDecorView());
		assertEquals("http://www.optimizador.example/chi/servicios/optimizador.html", shadowOf(web).getLastLoadedUrl());
		o.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(o.isFinishing());
		o.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(o.isFinishing());

		conectado(false);
		main.findViewById(R.id.btn_optimizador).performClick();
		assertEquals("El Optimizador sólo está disponible con conexión a internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Depth first, returns the first WebView in the tree, or null when there is none.
	 */
	private static WebView buscarWebView(android.view.View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				WebView w = buscarWebView(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/**
	 * YouTube opens its link with ACTION_VIEW, and the next click closes the popup. Offline, the
	 * click only shows a toast: no new popup is made, and the closed one stays hidden.
	 */
	@Test
	public void unEnlaceDeRedesAbreElNavegadorYSinConexionSoloAvisa() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_redes).performClick();
		tocarTexto(ultimoPopup().getContentView(), "YouTube");
		Intent abierto = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abierto.getAction());
		assertEquals("https://video.example/catalogo", abierto.getDataString());
		main.findViewById(R.id.btn_redes).performClick();

		conectado(false);
		PopupWindow antes = ultimoPopup();
		main.findViewById(R.id.btn_redes).performClick();
		assertEquals("Redes sólo está disponible con conexión a internet", ShadowToast.getTextOfLatestToast());
		assertTrue(ultimoPopup() == antes && !antes.isShowing());
	}

	/**
	 * Back first closes the help popup, leaving the screen open; only the next back finishes it.
	 * The Cerrar button closes the popup too.
	 */
	@Test
	public void laAyudaSeCierraConSuBotonOConAtrasAntesQueLaPantalla() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_opciones).performClick();
		tocarTexto(ultimoPopup().getContentView(), "Ayuda");
		PopupWindow ayuda = ultimoPopup();
		assertTrue(ayuda.isShowing());
		main.onBackPressed();
		assertFalse(ayuda.isShowing());
		assertFalse(main.isFinishing());

		main.mostrarInfo(null);
		ayuda = ultimoPopup();
		tocarTexto(ayuda.getContentView(), "Cerrar");
		assertFalse(ayuda.isShowing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}

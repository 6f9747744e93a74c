/*
 * Exercises the account screens under Robolectric against the test server `servidor`: login,
 * password recovery, sign-up with its field checks, account editing, password change, the
 * no-response case and logout. Each test types into an activity's fields, clicks or calls the
 * screen's handler directly, then uses `esperar` to wait for the alert, toast, stored config value
 * or started activity that results. `esperarAlerta` and `esperarToast` wrap the two most common
 * waits. Tests that need a session store country "1" and call `nuevaCuentaIngresada` first.
 * `servidor.averia` and `servidor.caido` switch the server into failure modes partway through a
 * test.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CuentaTest extends PruebaBase {

	/**
	 * Waits until the latest dialog is a showing `AlertDialog` other than `anterior` and not a
	 * `ProgressDialog`, then returns it. `ProgressDialog` extends `AlertDialog`, so without that
	 * exclusion a loading spinner would end the wait. Passing the previous alert as `anterior`
	 * lets a test wait for the reply that follows a question dialog.
	 */
	private static AlertDialog esperarAlerta(Dialog anterior) {
		esperar(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != anterior && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void escribir(android.app.Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	/**
	 * Only the latest toast is compared, so if it already holds the same text from an earlier
	 * step, the wait ends at once.
	 */
	private static void esperarToast(String texto) {
		esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ingresarGuardaLaSesionYVuelveAQuienLoPidio() {
		// The `caller` extra names the activity that login must start next, and `muestra` has to
		// be carried through to it unchanged.
		Intent pedido = new Intent().putExtra("caller", "cl.dalvaro.masisa.SolicitarMuestraActivity").putExtra("muestra", "Roble");
		Intent siguiente = ingresar(pedido, "demo@correo.example", "demo1234");
		assertEquals(SolicitarMuestraActivity.class.getName(), siguiente.getComponent().getClassName());
		assertEquals("Roble", siguiente.getStringExtra("muestra"));
		assertNotNull(config("token"));
		// The demo account has user id "1" on the test server.
		assertEquals("1", config("idusuario"));

		// With no `caller` extra, a successful login goes to `MainActivity`.
		assertEquals(MainActivity.class.getName(), ingresar(new Intent(), "demo@correo.example", "demo1234").getComponent().getClassName());
	}

	@Test
	public void unaClaveEquivocadaMuestraElErrorYNoGuardaNada() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		escribir(login, R.id.login_usuario, "demo@correo.example");
		escribir(login, R.id.login_password, "otra");
		login.findViewById(R.id.login_button).performClick();
		// No alert exists yet in this test, so `null` is passed and there is nothing to skip.
		AlertDialog alerta = esperarAlerta(null);
		assertEquals("Usuario o contraseña incorrectos", shadowOf(alerta).getMessage().toString());
		assertNull(config("token"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void recuperarLaClaveMuestraLaRespuestaDelServidor() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_recuperar).performClick();
		AlertDialog pregunta = esperarAlerta(null);
		((EditText) shadowOf(pregunta).getView()).setText("demo@correo.example");
		pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Passing the question dialog as `anterior` makes the wait skip it and return the alert
		// holding the server's answer.
		assertEquals("Se envió un correo a demo@correo.example para recuperar su contraseña",
				shadowOf(esperarAlerta(pregunta)).getMessage().toString());
	}

	/**
	 * Builds the sign-up screen, selects spinner position `pais` and fills name, email and
	 * password without submitting, so the caller decides how to submit. Position 0 counts as no
	 * country: with it the first check fails with "Debe seleccionar Pais".
	 */
	private NuevaCuentaActivity cuentaNueva(int pais, String nombre, String email, String clave) {
		NuevaCuentaActivity a = Robolectric.buildActivity(NuevaCuentaActivity.class).setup().get();
		((Spinner) a.findViewById(R.id.pais_crear_cuenta)).setSelection(pais);
		// The condition holds at once, so this wait only gives the spinner selection a chance to
		// be handled before the fields are filled.
		esperar(() -> true);
		escribir(a, R.id.crear_nombre, nombre);
		escribir(a, R.id.crear_email, email);
		escribir(a, R.id.crear_password, clave);
		return a;
	}

	@Test
	public void registrarseCreaLaCuentaEIngresa() {
		// `nanoTime` makes the address new on every run, so the sign-up never hits the "already
		// registered" reply.
		String email = "nuevo" + System.nanoTime() + "@correo.example";
		NuevaCuentaActivity a = cuentaNueva(2, "Luis", email, "secreto123");
		tocarTexto(a.getWindow().getDecorView(), "Crear cuenta");
		// `idusuario` is only stored once the server accepts the account, so this waits for the
		// reply.
		esperar(() -> config("idusuario") != null);
		assertNotNull(config("token"));
		esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logging in again with the new credentials proves the account exists on the server.
		assertEquals(MainActivity.class.getName(), ingresar(new Intent(), email, "secreto123").getComponent().getClassName());
	}

	@Test
	public void registrarseRevisaLosDatosEnOrden() {
		NuevaCuentaActivity a = cuentaNueva(0, "", "", "");
		// Each row holds the expected toast and the single field fix applied before that attempt;
		// `null` means nothing is changed. Each attempt fixes only the field that failed the
		// previous one, so the order of the messages is the order of the checks. The last fix,
		// "abcdef", has 6 characters, one short of the 7 minimum.
		String[][] pasos = {
				{ "Debe seleccionar Pais", null },
				{ "Debe ingresar su nombre", "pais" },
				{ "Debe ingresar su nombre de usuario", "nombre" },
				{ "Debe ingresar un correo válido", "email malo" },
				{ "Debe ingresar su contraseña", "email" },
				{ "La contraseña debe ser de un mínimo de 7 caracteres", "clave corta" } };
		for (String[] paso : pasos) {
			if ("pais".equals(paso[1])) {
				((Spinner) a.findViewById(R.id.pais_crear_cuenta)).setSelection(1);
				esperar(() -> true);
			} else if ("nombre".equals(paso[1])) {
				escribir(a, R.id.crear_nombre, "Luis");
			} else if ("email malo".equals(paso[1])) {
				escribir(a, R.id.crear_email, "luis@");
			} else if ("email".equals(paso[1])) {
				escribir(a, R.id.crear_email, "luis@correo.example");
			} else if ("clave corta".equals(paso[1])) {
				escribir(a, R.id.crear_password, "abcdef");
			}
			// The handler is called with a `null` view, as the button would call it.
			a.crearCuenta(null);
			assertEquals(paso[0], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected attempts opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void unUsuarioYaRegistradoRecibeElAviso() {
		NuevaCuentaActivity a = cuentaNueva(1, "Otro", "demo@correo.example", "clave1234");
		a.crearCuenta(null);
		esperarToast("El usuario ya se encuentra registrado");
		assertNull(config("idusuario"));
	}

	/**
	 * Opens the edit screen and waits until the username field has text, which means the account
	 * data has been loaded into it.
	 */
	private EditarCuentaActivity editarCuenta() {
		EditarCuentaActivity a = Robolectric.buildActivity(EditarCuentaActivity.class).setup().get();
		esperar(() -> ((EditText) a.findViewById(R.id.nombre_usuario_editar_cuenta)).length() > 0);
		esperar(() -> true);
		return a;
	}

	@Test
	public void editarLaCuentaCargaYGuardaNombreYPais() throws Exception {
		guardarConfig("pais", "1");
		String usuario = nuevaCuentaIngresada();
		EditarCuentaActivity a = editarCuenta();
		assertEquals(usuario, ((EditText) a.findViewById(R.id.nombre_usuario_editar_cuenta)).getText().toString());
		assertEquals("Ana Pérez", ((EditText) a.findViewById(R.id.nombre_editar_cuenta)).getText().toString());
		assertEquals(1, ((Spinner) a.findViewById(R.id.pais_editar_cuenta)).getSelectedItemPosition());

		escribir(a, R.id.nombre_editar_cuenta, "Ana María");
		((Spinner) a.findViewById(R.id.pais_editar_cuenta)).setSelection(4);
		esperar(() -> true);
		// `averia` names the request to fail. With `updatecuenta` failing, saving shows "error"
		// and does not leave the screen. Clearing it lets the same save go through.
		servidor.averia = "updatecuenta";
		a.guardarCambios(null);
		esperarToast("error");
		assertNull(shadowOf(a).getNextStartedActivity());
		servidor.averia = null;
		a.guardarCambios(null);
		esperarToast("Datos actualizados correctamente");
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A freshly opened screen reads the saved name and spinner position back, so the change
		// was stored, not just left in the first screen.
		EditarCuentaActivity otra = editarCuenta();
		assertEquals("Ana María", ((EditText) otra.findViewById(R.id.nombre_editar_cuenta)).getText().toString());
		assertEquals(4, ((Spinner) otra.findViewById(R.id.pais_editar_cuenta)).getSelectedItemPosition());
	}

	@Test
	public void cambiarLaClavePideLaAntiguaYUnaNuevaValida() throws Exception {
		guardarConfig("pais", "1");
		String usuario = nuevaCuentaIngresada();
		EditarCuentaActivity a = editarCuenta();
		// Each row is old password, new password, repeated new password and expected toast.
		// `clave1234` is the password of the account from `nuevaCuentaIngresada`. The rows fail
		// the old-password check, the length check ("corta" has 5 characters) and the match check
		// in turn; only the last row succeeds.
		String[][] intentos = {
				{ "mala1234", "nueva1234", "nueva1234", "Su contraseña antigua no coincide" },
				{ "clave1234", "corta", "corta", "La contraseña nueva debe tener mas de 7 caracteres" },
				{ "clave1234", "nueva1234", "nueva9999", "Las contraseñas nuevas no coinciden" },
				{ "clave1234", "nueva1234", "nueva1234", "Datos actualizados correctamente" } };
		for (String[] intento : intentos) {
			escribir(a, R.id.password_antigua_editar_cuenta, intento[0]);
			escribir(a, R.id.password_nueva_editar_cuenta, intento[1]);
			escribir(a, R.id.password_reingrese_editar_cuenta, intento[2]);
			a.guardarCambios(null);
			esperarToast(intento[3]);
		}
		// Logging in with `nueva1234` proves the change reached the server.
		assertEquals(MainActivity.class.getName(), ingresar(new Intent(), usuario, "nueva1234").getComponent().getClassName());
	}

	@Test
	public void sinRespuestaDelServidorLasPantallasDeCuentaAvisanYNoQuedanCargando() throws Exception {
		guardarConfig("pais", "1");
		nuevaCuentaIngresada();
		// With `caido` set, each account screen must show the connection error and close its
		// progress dialog rather than leave it showing.
		servidor.caido = true;
		Robolectric.buildActivity(EditarCuentaActivity.class).setup();
		esperarToast("Error de conexión, inténtelo mas tarde");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Reset because the same text is expected next, and `esperarToast` would otherwise match
		// the toast left over from the previous screen.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		escribir(login, R.id.login_usuario, "demo@correo.example");
		escribir(login, R.id.login_password, "demo1234");
		login.findViewById(R.id.login_button).performClick();
		esperarToast("Error de conexión, inténtelo mas tarde");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		cuentaNueva(1, "Luis", "luis@correo.example", "secreto123").crearCuenta(null);
		esperarToast("Error de conexión, inténtelo mas tarde");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cerrarSesionBorraElTokenYVuelveAMostrarIniciarSesion() throws Exception {
		guardarConfig("pais", "1");
		nuevaCuentaIngresada();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_opciones).performClick();
		// With a session, the options popup hides the login entry.
		View opciones = ultimoPopup().getContentView();
		assertEquals(View.GONE, opciones.findViewById(R.id.iniciar_sesion_btn).getVisibility());
		opciones.findViewById(R.id.deslogear_btn).performClick();
		assertNull(config("token"));
		// Logging out clears the token and starts `MainActivity` again.
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A new main screen built after logout shows the login entry and hides the logout entry.
		MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
		otra.findViewById(R.id.btn_opciones).performClick();
		opciones = ultimoPopup().getContentView();
		assertEquals(View.VISIBLE, opciones.findViewById(R.id.iniciar_sesion_btn).getVisibility());
		assertEquals(View.GONE, opciones.findViewById(R.id.deslogear_btn).getVisibility());
	}
}

package cl.dalvaro.masisa;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Servidor;
import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.modelo.ConfigMasisa;
import cl.dalvaro.webservices.JsonRestClient;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs each test against the backend stand-in, with external storage mounted as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	protected Servidor servidor;
	private NetworkInfo red;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = Servidor.iniciar();
		servidor.averia = null;
		servidor.caido = false;
		red = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Lets the replies still on their way arrive in this test, not in the next one. */
	@After
	public void esperarRespuestasPendientes() throws InterruptedException {
		ThreadPoolExecutor pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(JsonRestClient.class, "client"), "threadPool");
		for (int i = 0; i < 2; i++) {
			esperar(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
			Thread.sleep(150);
		}
	}

	/** Offline the device has no network and the server can't be reached. */
	protected void conectado(boolean si) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(si ? red : null);
		servidor.caido = !si;
	}

	/** Runs the main looper, where the replies arrive, until the condition holds. */
	public static void esperar(BooleanSupplier condicion) {
		long limite = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < limite) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("the condition did not hold within 15 s");
	}

	public static PopupWindow ultimoPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks the view under raiz that shows this text. */
	public static void tocarTexto(View raiz, String texto) {
		if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText())) {
			assertTrue(raiz.performClick());
		} else if (raiz instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
				tocarTexto(((ViewGroup) raiz).getChildAt(i), texto);
			}
		}
	}

	/** Logs in through LoginActivity and returns the activity it opened next. */
	public static Intent ingresar(Intent login, String usuario, String clave) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) activity.findViewById(R.id.login_usuario)).setText(usuario);
		((EditText) activity.findViewById(R.id.login_password)).setText(clave);
		activity.findViewById(R.id.login_button).performClick();
		esperar(() -> activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A new account on the stand-in, logged in through the login screen. */
	protected String nuevaCuentaIngresada() throws Exception {
		String usuario = "u" + System.nanoTime() + "@correo.example";
		servidor.crearUsuario(usuario, "clave1234", "Ana Pérez", "1");
		ingresar(new Intent(), usuario, "clave1234");
		return usuario;
	}

	protected static String config(String nombre) {
		ConfigMasisa c = new ConfigAdapter(RuntimeEnvironment.getApplication()).getConfig(nombre);
		return c == null ? null : c.getValue();
	}

	protected static void guardarConfig(String nombre, String valor) {
		new ConfigAdapter(RuntimeEnvironment.getApplication()).setConfig(new ConfigMasisa(nombre, valor));
	}
}

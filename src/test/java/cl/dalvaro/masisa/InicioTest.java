/*
 * Checks that a freshly opened `MainActivity` shows its nine-button main menu and opens the
 * country picker, a non-cancellable `DialogFragment` tagged "NoticeDialogFragment" that lists
 * Argentina and Chile. The test waits for the fragment before checking anything.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioTest extends PruebaBase {

	@Test
	public void laPortadaMuestraElMenuYPideElPais() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		esperar(() -> main.getFragmentManager().findFragmentByTag("NoticeDialogFragment") != null);

		LinearLayout menu = (LinearLayout) main.findViewById(R.id.menu_pricipal);
		assertNotNull(menu);
		assertEquals(9, menu.getChildCount());
		for (int id : new int[] { R.id.btn_proyectos, R.id.btn_muestrario, R.id.btn_ambientes, R.id.btn_optimizador,
				R.id.btn_locales, R.id.btn_redes, R.id.btn_contacto, R.id.btn_masisa, R.id.btn_opciones }) {
			assertNotNull(menu.findViewById(id));
		}

		DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag("NoticeDialogFragment");
		// A non-cancellable dialog is not dismissed by back or by touches outside it, so a country
		// has to be chosen.
		assertFalse(picker.isCancelable());
		ListView paises = ((AlertDialog) picker.getDialog()).getListView();
		assertEquals(2, paises.getCount());
		assertEquals("Argentina", paises.getItemAtPosition(0));
		assertEquals("Chile", paises.getItemAtPosition(1));
	}
}

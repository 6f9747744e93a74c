/*
 * Tests the room ("ambientes") screen and the store locator. `abrirCocina` goes from a main screen
 * through the Ambientes popup to its second entry, builds `AmbienteActivity` from the intent that
 * was started and waits for the texture list's adapter. `mostrado` packs the displayed title, the
 * colour of pixel (5,5) as hex and the number of brand logos into one string, so a single assert
 * checks all three. `elegir` and `locales` drive the locator's country, region and city spinners
 * and read its grid. `CatalogoTest.instalarCon("Chile")` supplies the main screen for the room
 * tests.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LugaresTest extends PruebaBase {

	private static AmbienteActivity abrirCocina(BaseActivity main) {
		main.findViewById(R.id.btn_ambientes).performClick();
		LinearLayout lista = (LinearLayout) ultimoPopup().getContentView().findViewById(R.id.lista_menu_ambientes);
		// Child 1 of the popup list is the section whose rooms this fixture names "Cocina".
		lista.getChildAt(1).performClick();
		AmbienteActivity a = Robolectric.buildActivity(AmbienteActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		esperar(() -> ((ListView) a.findViewById(R.id.ambiente_texturas)).getAdapter() != null);
		esperar(() -> true);
		return a;
	}

	/** Title, colour of the shown image and number of material logos. */
	private static String mostrado(AmbienteActivity a) {
		ImageView img = (ImageView) a.findViewById(R.id.ambiente_imagen);
		return ((TextView) a.findViewById(R.id.ambiente_titulo)).getText() + " "
				+ Integer.toHexString(((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(5, 5)) + " "
				+ ((LinearLayout) a.findViewById(R.id.marcas_ambiente)).getChildCount();
	}

	@Test
	public void losAmbientesDeUnaSeccionMuestranImagenTituloYMarcas() {
		AmbienteActivity a = abrirCocina(CatalogoTest.instalarCon("Chile"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ambiente_escondido).getVisibility());
		ListView lista = (ListView) a.findViewById(R.id.ambiente_texturas);
		assertEquals(2, lista.getAdapter().getCount());
		// The first room of the section is shown before anything is clicked.
		assertEquals("Cocina blanca ffb3e5fc 1", mostrado(a));

		// Clicking position 1 switches the image, title and logos to the second room.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		assertEquals("Cocina roble ffd7ccc8 2", mostrado(a));

		View boton = a.findViewById(R.id.btn_ambientes);
		boton.performClick();
		boton.performClick();
		// The button is clicked twice, and its background after the second click must be this
		// colour.
		assertEquals(0xFF5E8C00, ((ColorDrawable) boton.getBackground()).getColor());
	}

	@Test
	public void unAmbienteSinSusDosImagenesQuedaFuera() {
		// `averia` set to a file path makes that download fail. Losing one image of the white
		// kitchen drops that room entirely, so only the oak one is listed and shown.
		servidor.averia = "archivos/blanco_chica.png";
		try {
			AmbienteActivity a = abrirCocina(CatalogoTest.instalarCon("Chile"));
			assertEquals(1, ((ListView) a.findViewById(R.id.ambiente_texturas)).getAdapter().getCount());
			assertEquals("Cocina roble ffd7ccc8 2", mostrado(a));
		} finally {
			servidor.averia = null;
		}
	}

	@Test
	public void siElServidorNoRespondeNadaQuedaCargando() {
		BaseActivity main = CatalogoTest.instalarCon("Chile");
		abrirCocina(main);
		servidor.caido = true;
		// The first visit stored the rooms, so with the server down the second visit still lists
		// both.
		assertEquals(2, ((ListView) abrirCocina(main).findViewById(R.id.ambiente_texturas)).getAdapter().getCount());

		Robolectric.buildActivity(LocalesActivity.class).setup();
		// With the server down, the locator must still close its loading dialog.
		esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sinConexionNiAmbientesGuardadosAvisa() {
		guardarConfig("pais", "1");
		// Offline with nothing stored, the screen shows the toast and keeps its content invisible.
		conectado(false);
		AmbienteActivity a = Robolectric.buildActivity(AmbienteActivity.class, new Intent().putExtra("sector", "1"))
				.setup().get();
		assertEquals("Sin conexión, debe conectarse para descargar esta sección de ambientes",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ambiente_escondido).getVisibility());
	}

	/**
	 * Waits until the spinner has more than one entry, then selects the row whose text equals
	 * `texto`. If several rows match, the last one is selected; if none match, the selection is
	 * left as it was.
	 */
	private static void elegir(LocalesActivity a, int spinner, String texto) {
		Spinner s = (Spinner) a.findViewById(spinner);
		esperar(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1);
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			View fila = s.getAdapter().getView(i, null, s);
			if (texto.equals(((TextView) fila).getText().toString())) {
				s.setSelection(i);
			}
		}
		esperar(() -> true);
	}

	/**
	 * Renders every grid cell and joins its name, city and address as "name, city, address".
	 */
	private static ArrayList<String> locales(LocalesActivity a) {
		GridView grid = (GridView) a.findViewById(R.id.grid_locales);
		esperar(() -> grid.getAdapter() != null);
		ArrayList<String> locales = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View celda = grid.getAdapter().getView(i, null, grid);
			locales.add(((TextView) celda.findViewById(R.id.local_razon)).getText() + ", "
					+ ((TextView) celda.findViewById(R.id.local_ciudad)).getText() + ", "
					+ ((TextView) celda.findViewById(R.id.local_direccion)).getText());
		}
		return locales;
	}

	@Test
	public void elBuscadorDeLocalesVaDePaisARegionACiudad() {
		guardarConfig("pais", "1");
		LocalesActivity a = Robolectric.buildActivity(LocalesActivity.class).setup().get();
		// Each choice fills the next spinner, and `elegir` waits for that before choosing from it.
		elegir(a, R.id.pais_spinner, "Chile");
		elegir(a, R.id.region_spinner, "Metropolitana");
		elegir(a, R.id.ciudad_spinner, "Santiago");
		assertEquals("[Maderas Centro, Santiago, Av. Principal 100, Tableros Sur, Santiago, Calle Sur 250]",
				locales(a).toString());

		// "Mostrar Todas" widens the search to every city of the region. The grid reloads, so the
		// test waits for the third store to appear.
		elegir(a, R.id.ciudad_spinner, "Mostrar Todas");
		esperar(() -> locales(a).size() == 3);
		assertEquals("Muebles Maipú, Maipú, Pajaritos 1200", locales(a).get(2));
	}
}

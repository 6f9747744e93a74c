/*
 * Drives the first-run flow: choose a country in the picker, accept the sync, wait for the
 * progress dialog to close. It then checks what was stored through the db adapters and what the
 * menus show. Other tests make the server fail, drop the connection or block the album folder, and
 * check that the download still ends.
 */
package cl.dalvaro.masisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import cl.dalvaro.db.AmbienteAdapter;
import cl.dalvaro.db.MaterialAdapter;
import cl.dalvaro.db.MuestrarioAdapter;
import cl.dalvaro.db.SeccionAdapter;
import cl.dalvaro.modelo.Ambiente;
import cl.dalvaro.modelo.Material;
import cl.dalvaro.modelo.Muestrario;
import cl.dalvaro.modelo.Seccion;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CatalogoTest extends PruebaBase {

	/**
	 * Returns null while no fragment with that tag has been added.
	 */
	static DialogFragment fragmento(BaseActivity a, String tag) {
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	/** Picks a country in the open picker and accepts the sync, then waits for its end. */
	static void elegirPaisYSincronizar(BaseActivity a, String pais) {
		// getDialog stays null until the fragment has built its dialog, so both conditions must
		// hold before the cast.
		esperar(() -> fragmento(a, "NoticeDialogFragment") != null
				&& fragmento(a, "NoticeDialogFragment").getDialog() != null);
		AlertDialog picker = (AlertDialog) fragmento(a, "NoticeDialogFragment").getDialog();
		// Every entry equal to the country name is clicked. With no match, nothing is clicked.
		for (int i = 0; i < picker.getListView().getCount(); i++) {
			if (pais.equals(picker.getListView().getItemAtPosition(i))) {
				shadowOf(picker).clickOnItem(i);
			}
		}
		esperar(() -> fragmento(a, "SincronizarDialog") != null && fragmento(a, "SincronizarDialog").getDialog() != null);
		((AlertDialog) fragmento(a, "SincronizarDialog").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The order matters: first wait for the ProgressDialog to appear, then for that same one
		// to close. Checking isShowing first could pass on an earlier dialog that is already gone.
		esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progreso = ShadowDialog.getLatestDialog();
		esperar(() -> !progreso.isShowing());
	}

	/**
	 * A fresh MainActivity, as on a first start, driven through the country choice and the full
	 * sync.
	 */
	static BaseActivity instalarCon(String pais) {
		BaseActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		elegirPaisYSincronizar(main, pais);
		return main;
	}

	/**
	 * File.length is 0 for a file that does not exist, so a missing download fails the check as
	 * well as an empty one.
	 */
	private static void conImagen(String path) {
		assertTrue(path, path != null && new File(path).length() > 0);
	}

	/**
	 * After choosing Chile, id 1 must hold 2 materials, 2 sections, 3 rooms and 3 sample books,
	 * each with its images on disk. Id 2 gets no materials, so only the chosen country was stored.
	 */
	@Test
	public void laPrimeraVezDescargaElCatalogoDelPaisElegido() {
		instalarCon("Chile");

		MaterialAdapter materiales = new MaterialAdapter(RuntimeEnvironment.getApplication());
		ArrayList<Material> mats = materiales.getMateriales(1);
		assertEquals(2, mats.size());
		for (Material m : mats) {
			conImagen(m.getImagenpath());
			conImagen(m.getLogopath());
		}
		ArrayList<Seccion> secciones = new SeccionAdapter(RuntimeEnvironment.getApplication()).getSecciones(1);
		assertEquals(2, secciones.size());
		for (Seccion s : secciones) {
			conImagen(s.getImagenpath());
		}
		ArrayList<Ambiente> ambientes = new AmbienteAdapter(RuntimeEnvironment.getApplication()).getAmbientes(1);
		assertEquals(3, ambientes.size());
		for (Ambiente amb : ambientes) {
			conImagen(amb.getImagenpath());
			conImagen(amb.getImagentexturapath());
		}
		ArrayList<Muestrario> muestras = new MuestrarioAdapter(RuntimeEnvironment.getApplication()).getMuestrarios(1);
		assertEquals(3, muestras.size());
		for (Muestrario mue : muestras) {
			conImagen(mue.getImagenpath());
			conImagen(mue.getImagenfullpath());
		}
		assertTrue(new MaterialAdapter(RuntimeEnvironment.getApplication()).getMateriales(2).isEmpty());
	}

	/**
	 * The first click opens the popup and the second closes it again, so each call starts and ends
	 * with the menu closed. A child with no view of the titulo id is recorded as "item", so the
	 * result's size is then the only useful part.
	 */
	private static ArrayList<String> titulosDelPopup(BaseActivity a, int boton, int lista, int titulo) {
		a.findViewById(boton).performClick();
		LinearLayout items = (LinearLayout) ultimoPopup().getContentView().findViewById(lista);
		ArrayList<String> titulos = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView t = (TextView) items.getChildAt(i).findViewById(titulo);
			titulos.add(t == null ? "item" : t.getText().toString());
		}
		a.findViewById(boton).performClick();
		return titulos;
	}

	/**
	 * Switching to Argentina through the options menu must replace the room titles with
	 * Argentina's, not add to Chile's. The picker reached this way must be cancelable.
	 */
	@Test
	public void cambiarDePaisReemplazaLoQueMuestranLosMenus() {
		BaseActivity main = instalarCon("Chile");
		assertEquals("[Baño, Cocina]", titulosDelPopup(main, R.id.btn_ambientes, R.id.lista_menu_ambientes, R.id.titulo_seccion).toString());

		main.findViewById(R.id.btn_opciones).performClick();
		tocarTexto(ultimoPopup().getContentView(), "Cambiar país");
		esperar(() -> fragmento(main, "NoticeDialogFragment") != null);
		assertTrue(fragmento(main, "NoticeDialogFragment").isCancelable());
		elegirPaisYSincronizar(main, "Argentina");

		assertEquals("[Oficina]", titulosDelPopup(main, R.id.btn_ambientes, R.id.lista_menu_ambientes, R.id.titulo_seccion).toString());
		assertEquals(3, titulosDelPopup(main, R.id.btn_muestrario, R.id.lista_menu_muestrario, 0).size());
	}

	/**
	 * The first click opens the popup with 3 entries and turns the button green; the second closes
	 * it and restores the dark grey. With padreActivo set to MUESTRARIO, the button stays green
	 * after opening and closing.
	 */
	@Test
	public void elPopupDeMuestrarioListaLosMaterialesYTodosYSeCierraConUnSegundoToque() {
		BaseActivity main = instalarCon("Chile");
		LinearLayout boton = (LinearLayout) main.findViewById(R.id.btn_muestrario);

		boton.performClick();
		LinearLayout lista = (LinearLayout) ultimoPopup().getContentView()
				.findViewById(R.id.lista_menu_muestrario);
		assertEquals(3, lista.getChildCount());
		assertEquals(0xFF5E8C00, ((ColorDrawable) boton.getBackground()).getColor());

		boton.performClick();
		assertFalse(ultimoPopup().isShowing());
		assertEquals(0xFF2B2B2B, ((ColorDrawable) boton.getBackground()).getColor());

		main.padreActivo = "MUESTRARIO";
		boton.performClick();
		boton.performClick();
		assertEquals(0xFF5E8C00, ((ColorDrawable) boton.getBackground()).getColor());
	}

	/**
	 * averia set to "paises" breaks the country list, yet the picker must still open, with 0
	 * entries. The finally block clears averia so the rest of the test gets normal answers.
	 */
	@Test
	public void unaRespuestaSinPaisesIgualAbreElSelector() {
		servidor.averia = "paises";
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			esperar(() -> fragmento(main, "NoticeDialogFragment") != null);
			assertEquals(0, ((AlertDialog) fragmento(main, "NoticeDialogFragment").getDialog()).getListView().getCount());
		} finally {
			servidor.averia = null;
		}

		// With the server down and no connection, the picker is removed by hand. Tapping the
		// catalogue buttons must bring it back, since still no country is stored.
		servidor.caido = true;
		MainActivity sinRespuesta = Robolectric.buildActivity(MainActivity.class).setup().get();
		esperar(() -> fragmento(sinRespuesta, "NoticeDialogFragment") != null);
		conectado(false);
		sinRespuesta.getFragmentManager().beginTransaction().remove(fragmento(sinRespuesta, "NoticeDialogFragment")).commitNow();
		sinRespuesta.findViewById(R.id.btn_muestrario).performClick();
		sinRespuesta.findViewById(R.id.btn_ambientes).performClick();
		esperar(() -> fragmento(sinRespuesta, "NoticeDialogFragment") != null);
	}

	/**
	 * The server falls after a good first sync. The later sync must still close its
	 * ProgressDialog, or elegirPaisYSincronizar would wait on it.
	 */
	@Test
	public void sinRespuestaDelServidorCambiarDePaisYSincronizarTerminan() {
		BaseActivity main = instalarCon("Chile");
		servidor.caido = true;
		main.findViewById(R.id.btn_opciones).performClick();
		tocarTexto(ultimoPopup().getContentView(), "Cambiar país");
		elegirPaisYSincronizar(main, "Argentina");
	}

	/**
	 * Only material_1.png fails. That material keeps a null imagenpath while its logo is saved,
	 * and all 3 sample books are still stored.
	 */
	@Test
	public void unaImagenQueNoLlegaNoDetieneLaDescarga() {
		servidor.averia = "archivos/material_1.png";
		try {
			instalarCon("Chile");
		} finally {
			servidor.averia = null;
		}
		Material melamina = new MaterialAdapter(RuntimeEnvironment.getApplication()).getMaterial(1);
		assertEquals(null, melamina.getImagenpath());
		conImagen(melamina.getLogopath());
		assertEquals(3, new MuestrarioAdapter(RuntimeEnvironment.getApplication()).getMuestrarios(1).size());
	}

	/**
	 * A plain file named masisa is created where the album folder goes; createNewFile returning
	 * true proves it was not there already. No image can then be written, so the rows are stored
	 * with null paths.
	 */
	@Test
	public void unaImagenQueNoSePuedeGuardarNoDetieneLaDescarga() throws Exception {
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "masisa");
		album.getParentFile().mkdirs();
		assertTrue(album.createNewFile());
		instalarCon("Chile");
		assertEquals(null, new SeccionAdapter(RuntimeEnvironment.getApplication()).getSecciones(1).get(0).getImagenpath());
		assertEquals(null, new MuestrarioAdapter(RuntimeEnvironment.getApplication()).getMuestrarios(1).get(0).getImagenpath());
	}
}

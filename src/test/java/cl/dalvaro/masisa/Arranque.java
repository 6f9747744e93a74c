/*
 * Starts MainActivity and waits for the country picker to be added. It then renders the whole
 * window into a PNG and prints every visible non-empty text, followed by the picker's entries.
 */
package cl.dalvaro.masisa;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: MainActivity, the manifest's launcher, runs against the backend
 * stand-in until the first screen settles; its picture goes to target/inicio.png and its visible
 * text to the output.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends PruebaBase {

	@Test
	public void iniciar() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The picker fragment tagged NoticeDialogFragment is the sign that the first screen has
		// settled.
		esperar(() -> main.getFragmentManager().findFragmentByTag("NoticeDialogFragment") != null);

		View decor = main.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so the picture covers the whole window as laid
		// out.
		Bitmap pantalla = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(pantalla));
		File png = new File("target/inicio.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			pantalla.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		System.out.println("Screen text:");
		imprimirTextos(decor);
		DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag("NoticeDialogFragment");
		// The picker's entries are read from the AlertDialog's own ListView, in the order shown.
		ListView lista = ((AlertDialog) picker.getDialog()).getListView();
		System.out.println("Dialog \"Seleccione País\":");
		for (int i = 0; i < lista.getCount(); i++) {
			System.out.println("  " + lista.getItemAtPosition(i));
		}
	}

	/**
	 * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
	 * children. Buttons and EditTexts count too, since they are TextViews.
	 */
	private static void imprimirTextos(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				imprimirTextos(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

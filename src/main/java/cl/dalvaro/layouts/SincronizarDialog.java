/*
 * Builds an AlertDialog whose positive button calls sincronizarPorDialog on the hosting activity;
 * the negative button only dismisses. onAttach stores the activity as the listener before the
 * dialog can be shown. An activity that does not implement SincronizarListener is rejected there
 * with a ClassCastException that names it.
 */
package cl.dalvaro.layouts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cl.dalvaro.masisa.R;

/**
 * Offers to download the rooms and samples of the chosen country; accepting hands the work to the
 * hosting activity.
 */
public class SincronizarDialog extends DialogFragment {

	public interface SincronizarListener {
		public void sincronizarPorDialog();
	}

	private SincronizarListener mListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sincronizar")
				.setMessage("¿Desea descargar los ambientes y muestras de su país?")
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mListener.sincronizarPorDialog();
					}
				})
				.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is the whole check. On failure the exception is rethrown with the
			// activity's name, so the error shows which screen lacks the interface.
			mListener = (SincronizarListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SincronizarListener");
		}
	}
}

package cl.dalvaro.layouts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import cl.dalvaro.db.PaisAdapter;
import cl.dalvaro.masisa.R;
import cl.dalvaro.modelo.Pais;

import java.util.ArrayList;

/**
 * Lists the countries from PaisAdapter and hands the one picked to the hosting activity.
 */
public class PaisesDialog extends DialogFragment {

	

	private boolean mostrarCerrar = true;

	/**
	 * The framework uses this constructor when it recreates the fragment. mostrarCerrar is not
	 * saved, so after recreation it is back to true.
	 */
	public PaisesDialog()
	{
		
	}

	public PaisesDialog(boolean mostrarCerrar)
	{
		super();
		this.mostrarCerrar = mostrarCerrar;
	}
    public interface NoticeDialogPaisListener {
        public void onPaisChange(Pais pais);
		
    }
    
    // Use this instance of the interface to deliver action events
    private NoticeDialogPaisListener mListener;
    
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    
    	
    	
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        
        PaisAdapter pa = new PaisAdapter(getActivity());
        final ArrayList<Pais> paises = pa.getPaises();
        
        // Names are kept in the same order as paises, so the clicked index maps straight back
        // to its Pais.
        String[] paisesStr = new String[paises.size()];
        
        for( int i=0; i< paises.size(); i++) {
        	
        	paisesStr[i] = paises.get(i).getNombre();
        }
        
              
        builder.setTitle("Seleccione País")
               
               .setItems(paisesStr, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                	   
                	   // mListener is set in onAttach, which runs before the dialog is created.
                	   mListener.onPaisChange(paises.get(which));                	   
                   }
            });
        
            // When mostrarCerrar is false, only the cancel button is left out. Cancelable is never
            // set to false here.
            if(mostrarCerrar)
            {
               builder.setCancelable(true);
               builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                           // User cancelled the dialog
                       }
                   });
            }
        // Create the AlertDialog object and return it
        return builder.create();
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // The host activity must implement NoticeDialogPaisListener, or attaching fails with a
            // ClassCastException that names the activity.
            mListener = (NoticeDialogPaisListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }
   
}

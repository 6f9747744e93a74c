/*
 * Shows one sample image by id, with a vertical slider that zooms it and a small thumbnail whose
 * draggable marker scrolls the zoomed image. The slider feeds escalar, which resizes the image.
 * onWindowFocusChanged measures the views and reapplies the current zoom, so the sizes used by
 * both scroll mappings are valid only after the first focus change. Dragging the marker scrolls
 * the view in proportion, and when scrolling ends the marker is placed back from the scroll
 * position. The moviendo flag keeps these two directions from fighting during a drag.
 */
package cl.dalvaro.masisa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cl.dalvaro.db.MuestrarioAdapter;
import cl.dalvaro.modelo.Muestrario;
import cl.dalvaro.utils.MyScrollView;
import cl.dalvaro.utils.VerticalSeekBar;

public class ZoomMuestraActivity extends Activity {

	private LinearLayout drag;
	private MyScrollView sv;
	private ImageView img;
	private ImageView thumb;
	private Bitmap bmImg;
	private int startWidth;
	private int startHeight;
	private VerticalSeekBar sk;
	
	/**
	 * Height of the drag marker in pixels, used to centre it under the finger and to keep it
	 * inside the thumbnail.
	 */
	private int altoDrag = 70;
	
	/**
	 * Offset subtracted from the raw touch y, set to half the view height minus half the thumbnail
	 * height.
	 */
	private int diferencia;
	private int altoVista;
	private int altoThumb;
	private float oldFactor = 1;
	/**
	 * Current zoom factor stored by escalar; both scroll mappings multiply startHeight by it.
	 */
	private float escala;

	/**
	 * True from the first move of the marker until the finger lifts; while it is set, scroll-end
	 * events don't reposition the marker.
	 */
	private boolean moviendo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_muestra);
		
		// Falls back to -1 when the intent carries no id.
		int id = getIntent().getIntExtra("id", -1);
		MuestrarioAdapter ma = new MuestrarioAdapter(this);
		Muestrario mue = ma.getMuestrario(id);
		TextView tv = (TextView) findViewById(R.id.nombre_textura_zoom);
		tv.setText(mue.getTitulo());
		
		String src = mue.getImagenfullpath();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height, a quarter of the pixels; the same bitmap is shown
		// in both the large image and the thumbnail.
		options.inSampleSize = 2;

		sv = (MyScrollView) findViewById(R.id.scrolleable);
		img = (ImageView) findViewById(R.id.img_muestra);
		thumb  = (ImageView) findViewById(R.id.thumb_muestra);
		bmImg = BitmapFactory.decodeFile(src, options);
		img.setImageBitmap(bmImg);
		thumb.setImageBitmap(bmImg);
		
		sk = (VerticalSeekBar) findViewById(R.id.zoom_muestra);
		sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seek, int pos, boolean manual) {
				// Maps progress to zoom: 0 gives 1.0, 50 gives 1.5, 100 gives 2.0.
				float escala = 1 + pos/100f;
				escalar(escala);
			}
		});
		
		// VERTICAL DRAG
		drag = (LinearLayout) findViewById(R.id.dragable);
		drag.setOnTouchListener(new MyTouchListener());
		sv.setOnEndScrollListener(new MyScrollView.OnEndScrollListener() {
			@Override
			public void onEndScroll(int y) {
				if (!moviendo) {
					Log.d("kziete", "YScroll: " + y);				
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)drag.getLayoutParams();
					// Inverse of the drag mapping: a thumbnail of 300 and a marker of 70 give 230
					// of travel, and a scaled image of 900 in a 500 view gives 400 of scroll, so
					// scroll 200 puts the marker at 115.
					float relacion = (altoThumb - altoDrag)/((startHeight*escala)-altoVista);
					layoutParams.topMargin = (int)(y*relacion);
					drag.setLayoutParams(layoutParams); 
				}
			}
		});
		
		
	}
	
	/**
	 * View sizes are still zero in onCreate. This runs on every focus change and scales the image
	 * to the slider's zoom.
	 */
	@Override
	public void onWindowFocusChanged (boolean focus) {
		super.onWindowFocusChanged(focus);
		
		startWidth = img.getWidth();
		// Keeps the bitmap's aspect ratio at the image's current width: a width of 400 and an
		// 800x1200 bitmap give 600.
		startHeight = startWidth * bmImg.getHeight() / bmImg.getWidth();
		
		altoVista = findViewById(R.id.vertical_dummy).getHeight();
		altoThumb = thumb.getHeight();
		diferencia = (altoVista/2)-(altoThumb/2);
		escalar(1 + sk.getProgress()/100f);
	}		
	
	/**
	 * Sets the image to the start size times factor and shifts it left by half the extra width so
	 * it grows around its centre; for example, start width 400 at 1.5 gives width 600 and left
	 * margin -100.
	 */
	public void escalar(float factor) {
		escala = factor;
		int width = (int)(startWidth*factor);
		int height = (int)(startHeight*factor);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		float margen = (width - startWidth)/2f;
		param.leftMargin = (int) -margen;			
		
		img.setLayoutParams(param);
	}
	
	/**
	 * Steps the slider progress up by 10, which is 0.1 of zoom.
	 */
	public void aumentarZoom(View v) {
		int pro = sk.getProgress();
		pro += 10;
		sk.setProgress(pro);
		sk.updateThumb();
	}
	
	/**
	 * Steps the slider progress down by 10, which is 0.1 of zoom.
	 */
	public void disminuirZoom(View v) {
		int pro = sk.getProgress();
		pro -= 10;
		sk.setProgress(pro);
		sk.updateThumb();
	}
	
	public void atras(View v) {
		finish();
	}
	
	/**
	 * Moves the marker with the finger inside the thumbnail and scrolls the image to match;
	 * returning true consumes the gesture, so later move and up events arrive here.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)drag.getLayoutParams();
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moviendo = true;
				int y_cord = (int) event.getRawY();
				// Centres the marker under the finger, then clamps it to 0..altoThumb-altoDrag so
				// it stays within the thumbnail.
				int y_final = y_cord - diferencia - altoDrag/2;
				if (y_final < 0) y_final = 0;
				if (y_final > altoThumb - altoDrag) y_final = altoThumb - altoDrag;
				layoutParams.topMargin = y_final;
				drag.setLayoutParams(layoutParams);
				
				// scrollear scrollview
				float relacion = ((startHeight*escala)-altoVista)/(altoThumb - altoDrag);
				// Scales marker travel to scroll travel: with 230 of travel and 400 of scroll, a
				// marker at 115 scrolls to 200.
				int scroll = (int)(y_final*relacion);
				sv.scrollTo(0, scroll);
				break;
			case MotionEvent.ACTION_UP:
				moviendo = false;
				break;
			}
			return true;
		}
	}
		
}

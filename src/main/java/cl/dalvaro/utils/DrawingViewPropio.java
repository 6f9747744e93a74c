package cl.dalvaro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cl.dalvaro.storage.AlbumFroyo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Transparent canvas laid over the photo. Each touch draws one stroke, freehand or as a straight
 * line, with the current colour, size and opacity; the eraser clears earlier strokes. grabar puts
 * the strokes over the photo and saves the result as a JPEG in the album.
 */
public class DrawingViewPropio extends View {

	public interface OnDrawingListener {
		public void onDrawing();
	}

	private static class Trazo {
		Path path = new Path();
		Paint paint;
	}

	private ArrayList<Trazo> trazos = new ArrayList<Trazo>();
	private Trazo actual;
	private Bitmap canvasBitmap;
	private Canvas drawCanvas;
	private OnDrawingListener onDrawingListener;

	private int color = Color.BLACK;
	private int brushSize = 20;
	private int alpha = 255;
	private boolean erase = false;
	private boolean linea = false;
	private float inicioX, inicioY;

	public DrawingViewPropio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(canvasBitmap);
			redibujar();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvasBitmap != null) {
			canvas.drawBitmap(canvasBitmap, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (onDrawingListener != null) {
				onDrawingListener.onDrawing();
			}
			actual = new Trazo();
			actual.paint = nuevoPaint();
			actual.path.moveTo(x, y);
			inicioX = x;
			inicioY = y;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (actual == null) {
				return false;
			}
			if (linea) {
				actual.path.reset();
				actual.path.moveTo(inicioX, inicioY);
			}
			actual.path.lineTo(x, y);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				trazos.add(actual);
				actual = null;
			}
			break;
		default:
			return false;
		}
		redibujar();
		return true;
	}

	private Paint nuevoPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setStrokeWidth(brushSize);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		if (erase) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		return paint;
	}

	/**
	 * Draws every kept stroke, and the one in progress, again on a cleared layer.
	 */
	private void redibujar() {
		if (drawCanvas != null) {
			drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			for (Trazo t : trazos) {
				drawCanvas.drawPath(t.path, t.paint);
			}
			if (actual != null) {
				drawCanvas.drawPath(actual.path, actual.paint);
			}
		}
		invalidate();
	}

	public void setOnDrawingListener(OnDrawingListener onDrawingListener) {
		this.onDrawingListener = onDrawingListener;
	}

	/**
	 * Takes a colour as text, such as "#FF0000".
	 */
	public void setColor(String nuevoColor) {
		color = Color.parseColor(nuevoColor);
	}

	public int getBrushSize() {
		return brushSize;
	}

	public void setBrushSize(int brushSize) {
		this.brushSize = brushSize;
	}

	/**
	 * The brush opacity, 0 to 255, not the view's own alpha.
	 */
	@Override
	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setErase(boolean erase) {
		this.erase = erase;
	}

	public void setLinea(boolean linea) {
		this.linea = linea;
	}

	public void startNew() {
		trazos.clear();
		actual = null;
		redibujar();
	}

	public void undo() {
		if (!trazos.isEmpty()) {
			trazos.remove(trazos.size() - 1);
			redibujar();
		}
	}

	/**
	 * Writes the photo with the strokes stretched over it to a new JPEG in the album. Returns its
	 * path, or null when there is no photo or the file cannot be written.
	 */
	public String grabar(Bitmap foto) {
		if (foto == null) {
			return null;
		}
		Bitmap resultado = foto.copy(Bitmap.Config.ARGB_8888, true);
		if (canvasBitmap != null) {
			new Canvas(resultado).drawBitmap(canvasBitmap, null,
					new Rect(0, 0, resultado.getWidth(), resultado.getHeight()), null);
		}
		try {
			File archivo = File.createTempFile("IMG_", ".jpg", new AlbumFroyo("masisa").getAlbumDir());
			FileOutputStream out = new FileOutputStream(archivo);
			resultado.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return archivo.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

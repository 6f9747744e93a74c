/*
 * Forwards the new top offset of every scroll change to one optional listener. Despite the
 * listener's name, it fires on each change, not only when scrolling stops.
 */
package cl.dalvaro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each new vertical scroll position to its listener.
 */
public class MyScrollView extends ScrollView {

	public interface OnEndScrollListener {
		public void onEndScroll(int y);
	}

	private OnEndScrollListener onEndScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, the view scrolls like a plain ScrollView.
		if (onEndScrollListener != null) {
			onEndScrollListener.onEndScroll(t);
		}
	}

	public void setOnEndScrollListener(OnEndScrollListener onEndScrollListener) {
		this.onEndScrollListener = onEndScrollListener;
	}
}

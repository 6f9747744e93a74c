package cl.dalvaro.utils;

import android.app.Application;

import cl.dalvaro.masisa.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application object: holds the shared analytics tracker and the flag that tells every screen a
 * project sync is already running.
 */
public class MyApp extends Application {

	private Tracker tracker;
	private boolean actualizando = false;

	/**
	 * The tracker is created on first use and then shared by every screen.
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(R.raw.gtm_analytics);
		}
		return tracker;
	}

	public boolean getActualizando() {
		return actualizando;
	}

	public void setActualizando(boolean actualizando) {
		this.actualizando = actualizando;
	}
}

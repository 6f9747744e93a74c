package cl.dalvaro.masisa;

import android.os.Bundle;

/**
 * Home screen, under the shared menu bar of BaseActivity.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}

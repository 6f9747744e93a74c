/*
 * Shows a remote page in a full-screen WebView with JavaScript on. Links stay inside the view, and
 * the back key steps back through the WebView's history before it finishes the activity.
 */
package cl.dalvaro.masisa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class OptimizadorActivity extends BaseActivity{
	private ProgressDialog progressDialog;
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = ProgressDialog.show(this, "", "Cargando", true);
		trackScreen(getString(R.string.ga_label_optimizador));
		webview = new WebView(this);
		setContentView(webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
            // Followed links load in this same WebView instead of being handed to an external
            // browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
		});
		webview.loadUrl("http://www.optimizador.example/chi/servicios/optimizador.html");
		// loadUrl returns before the page has loaded, so the dialog closes as soon as loading
		// starts.
		progressDialog.dismiss();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// After the base class builds the menu, this screen's optimizer button is colored green.
		LinearLayout btnOptimizador = (LinearLayout) findViewById(R.id.btn_optimizador);
		btnOptimizador.setBackgroundResource(R.color.verde);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back moves through the WebView history while there is any; once none is left it finishes
	    // the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	        webview.goBack();

	        return true;
	    } else {
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		finish();
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
	}

}

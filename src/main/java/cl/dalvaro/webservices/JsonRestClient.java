/*
 * Sends HTTP requests through one shared asynchronous client, joining each path to either the web
 * service base or the files base from Urls. Every call first passes its handler through retener,
 * which records it in a bounded shared list before the request is issued.
 */
package cl.dalvaro.webservices;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

public class JsonRestClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The library holds a response handler only weakly while its reply waits for the main thread,
     * so a garbage collection in that gap drops the reply. The latest handlers are kept here, which
     * outlasts their replies.
     */
    private static final LinkedList<AsyncHttpResponseHandler> recientes = new LinkedList<AsyncHttpResponseHandler>();

    private static AsyncHttpResponseHandler retener(AsyncHttpResponseHandler responseHandler) {
        synchronized (recientes) {
            recientes.addLast(responseHandler);
            // The list is capped at 50 entries, so adding the 51st drops the oldest, and a handler
            // stays held only until 50 newer requests follow.
            if (recientes.size() > 50) {
                recientes.removeFirst();
            }
        }
        return responseHandler;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, retener(responseHandler));
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String superUrl = getAbsoluteUrl(url);
    	Log.d("jdoe3","superUrl: "+superUrl);
        client.post(superUrl, params, retener(responseHandler));
    }
    public static void postContacto(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String superUrl = getAbsoluteUrl(url);
    	Log.d("jdoe3","superUrl: "+superUrl);
        client.post(superUrl, params, retener(responseHandler));
    }
    public static void postTaldo(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	// Unlike post, this joins the path to the files base rather than the web service base.
    	String superUrl = Urls.FILES_URL + url;
        client.post(superUrl, params, retener(responseHandler));
    }
    

    public static void getFile(String archivo, AsyncHttpResponseHandler responseHandler){
    	 String url = Urls.FILES_URL + archivo;
    	 Log.d("jdoe","superUrl: "+url);
    	 
        // Sent without request parameters.
        client.get(url, retener(responseHandler));
    }
   

    private static String getAbsoluteUrl(String relativeUrl) {
    
    	  // Plain concatenation with no separator added, so "a/b" yields WEB_SERVICE + "a/b".
    	  return Urls.WEB_SERVICE + relativeUrl;
    	}
    
  
    
}

package cl.dalvaro.webservices;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class JsonRestClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String superUrl
    	= getAbsoluteUrl(url);
    
    	Log.d("jdoe3","superUrl: "+superUrl);
        client.post(superUrl, params, responseHandler);
    }
    public static void postContacto(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String superUrl
    	
    	=getAbsoluteUrl(url);
    
    	Log.d("jdoe3","superUrl: "+superUrl);
        client.post(url, params, responseHandler);
    }
    public static void postTaldo(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	String superUrl
    	
    	= Urls.FILES_URL+""+url;
    
        client.post(superUrl, params, responseHandler);
    }
    

    public static void getFile(String ignoreUrl, AsyncHttpResponseHandler responseHandler){
    	 String url;
     	
     	
     
    	 url = Urls.FILES_URL+""+ignoreUrl;
    	 Log.d("jdoe","superUrl: "+url);
    	 
        client.get(url, responseHandler);
    }
   

    private static String getAbsoluteUrl(String relativeUrl) {
    
    	  return Urls.WEB_SERVICE + relativeUrl;
    	}
    
  
    
}

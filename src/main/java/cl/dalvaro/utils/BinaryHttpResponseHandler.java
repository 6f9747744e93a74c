package cl.dalvaro.utils;

/**
 * Binary download handler used for the catalogue and project images; the allowed content types
 * are matched by the library's own handler.
 */
public class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {

	public BinaryHttpResponseHandler(String[] allowedContentTypes) {
		super(allowedContentTypes);
	}
}

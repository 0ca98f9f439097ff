/*
 * Receives the result object that a request task produces.
 */
package com.zenranex.sdk.server;

public interface HttpRequestResultListener {

	public void onHttpRequestResult(Object result);
}

/*
 * Builds a new preconfigured asynchronous HTTP client for each request, with shared headers, the
 * platform SSL socket factory, no Expect-continue handshake and browser-compatible cookie rules.
 * Every API class in this package calls createClient and createParams first. It then builds the
 * request URL by joining baseUrl, an endpoint path and, for authenticated calls,
 * getAccessTokenQuery.
 */
package com.quavovel.app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.quavovel.app.model.UserInfo;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpProtocolParams;

public class ApiClient {
	/**
	 * Mutable and static. Every URL in the package reads it when the call is made, so reassigning
	 * it redirects all later requests.
	 */
	public static String baseUrl = "https://www.service.example:443";

	public static AsyncHttpClient createClient() 
	{
		AsyncHttpClient client = new AsyncHttpClient();
		applyDefaultHeaders(client);
		SSLSocketFactory sslFactory = createSslSocketFactory();
		// The null check keeps the library's own default factory if this helper ever yields no
		// factory.
		if (sslFactory != null)
			client.setSSLSocketFactory(sslFactory);
		
		// Send request bodies without the "Expect: 100-continue" handshake
		HttpProtocolParams.setUseExpectContinue(client.getHttpClient().getParams(), false);
		HttpClientParams.setCookiePolicy(client.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
		
		return client;
	}
	
	public static RequestParams createParams(Context ctx) 
	{
		RequestParams params = new RequestParams();
		return params;
	}
	
	public static void applyDefaultHeaders(AsyncHttpClient client) 
	{
		// A null client is skipped rather than causing a failure.
		if (client != null) {
			client.addHeader("Connection", "Keep-Alive");
			client.addHeader("Charset", "UTF-8");
			client.addHeader("Content-Type", "application/x-www-form-urlencoded");
		}
	}
	
	public static SSLSocketFactory createSslSocketFactory() 
	{
		// Platform trust store with the default hostname verification
		return SSLSocketFactory.getSocketFactory();
	}
	
	/**
	 * Returns an empty string for an empty token, which leaves URLs bare. A token "abc" gives
	 * "?access_token=abc". This starts a query string, so callers append it directly after a path
	 * that has no query of its own.
	 */
	public static String getAccessTokenQuery() {
		String accessToken = UserInfo.load().tokenId;
		String query = accessToken.isEmpty() ? "" : ("?access_token=" + accessToken);
		
		return query;
	}
}

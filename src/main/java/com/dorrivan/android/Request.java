/*
 * Sends one tracking report to a server as a single GET request built from a stored URL, user
 * agent and locale. The constructor only stores its four values. send calls openConnection, which
 * picks an HTTPS or plain HTTP connection from the ssl flag, then sets timeouts and headers and
 * reads the response code to make the request go out. Each step is reported to Monitor: enter on
 * method entry, then libCall or returnInto after each call, tagged with the method signature and
 * the call just made.
 */
package com.dorrivan.android;

import dynCG.Monitor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The http(s) request that is used to transport a tracking call to Dorrivan's server.
 */
class Request {

	/**
	 * Full report URL. openConnection parses it, so a malformed value ends as a
	 * MalformedURLException caught in send.
	 */
	private String requestString;
	private String userAgent;
	private String localeID;
	/**
	 * When true, openConnection casts to HttpsURLConnection, so an http URL with ssl true throws
	 * ClassCastException, which send swallows.
	 */
	private boolean ssl;

	/**
	 * Instantiates a new request.
	 * 
	 * @param request
	 *            the final report request url
	 * 
	 */
	public Request(String request, String userAgent, String localeID,
			boolean ssl) throws Exception {

		// Monitor.enter runs before any field is stored, and the libCall tag records the implicit
		// Object constructor call.
		Monitor.enter("<com.dorrivan.android.Request: void <init>(java.lang.String,java.lang.String,java.lang.String,boolean)>");
		Monitor.libCall("<com.dorrivan.android.Request: void <init>(java.lang.String,java.lang.String,java.lang.String,boolean)>",
				"1088938890: returnInto after calling <java.lang.Object: void <init>()>", null);
		requestString = request;
		this.userAgent = userAgent;
		this.localeID = localeID;
		this.ssl = ssl;

	}

	/**
	 * Returns an unconnected connection; nothing goes over the network until send asks for the
	 * response code.
	 */
	private HttpURLConnection openConnection(String url)
			throws MalformedURLException, IOException {

		Monitor.enter("<com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>");
		URL urlObj = new URL(url);
		Monitor.libCall("<com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>",
				"771536854: returnInto after calling <java.net.URL: void <init>(java.lang.String)>", null);
		if (ssl) {
			HttpsURLConnection urlConnection = (HttpsURLConnection) urlObj
					.openConnection();
			Monitor.libCall("<com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>",
					"1983103791: returnInto after calling <java.net.URL: java.net.URLConnection openConnection()>",
					null);

			// Use the platform's hostname verifier, which accepts only the host the certificate names
			HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
			Monitor.libCall("<com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>",
					"804690957: returnInto after calling <javax.net.ssl.HttpsURLConnection: javax.net.ssl.HostnameVerifier getDefaultHostnameVerifier()>",
					null);
			// The verifier is set on this connection only, so other HttpsURLConnection instances
			// keep their own.
			urlConnection.setHostnameVerifier(verifier );
			Monitor.libCall("<com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>",
					"1384898308: returnInto after calling <javax.net.ssl.HttpsURLConnection: void setHostnameVerifier(javax.net.ssl.HostnameVerifier)>",
					null);

			return urlConnection;
		} else {
			HttpURLConnection urlConnection = (HttpURLConnection) urlObj
					.openConnection();
			Monitor.libCall("<com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>",
					"1213347129: returnInto after calling <java.net.URL: java.net.URLConnection openConnection()>",
					null);

			return urlConnection;
		}

	}

	/**
	 * Fires the GET request
	 */
	public void send() {

		Monitor.enter("<com.dorrivan.android.Request: void send()>");
		// URL parsing, the cast in openConnection and the network call all run inside this try, so
		// send returns normally whatever fails.
		try {
			
			String url = requestString;

			HttpURLConnection connection = openConnection(url);
			Monitor.returnInto("<com.dorrivan.android.Request: void send()>",
					"432341153: returnInto after calling <com.dorrivan.android.Request: java.net.HttpURLConnection openConnection(java.lang.String)>",
					null);
			// Both timeouts are in milliseconds, so an unresponsive server holds send for about 5
			// s to connect plus up to 5 s per blocking read.
			connection.setConnectTimeout(5000); // 5 seconds
			Monitor.libCall("<com.dorrivan.android.Request: void send()>",
					"1434455512: returnInto after calling <java.net.URLConnection: void setConnectTimeout(int)>",
					null);
			connection.setReadTimeout(5000); // 5 seconds
			Monitor.libCall("<com.dorrivan.android.Request: void send()>",
					"21371458: returnInto after calling <java.net.URLConnection: void setReadTimeout(int)>", null);
			connection.setRequestProperty("User-Agent", userAgent);
			Monitor.libCall("<com.dorrivan.android.Request: void send()>",
					"751339249: returnInto after calling <java.net.URLConnection: void setRequestProperty(java.lang.String,java.lang.String)>",
					null);
			connection.setRequestProperty("Accept-Language", localeID);
			Monitor.libCall("<com.dorrivan.android.Request: void send()>",
					"326346043: returnInto after calling <java.net.URLConnection: void setRequestProperty(java.lang.String,java.lang.String)>",
					null);
			// The status is discarded, so a 4xx or 5xx answer is handled exactly like success.
			connection.getResponseCode(); // Let it fire the actual request
			Monitor.libCall("<com.dorrivan.android.Request: void send()>",
					"522557292: returnInto after calling <java.net.HttpURLConnection: int getResponseCode()>", null);

		} catch (Exception e) {

			// Ignore any exception; a failed report is dropped.
			Monitor.returnInto("<com.dorrivan.android.Request: void send()>",
					"1386073812: returnInto in catch block for java.lang.Exception", null);
		}
	}
}

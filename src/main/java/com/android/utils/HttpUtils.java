/*
 * Sends HTTP requests in two ways. Volley requests are handed to the application object's request
 * queue, and a blocking GET through HttpURLConnection returns the body as bytes. addToRequestQueue
 * can build a StringRequest from a method, URL, listeners and form fields. submitPushKey posts on
 * that queued path and only logs the outcome. The queued path needs the application context to be
 * a FiftyLanguagesApp, because it is cast to that type.
 */
package com.android.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import mobi.telrovo.fiftylanguages.FiftyLanguagesApp;

public class HttpUtils
{
	/**
	 * Formats timestamps as year-month-day and 24-hour time. The English locale keeps the output
	 * independent of the device language.
	 */
	public static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	
	public static void makeConnectionTrusted()
	{
	}
	
	public static <T> void addToRequestQueue(Context context, Request<T> request)
	{
		// Any failure, including a failed cast when the application is not a FiftyLanguagesApp, is
		// printed and swallowed, so the caller never sees an exception here.
		try
		{
			((FiftyLanguagesApp) context.getApplicationContext()).addToRequestQueue(request, context.getApplicationContext(), getSSLSocketFactory());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /**
     * No custom factory; the default one is used.
     */
    private static final SSLSocketFactory getSSLSocketFactory() 
    {
        return null;
    }
	
	/**
	 * Blocks the calling thread until the whole body has been read. Android throws
	 * NetworkOnMainThreadException for network use on the main thread, so call this from a
	 * background thread.
	 */
	public static final byte[] getHttpResponse(String url) throws IOException
	{
        URL myFileUrl = new URL(url);
		makeConnectionTrusted();
        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
        // Allows up to 5 seconds to connect and 15 seconds between reads; either timeout reaches
        // the caller as an IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("GET");
        conn.connect();
        // Only 200 counts as success; any other status, including other 2xx codes, goes to the
        // else branch.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            try {
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		byte[] b = new byte[1024];
    		int bytesRead;
    		// Copies the stream in 1 KB chunks until read returns -1. The finally block closes the
    		// stream and disconnects even when a read throws.
    		while ((bytesRead = is.read(b)) != -1) {
    			if (bytesRead > 0)
        			bos.write(b, 0, bytesRead);
    		}
            byte[] data = bos.toByteArray();
        	bos.close();
            return data;
            } finally {
                is.close();
                conn.disconnect();
            }
        } else {
            // For example, a 404 becomes IOException("HTTP 404 " + url), and the connection is
            // released first.
            int responseCode = conn.getResponseCode();
            conn.disconnect();
            throw new IOException("HTTP "+responseCode+" "+url);
        }
    }

	public static void addToRequestQueue(Context context, int method, String url,
		Response.Listener<String> listener, Response.ErrorListener errorListener, 
		final Map<String,String> params)
	{
		// The anonymous subclass overrides getParams, so Volley sends the given map as the
		// request's form parameters; the map is captured by reference.
		HttpUtils.addToRequestQueue(context, new StringRequest(method, url, listener, errorListener)
		{
			@Override
			public Map<String,String> getParams() throws AuthFailureError
			{
				return params;
			}
		});
	}

	/**
	 * Tells the server (Constants.REG_SERVER_URL) the device's push registration id; the answer is
	 * only logged.
	 */
	public static void submitPushKey(Context context, String type, String registrationId, String deviceInfo)
	{
		// The form carries the action name push_key plus the type, id and device text passed in.
		Map<String,String> params = new java.util.HashMap<String,String>();
		params.put("action", "push_key");
		params.put("type", type);
		params.put("reg_id", registrationId);
		params.put("device", deviceInfo);
		addToRequestQueue(context, Request.Method.POST, Constants.REG_SERVER_URL, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				// The server reply and any error only go to logcat; nothing is reported back to
				// the caller.
				android.util.Log.i("HttpUtils", "push_key: " + response);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error)
			{
				android.util.Log.e("HttpUtils", "push_key failed", error);
			}
		}, params);
	}
}

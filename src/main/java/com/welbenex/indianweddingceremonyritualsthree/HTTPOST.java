/*
 * Fetches a promotion list in steps that share the response field. getResponseByXML posts the SOAP
 * request and keeps the reply text. getResponseByFile then returns at once if response is still
 * null; otherwise it reads the JSON text of the first GetAppsResult element into strJSONValue and
 * jsonobject. randomApiData copies one random app's image and link into imageUrl and link. A
 * failed request is only logged, while a bad reply also clears both JSON fields.
 */
package com.welbenex.indianweddingceremonyritualsthree;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the promotion web service for the apps it lists and picks one of them.
 */
public class HTTPOST {
	static final String TAG = "HTTPOST";

	public JSONObject jsonobject;
	public String strJSONValue;
	public String imageUrl, link;
	String response;

	public void getResponseByXML(String url, String request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "http://tempuri.org/GetApps");
			OutputStream out = connection.getOutputStream();
			out.write(request.getBytes("UTF-8"));
			out.close();
			response = AppActivity.convertStreamToString(connection.getInputStream());
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + e);
		}
	}

	public void getResponseByFile(String url) {
		if (response == null)
			return;
		try {
			Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(response)));
			String json = reply.getElementsByTagName("GetAppsResult").item(0).getTextContent();
			jsonobject = new JSONObject(json);
			strJSONValue = json;
			randomApiData();
		} catch (Exception e) {
			Log.e(TAG, "bad reply from " + url + ": " + e);
			jsonobject = null;
			strJSONValue = null;
		}
	}

	public void randomApiData() {
		JSONArray apps = jsonobject.optJSONArray("apps");
		// With two apps, nextInt(2) gives index 0 or 1. An empty or missing apps array throws
		// here, and the catch in getResponseByFile then clears the JSON fields.
		JSONObject app = apps.optJSONObject(new Random().nextInt(apps.length()));
		imageUrl = app.optString("image");
		link = app.optString("link");
	}
}

/*
 * Synchronous HTTP client on HttpURLConnection, so callers must run it off the main thread. doGet,
 * doPost and doPost2 each rewrite the URL with toServer, encode their parameters and pass
 * everything to execute. execute appends the signed-in token, sends the body if there is one and
 * reads the reply as UTF-8. Every exception is logged and turned into a null return, while HTTP
 * error statuses still return their body as text.
 */
package com.jallalia.app.android.util;

import android.content.Context;

import com.alreto.toparent.httputils.Urls;
import com.jallalia.app.android.config.LoginInfoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The older version's HTTP layer. Each call returns the answer's body as a String, or null when
 * the request fails. The hosts the older code names are reached through the setting
 * toparent.server (Urls.SERVER_URL): only the path and query of a URL are kept.
 */
public class MyHttpClient {

	private static final String TAG = "MyHttpClient";

	private Context context;

	public MyHttpClient(Context context) {
		this.context = context;
	}

	/**
	 * http://any-host/schoolApi/a.do?x=1 -> SERVER_URL + schoolApi/a.do?x=1
	 */
	public static String toServer(String url) {
		// The regex drops the scheme, the host and one following slash. A URL with no scheme is
		// appended unchanged, so "schoolApi/a.do" stays as it is.
		return Urls.SERVER_URL + url.replaceFirst("^[a-zA-Z]+://[^/]*/?", "");
	}

	/**
	 * Builds a form-encoded string with UTF-8 escaping. A null list gives "" and a null value
	 * becomes empty: name="a b" and x=null give "name=a+b&x=".
	 */
	private static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	public String doGet(String url, List<NameValuePair> params) {
		try {
			String full = toServer(url);
			String query = encode(params);
			if (query.length() > 0) {
				// Joins with '&' when the URL already carries a query.
				full += (full.contains("?") ? "&" : "?") + query;
			}
			return execute(full, null, null);
		} catch (Exception e) {
			L.e(TAG, "GET failed: " + e);
			return null;
		}
	}

	public String doPost(String url, List<NameValuePair> params) {
		try {
			// The POST body uses the same encoding as the GET query, sent as UTF-8 bytes.
			return execute(toServer(url), "application/x-www-form-urlencoded; charset=UTF-8",
					encode(params).getBytes("UTF-8"));
		} catch (Exception e) {
			L.e(TAG, "POST failed: " + e);
			return null;
		}
	}

	/**
	 * Form fields plus files (multipart): each value of fileParams is a local path sent as a file
	 * part named by its name.
	 */
	public String doPost2(Context context, String url, List<NameValuePair> params,
			List<NameValuePair> fileParams) {
		try {
			// The boundary comes from the current time. The whole body, including every file's
			// bytes, is assembled in memory before sending.
			String boundary = "----xyt" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (params != null) {
				for (NameValuePair p : params) {
					// Each field part is a boundary line, a Content-Disposition header, a blank
					// line, then the value.
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ p.getName() + "\"\r\n\r\n" + (p.getValue() == null ? "" : p.getValue())
							+ "\r\n").getBytes("UTF-8"));
				}
			}
			if (fileParams != null) {
				for (NameValuePair p : fileParams) {
					File file = p.getValue() == null ? null : new File(p.getValue());
					// A null path or one that is not a regular file is skipped without failing the
					// request.
					if (file == null || !file.isFile()) {
						continue;
					}
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ p.getName() + "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					body.write(Files.readAllBytes(file.toPath()));
					body.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary with a trailing "--" ends the multipart body.
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			return execute(toServer(url), "multipart/form-data; boundary=" + boundary,
					body.toByteArray());
		} catch (Exception e) {
			L.e(TAG, "POST failed: " + e);
			return null;
		}
	}

	private String execute(String url, String type, byte[] body) throws Exception {
		// The session of the signed-in user (the older server kept it for the client) goes with
		// every request as "token".
		String token = LoginInfoHelper.getString(context, "token");
		// An absent or empty token adds no token parameter.
		if (token != null && token.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(token, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 10 s to connect and 20 s to read. A timeout throws, and the public callers then
		// return null.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// A non-null body makes the request a POST with the given Content-Type; otherwise it stays
		// the default GET.
		if (body != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", type);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		// Status 400 and above reads the error stream, which may be null. The loop then leaves the
		// result empty, and "" is returned.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			result.write(buf, 0, n);
		}
		conn.disconnect();
		String text = result.toString("UTF-8");
		// Logs only the path and the length of the reply.
		L.d(TAG, new URL(url).getPath() + " -> " + text.length() + " chars");
		return text;
	}
}

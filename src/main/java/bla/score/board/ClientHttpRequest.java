package bla.score.board;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP POST of named parameters, sent form-encoded (application/x-www-form-urlencoded).
 */
public class ClientHttpRequest {

	private String url;
	private Map<String, String> parameters = new LinkedHashMap<String, String>();

	public ClientHttpRequest(String url) {
		this.url = url;
	}

	/**
	 * The value is sent as its toString(); setting a name again replaces its value.
	 */
	public void setParameter(String name, Object value) {
		parameters.put(name, String.valueOf(value));
	}

	/**
	 * Sends the parameters and returns the response body. A status of 400 or more throws
	 * IOException.
	 */
	public InputStream post() throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> p : parameters.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		connection.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return connection.getInputStream();
	}
}

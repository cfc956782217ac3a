// Replacement for afinal's AjaxParams: ordered form fields.
package net.tsz.afinal.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private Map<String, String> map = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Stores null values too; afinal's put skips null keys and values.
		map.put(key, value);
	}

	public String encode(String charset) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), charset)).append('=');
			if (e.getValue() != null)
				sb.append(URLEncoder.encode(e.getValue(), charset));
		}
		return sb.toString();
	}
}

// Replacement for afinal's FinalHttp: form POST on a background thread, result on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private int timeout;
	private String charset = "UTF-8";

	public void configTimeout(int ms) {
		timeout = ms;
	}

	public void configCharset(String cs) {
		charset = cs;
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> cb) {
		cb.onStart();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			int code;
			String body, msg;
			Throwable err;

			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(timeout);
					c.setReadTimeout(timeout);
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
					OutputStream out = c.getOutputStream();
					out.write(params.encode(charset).getBytes(charset));
					out.close();
					code = c.getResponseCode();
					if (code / 100 != 2)
						throw new IOException("HTTP " + code + " " + c.getResponseMessage());
					InputStream in = c.getInputStream();
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						bo.write(buf, 0, n);
					in.close();
					body = bo.toString(charset);
				} catch (Exception e) {
					err = e;
					msg = e.getMessage();
				}
				main.post(new Runnable() {
					public void run() {
						if (err == null)
							cb.onSuccess(body);
						else
							cb.onFailure(err, code, msg);
					}
				});
			}
		}.start();
	}
}

// Replacement for afinal's FinalBitmap: loads an image from a URL into an ImageView.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/**
	 * Fetches afresh on a new thread every call and caches nothing, unlike afinal's cached loader.
	 */
	public void display(final ImageView view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openConnection().getInputStream();
					final Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					if (bm != null)
						main.post(new Runnable() {
							public void run() {
								view.setImageBitmap(bm);
							}
						});
				} catch (Exception e) {
				}
			}
		}.start();
	}
}

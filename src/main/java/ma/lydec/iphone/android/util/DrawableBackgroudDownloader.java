/*
 * Each loadDrawable call starts its own plain Thread that runs Utile.LoadImage with a null second
 * argument, then posts the result through a Handler on the main Looper, so the views are changed
 * only on the UI thread. One ProgressBar serves every call on an instance, so the first load to
 * finish hides it even while others still run.
 */
package ma.lydec.iphone.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads a picture into an ImageView in the background. The placeholder and the progress bar show
 * while it downloads; then the picture replaces the placeholder and the progress bar is hidden.
 * A picture that cannot be fetched leaves the placeholder, with the progress bar hidden.
 */
public class DrawableBackgroudDownloader {
	ProgressBar progressBar;
	/**
	 * Bound to the main Looper, so posts reach the UI thread whichever thread builds this object.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public DrawableBackgroudDownloader(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void loadDrawable(final String url, final ImageView imageView, Drawable placeholder) {
		imageView.setImageDrawable(placeholder);
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				final Bitmap bitmap = Utile.LoadImage(url, null);
				// The views are changed on the UI thread.
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}
}

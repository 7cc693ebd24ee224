/*
 * Html calls getDrawable for each img tag; each call starts its own AsyncTask, whose
 * doInBackground opens the stream with Utile.OpenHttpConnection and decodes it with
 * Drawable.createFromStream, and whose onPostExecute, on the UI thread, sizes the result and
 * stores it in the URLDrawable returned earlier. That URLDrawable starts with empty bounds, so it
 * takes no room until the picture arrives.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Html.ImageGetter that does not block: getDrawable returns an empty placeholder at once and
 * fetches the picture in the background. When it arrives it is put into the placeholder and the
 * TextView is refreshed. A picture that cannot be fetched leaves the placeholder empty.
 */
public class URLImageParser implements Html.ImageGetter {
	TextView container;
	Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable urlDrawable) {
			this.urlDrawable = urlDrawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				InputStream is = Utile.OpenHttpConnection(params[0]);
				// A null stream means nothing could be opened; returning null makes onPostExecute
				// leave the placeholder as it is.
				if (is == null)
					return null;
				Drawable drawable = Drawable.createFromStream(is, "src");
				is.close();
				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result == null)
				return;
			// The picture is bounded to its intrinsic size, so a 120-pixel-wide bitmap gets a
			// 120-pixel-wide box, and the placeholder copies those bounds so the text makes room
			// for it.
			result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
			urlDrawable.setBounds(result.getBounds());
			urlDrawable.drawable = result;
			// Setting the text again makes the TextView lay out with the picture's size.
			container.setText(container.getText());
			// Redraws so the placeholder's draw now paints the picture.
			container.invalidate();
		}
	}

	/**
	 * Placeholder handed to Html: draws the fetched picture once it is there, nothing before.
	 */
	public class URLDrawable extends Drawable {
		public Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null)
				drawable.draw(canvas);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			// Reported as translucent, so nothing behind it is assumed hidden, which holds while
			// nothing has been drawn yet.
			return PixelFormat.TRANSLUCENT;
		}
	}
}

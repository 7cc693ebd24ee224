// Host part for Robolectric: its WebView returns null from getZoomControls(), where the platform
// returns a View, so a screen that adds the zoom controls to its layout could not open. Listed
// as shadows=stubs.ShadowWebViewZoom in robolectric.properties.
package stubs;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowWebViewZoom extends ShadowWebView {

	@Implementation
	protected View getZoomControls() {
		return new View(RuntimeEnvironment.getApplication());
	}
}

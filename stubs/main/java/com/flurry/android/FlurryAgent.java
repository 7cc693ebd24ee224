// Plain stand-in for the Flurry analytics SDK, which no registry here serves: sessions are
// not recorded anywhere.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}

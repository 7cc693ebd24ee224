/*
 * Opens a news item's video link in another app: on creation it locks portrait mode and hands the
 * "url" extra of its starting Intent to whichever activity handles ACTION_VIEW for that address. A
 * second path, setFields then setListeners, binds a WebView and two image buttons from the current
 * layout and loads the same extra inside the WebView. The options menu and the information and
 * back buttons route to other screens through Utile. Analytics sessions follow onStart and onStop.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.Utile;

public class ContenuActualiteYoutube extends Activity implements MediaPlayer.OnPreparedListener,View.OnClickListener {

	WebView videoView;
	ImageView btInformation;
	ImageView btRetour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Force portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		playYoutbe();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each visible period is one analytics session, started here and closed in onStop, so the
		// two calls must stay paired.
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Reads the "url" string extra and sends it in an ACTION_VIEW Intent, letting the system pick
	 * the app that displays it. Nothing happens when the Intent has no extras. A failure, such as
	 * no app able to handle the address, is caught and logged under the tag Erreur - playYoutbe
	 * instead of crashing the screen.
	 */
	public void playYoutbe() {
		try {
			Intent contenuIntent=getIntent();
			if(contenuIntent!=null) {
				Bundle bundleContenu=contenuIntent.getExtras();
				if(bundleContenu!= null){
					Intent videoClient = new Intent(Intent.ACTION_VIEW);
					videoClient.setData(Uri.parse(bundleContenu.getString("url")));
					startActivity(videoClient);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("Erreur - playYoutbe",""+e.getMessage());
		}
	}


	/**
	 * Looks up views in whatever layout is current, so a layout holding bt_information, bt_retour
	 * and video_youtube must be set first; otherwise findViewById gives null and the catch block
	 * only logs. Returns this so it chains as setFields().setListeners().
	 */
	public ContenuActualiteYoutube setFields() {
		try {
			btInformation=(ImageView) findViewById(R.id.bt_information);
			btRetour=(ImageView) findViewById(R.id.bt_retour);
			Intent contenuIntent=getIntent();
			videoView=(WebView) findViewById(R.id.video_youtube);
			// Every link the page tries to follow is replaced by an external ACTION_VIEW launch of
			// one fixed address; returning true stops the WebView from loading the link itself.
			videoView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String urll) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/v/-Pj6ExxkvU0?version=3&f=user_uploads&c=sample-channel&app=youtube_gdata")));
					return true;
				}
			});

			// JavaScript is switched on before the page is requested, so its scripts can run when
			// it loads.
			videoView.getSettings().setJavaScriptEnabled(true);
			if(contenuIntent!=null) {
				Bundle bundleContenu=contenuIntent.getExtras();
				if(bundleContenu!= null){
					Toast.makeText(this, "yess"+bundleContenu.getString("url"), Toast.LENGTH_SHORT).show();
					videoView.loadUrl(bundleContenu.getString("url"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("",""+e.getLocalizedMessage());
		}
		return this;
	}

	/**
	 * Needs setFields to have run first: both buttons are assigned there, and a null one throws
	 * here. Both buttons share this activity's onClick.
	 */
	public ContenuActualiteYoutube setListeners(){
		btRetour.setOnClickListener(this);
		btInformation.setOnClickListener(this);
		return this;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 100 to 103 are the keys onOptionsItemSelected switches on; the two lists must
		// stay in step.
		menu.add(Menu.NONE, 100,Menu.NONE,"Actualités").setIcon(R.drawable.menu_actualites_32);
		menu.add(Menu.NONE, 101,Menu.NONE,"Contact").setIcon(R.drawable.menu_contact_32);
		menu.add(Menu.NONE, 102,Menu.NONE,"Payer ma facture").setIcon(R.drawable.menu_paiement_32);
		menu.add(Menu.NONE, 103,Menu.NONE,"Réseau").setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itenId=item.getItemId();
		switch (itenId) {
		case 100:
			Utile.showActualite(this);
			break;
		case 101:
			Utile.showContact(this);
			break;
		case 102:
			Utile.showMPaiement(this);
			break;
		case 103:
			Utile.showReseau(this);
			break;
		default:
			break;
		}

		// Handled items still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_information:
			Bundle bundleInformation=new Bundle();
			// The information screen receives a bundle holding the key informationActualite with
			// an empty value.
			bundleInformation.putString("informationActualite","");
			Utile.showInformationWithBundle(this,bundleInformation);
			break;
		case R.id.bt_retour:
			// Closing this activity returns to whichever screen started it.
			finish();
			break;
		default:
			break;
		}
	}
	
	final class DemoJavaScriptInterface {

	    DemoJavaScriptInterface() {
	    }

	    /**
	     * Posts a runnable to invoke loadUrl on the UI thread.
	     */
	    public void clickOnAndroid() {
	        mHandler.post(new Runnable() {
	            public void run() {
	                // Calls the page's wave function through a javascript: URL; the WebView must
	                // only be touched from the UI thread, hence the post.
	                videoView.loadUrl("javascript:wave()");
	            }
	        });
	    }
	}

	/**
	 * Provides a hook for calling "alert" from javascript.
	 */
	final class MyWebChromeClient extends WebChromeClient {
	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	        Log.d("onJsAlert", message);
	        // Confirming at once and returning true tells the WebView the alert is handled, so no
	        // dialog appears and the page script goes on.
	        result.confirm();
	        return true;
	    }
	}

	/**
	 * Created with the activity instance on the main thread, so runnables posted to it run on that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each followed link in the same WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}

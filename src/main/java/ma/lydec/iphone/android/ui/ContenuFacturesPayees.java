/*
 * Shows a web page, taken from the "url" extra of the starting Intent, inside a WebView. onCreate
 * sets the layout with a window progress feature, then setFields configures the WebView (zoom,
 * progress reporting, refusal of invalid certificates, touch focus) and setListeners connects the
 * information and back buttons. While loading, the WebChromeClient drives the window progress bar
 * and, at 100 percent, swaps the in-layout spinner for the WebView. The Back key walks the WebView
 * history before leaving, and the options menu routes to other screens through Utile.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.Utile;

public class ContenuFacturesPayees extends Activity implements View.OnClickListener{
	ProgressDialog progressDialog;
	ImageView btInformation;
	ImageView btRetour;
	WebView webFactures;
	ProgressBar progressMtc;
	boolean pageLoaded;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if this is done
		// afterwards.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.contenu_factures_payees);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Makes the title-bar progress bar visible so the setProgress calls from onProgressChanged
		// are shown.
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		// setListeners uses the buttons found in setFields, so this order is required.
		setFields().setListeners();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}	
	
	/**
	 * Binds the views, configures the WebView and starts loading the page. Exceptions are caught
	 * and logged, so the activity still opens. Returns this for chaining.
	 */
	public ContenuFacturesPayees setFields() {
		try {
			Intent contenuIntent=getIntent();
			btInformation=(ImageView) findViewById(R.id.bt_information);
			btRetour=(ImageView) findViewById(R.id.bt_retour);
			progressMtc=(ProgressBar)findViewById(R.id.progress_mtc);			
			webFactures=(WebView) findViewById(R.id.web_factures_payees);
			webFactures.getSettings().setSupportZoom(true);
			webFactures.getSettings().setBuiltInZoomControls(true);

			// The activity is held in a final local so the anonymous client can set its title and
			// progress.
			final Activity ctx=ContenuFacturesPayees.this;
			webFactures.setWebChromeClient(new WebChromeClient() {
			@Override
				public void onProgressChanged(WebView view, int progress) {

					ctx.setTitle("Loading...");
					// The WebView reports progress from 0 to 100, while the window progress bar
					// runs from 0 to 10000, hence the factor: 45 percent becomes 4500.
					ctx.setProgress(progress * 100);

					// Only at 100 percent is the spinner removed and the WebView made visible; the
					// title then goes back from Loading... to the app name.
					if (progress == 100) {
						progressMtc.setVisibility(View.GONE);
						webFactures.setVisibility(View.VISIBLE);
						ctx.setTitle(R.string.app_name);
					}
				}
			});

			webFactures.setWebViewClient(new WebViewClient() {
			@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						// Refuse pages whose certificate is not valid
						handler.cancel();
					}
			});

			// Without extras, no page is requested.
			if(contenuIntent!=null) {
				Bundle bundleContenu=contenuIntent.getExtras();
				if(bundleContenu!= null)
					webFactures.loadUrl(bundleContenu.getString("url"));
			}


			webFactures.getSettings().setJavaScriptEnabled(true);
			webFactures.getSettings().setUseWideViewPort(true);
			webFactures.requestFocus(View.FOCUS_DOWN);
			// On press and release the WebView takes focus if it lacks it. Returning false leaves
			// the event to the WebView's own handling, so scrolling and clicks still work.
			webFactures.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
			Log.e("",""+e.getLocalizedMessage());
		}
		return this;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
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
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Requests the page from the "url" extra again and returns true unless loading threw. Missing
	 * extras still give true, since nothing throws in that case.
	 */
	public boolean chargerPage(){
			boolean chargement=false;
		try {
			Intent contenuIntent=getIntent();
			if(contenuIntent!=null) {
				Bundle bundleContenu=contenuIntent.getExtras();
				if(bundleContenu!= null)
					webFactures.loadUrl(bundleContenu.getString("url"));
			}

			chargement=true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - ",""+e.getMessage());
		}
		return  chargement;
	}
	
	public ContenuFacturesPayees setListeners(){
		btRetour.setOnClickListener(this);
		btInformation.setOnClickListener(this);
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when there is none does the default
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webFactures.canGoBack()) {
			webFactures.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_information:
			Bundle bundleInformation=new Bundle();
			// The information screen receives the key informationPaiement with an empty value.
			bundleInformation.putString("informationPaiement","");
			Utile.showInformationWithBundle(this,bundleInformation);
			break;		
		case R.id.bt_retour:
			finish();
			break;
		default:
			break;
		}
	}
	 private class HelloWebViewClient extends WebViewClient {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Keeps followed links inside this WebView.
		        view.loadUrl(url);
		        return true;
		    }
		    

		}
}

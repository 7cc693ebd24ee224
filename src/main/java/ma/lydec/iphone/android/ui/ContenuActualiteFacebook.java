/*
 * Shows one news item from the launching Intent's extras: a title, a date and an HTML body, with
 * buttons to go back, open an information screen and step the text size up or down. onCreate runs
 * the chained setters in a fixed order. setFields looks up the views, setListeners wires the four
 * buttons to onClick, setFieldsValue builds the HTML in txtContenuValue and fills the text views,
 * and setWebViewProperties loads that same HTML into the WebView. The WebView step must come last
 * because txtContenuValue is only filled by setFieldsValue. An analytics session opens in onStart
 * and closes in onStop, and an options menu hands navigation to Utile.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.IOException;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.ArabicUtilities;
import ma.lydec.iphone.android.util.URLImageParser;
import ma.lydec.iphone.android.util.Utile;

public class ContenuActualiteFacebook extends Activity implements View.OnClickListener{

	TextView txtTitre;
	TextView txtDatecomplete;
	TextView txtContenu;
	WebView webContenu;
	
	ImageView btRetour;
	ImageView btInformation;
	ImageView btZoomPlus;
	ImageView btZoomMoins;
	
	/**
	 * HTML built by setFieldsValue and read by setWebViewProperties, which loads it into
	 * webContenu; it is null until setFieldsValue has run.
	 */
	String txtContenuValue;

	/**
	 * Full-width, content-height layout anchored to the bottom, used to place the WebView's zoom
	 * controls in the window's content frame.
	 */
	private static final FrameLayout.LayoutParams ZOOM_PARAMS =
	        new FrameLayout.LayoutParams(
	            ViewGroup.LayoutParams.FILL_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            Gravity.BOTTOM);

	/**
	 * Spinner shown while the WebView loads; the chrome client hides it and reveals the WebView
	 * once progress reaches 100.
	 */
	ProgressBar progressWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.contenu_actualite_facebook);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        // Each setter returns this, so the chain depends on the earlier steps: setListeners would
        // meet null buttons if setFields had not run first.
        setFields()
        	.setListeners()
        	.setFieldsValue()
        	.setWebViewProperties();
		
    }
    
	@Override
	protected void onStart()
	{
	   super.onStart();
	   // Opens an analytics session each time the activity becomes visible; onStop closes it, so
	   // every start has a matching end.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
   
	@Override
	protected void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}
    
    public ContenuActualiteFacebook setFields()
    {
    	txtContenu = (TextView)findViewById(R.id.txt_contenu);
    	txtDatecomplete = (TextView)findViewById(R.id.txt_datecomplete);
    	txtTitre = (TextView)findViewById(R.id.txt_titre);
    	
    	btRetour = (ImageView)findViewById(R.id.bt_retour);
    	btInformation = (ImageView)findViewById(R.id.bt_information);
    	btZoomPlus = (ImageView)findViewById(R.id.bt_zoom_plus);
    	btZoomMoins = (ImageView)findViewById(R.id.bt_zoom_moins);

    	// Lets taps on link spans in the body text open their targets; without a movement method
    	// the links are drawn but do not react.
    	txtContenu.setMovementMethod(LinkMovementMethod.getInstance());
    	
    	webContenu = (WebView)findViewById(R.id.web_contenu);
    	progressWeb = (ProgressBar)findViewById(R.id.progress_web);
    	
    	return this;
    }
    
    public ContenuActualiteFacebook setListeners()
    {
    	btRetour.setOnClickListener(this);
    	btInformation.setOnClickListener(this);
    	btZoomMoins.setOnClickListener(this);
    	btZoomPlus.setOnClickListener(this);
    	
		return this;

    }
    
    public ContenuActualiteFacebook setWebViewProperties()
    {
    	webContenu.getSettings().setJavaScriptEnabled(true);
    	webContenu.setBackgroundColor(Color.TRANSPARENT);
    	
    	final ContenuActualiteFacebook facebook = this;

    	webContenu.setWebChromeClient(new WebChromeClient() {
    	      public void onProgressChanged(WebView view, int progress) {
    	        facebook.setTitle("Loading...");
    	        // The WebView reports 0 to 100, while the window progress scale runs to 10000, so
    	        // the value is multiplied by 100; for example 45 becomes 4500.
    	        facebook.setProgress(progress * 100);
    	        // Only at exactly 100 is the spinner swapped for the WebView and the title reset
    	        // to the app name; lower values leave the title as Loading...
    	        if (progress == 100)
    	        {
        			progressWeb.setVisibility(View.GONE);
        			webContenu.setVisibility(View.VISIBLE);
        			
    	          facebook.setTitle(R.string.app_name);
    	        }
    	      }
    	    });
    	
    	// Zoom controls are taken from the WebView, added at the bottom of the window's content
    	// frame and then hidden at once, so they sit in the layout without showing.
    	FrameLayout mContentView = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
    	View zoom = webContenu.getZoomControls();
    	mContentView.addView(zoom,ZOOM_PARAMS);
    	zoom.setVisibility(View.GONE);
    	
    	webContenu.setWebViewClient(new WebViewClient() {
    	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    	        // Refuse pages with an invalid certificate
    	        handler.cancel();
    	    }
    	});


    	// Requests focus on press and release so the WebView can take input once touched;
    	// returning false leaves the event to the WebView's own handling, such as scrolling and
    	// link taps.
    	webContenu.setOnTouchListener(new View.OnTouchListener() 
    	{
    		 public boolean onTouch(View v, MotionEvent event)
	    	 {
	    		 switch (event.getAction()) 
	    		 {
	    		 case MotionEvent.ACTION_DOWN:
	    		 case MotionEvent.ACTION_UP:
	    			 if (!v.hasFocus())
	    			 {
	    				 v.requestFocus();
	    			}
	    			 break;
	    		 }
	    		 return false;
	    	 }
    	}); 

       	// Loaded as is: loadData would read the '#' of the colours as the start of a fragment
       	webContenu.loadDataWithBaseURL(null, txtContenuValue,"text/html", "UTF-8", null);

    	return this;
    }
    
    /**
     * Opens each image source through Utile.OpenHttpConnection and sizes the drawable to its
     * intrinsic width and height; on IOException it prints the trace and returns null.
     */
    static Html.ImageGetter imgGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                drawable = Drawable.createFromStream(Utile.OpenHttpConnection(source), "testImage");
                Log.i("La source *** ",source);
                Log.i("drawable",""+drawable);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    public ContenuActualiteFacebook setFieldsValue()
    {
    	Intent contenuIntent = this.getIntent();
    	
    	String txtTitreValue = "";
    	// Starts from a head with a UTF-8 meta tag and a stylesheet from the app's assets; the
    	// title, date and body are appended after it.
    	txtContenuValue = "<head><meta http-equiv='content-type' content='text/html;charset=utf-8'/><link rel='STYLESHEET' href='file:///android_asset/style_images.css' type='text/css'/></head>";
    	String txtDatecompleteValue = "";

    	if (contenuIntent != null)
    	{
	    	Bundle bundleContenu = contenuIntent.getExtras();  
	    	
	    	// With no extras at all, the whole string, head included, is replaced by a notice, and
	    	// the title and date stay empty.
	    	if (bundleContenu == null)
	    	{
	    		txtContenuValue = "Contenu érroné?";
	    	}
	    	else
	    	{
		
	    		// Bundle.getString gives null for a missing key, and the concatenations below
	    		// would then insert the text null.
	    		txtTitreValue = bundleContenu.getString("titre");
	        	txtDatecompleteValue = bundleContenu.getString("dateComplete");
	        	
	    		txtContenuValue +=  "<b><font color='#008BC6' size='2'>"+txtTitreValue + "</font>" + "</b><br><br>";
	    	
	    		txtContenuValue +=  "<font color='gray' size='2'>"+txtDatecompleteValue + "</font><br><br>";
	    		
	        	// Newlines in the body become spaces before it is wrapped; for example "a\nb"
	        	// becomes "a b".
	        	txtContenuValue +=  "<font color='gray' size='2'>"+ bundleContenu.getString("contenu").replace('\n', ' ') + "</font>" ;
	    	}
    	}
    	else
    	{
    		txtContenuValue = "Information indisponible.";
    	}
    	
    	Log.i("txtContenuValue *** "," *** "+txtContenuValue);
    	
    	// The title is reshaped only when it contains Arabic letters; the view is passed to
    	// getArabicEnabledTextView before the reshaped text is parsed as HTML and set.
    	if (ArabicUtilities.hasArabicLetters(txtTitreValue))
    	{
	        ArabicUtilities.getArabicEnabledTextView(this,txtTitre);
	        
            txtTitre.setText(Html.fromHtml(
            		ArabicUtilities.reshape(txtTitreValue)));
    	}
        else
        {
    		txtTitre.setText(Html.fromHtml(txtTitreValue));
        }
     
    	
    	// The parser receives the body TextView and this activity, and supplies the drawables for
    	// img tags met while the body is parsed.
    	URLImageParser p = new URLImageParser(txtContenu, this);
        Spanned htmlSpan = Html.fromHtml(txtContenuValue, p, null);
    	
    	// The Arabic check runs on the whole HTML string, head markup included; when it matches,
    	// the body is parsed again from the reshaped text with the same image parser.
    	if (ArabicUtilities.hasArabicLetters(txtContenuValue))
    	{
	        ArabicUtilities.getArabicEnabledTextView(this,txtContenu);
	        
            txtContenu.setText(
            		Html.fromHtml(
                    		ArabicUtilities.reshape(txtContenuValue), p, null));
    	}
        else
        {
            txtContenu.setText(htmlSpan);
        }
        
    	// The date is set as plain text, not parsed as HTML like the title and body.
    	txtDatecomplete.setText(txtDatecompleteValue);
    	
    	Log.i("txtContenuValue ***",""+txtContenuValue);
    	return this;
    }
    
    /**
     * 
     * Appel la méthode qui permet d'agrandre le champ
     */
    @Override
    public void onClick(View v) {
    	// The zoom buttons change all three text views together, by one pixel per press.
    	switch (v.getId()) {
		case R.id.bt_retour:
			finish();
			break;
		case R.id.bt_information:
			Bundle bundleInformation = new Bundle();
			// The information screen gets a bundle whose informationActualite key is set to an
			// empty string.
			bundleInformation.putString("informationActualite", "");
			Utile.showInformationWithBundle(this, bundleInformation);
			break;
		case R.id.bt_zoom_moins:
			zoomMoinsTextField(txtTitre);
			zoomMoinsTextField(txtDatecomplete);
			zoomMoinsTextField(txtContenu);
			break;
		case R.id.bt_zoom_plus:
			zoomPlusTextField(txtTitre);
			zoomPlusTextField(txtDatecomplete);
			zoomPlusTextField(txtContenu);
			break;	
		default:
			break;
		}
    }
    
	/**
	 * 
	 * Cette méthode permet d'agrandir la police avec le bouton +
	 * @param field
	 */
	public void zoomPlusTextField(Object field)
	{
		// The class comparison is exact, so a TextView subclass such as EditText is skipped and
		// left unchanged.
		if(field.getClass()==TextView.class)
		{
			TextView pField = (TextView)field;
			Float fieldTextSize = pField.getTextSize();
			// The size is truncated to whole pixels before one is added; for example 21.5px
			// becomes 21 and then 22.
			int fieldTextSizeInt = fieldTextSize.intValue();
			fieldTextSizeInt = fieldTextSizeInt+1;
			fieldTextSize = new Float(""+fieldTextSizeInt);
			// getTextSize() is in pixels, so the new size is set in pixels too
			pField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fieldTextSize.floatValue());
		}
	}
	
	/**
	 * 
	 * Cette méthode permet de réduire la police avec le bouton -
	 * @param field
	 */
	public void zoomMoinsTextField(Object field){
		if(field.getClass()==TextView.class)
		{
			TextView pField = (TextView)field;
			Float fieldTextSize = pField.getTextSize();
			int fieldTextSizeInt = fieldTextSize.intValue();
			// The guard keeps the size from going below zero: 0px stays 0, and 0.7px truncates to
			// 0 and is set to 0.
			if(fieldTextSizeInt>0)
			{
				fieldTextSizeInt = fieldTextSizeInt-1;
			}
			fieldTextSize = new Float(""+fieldTextSizeInt);
			// getTextSize() is in pixels, so the new size is set in pixels too
			pField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fieldTextSize.floatValue());
		}
	}
	
	/********************************************************
	 * @Description Create all menu items
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 100 to 103 are the values onOptionsItemSelected switches on, so a change here
		// needs the matching case changed there.
		menu.add(0,100, 0,"Actualités").setIcon(R.drawable.menu_actualites_32);
		menu.add(0,101, 0,"Contact").setIcon(R.drawable.menu_contact_32);
		menu.add(0,102, 0,"Payer ma facture").setIcon(R.drawable.menu_paiement_32);
		menu.add(0,103, 0,"Réseau").setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}
	
	/********************************************************
	 * @Description Cette méthode permet d'afficher le bon menu 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itenId = item.getItemId();
		switch (itenId) {
		
		// *******************Actualite*******************
		case 100:
			Utile.showActualite(this);
			break;
			
		// *******************Contact*********************
		case 101: 
			Utile.showContact(this);
			break;
			
		// *******************M-Paiement*********************
		case 102: 
			Utile.showMPaiement(this);
			break;
			
		// *******************Reseau*******************
		case 103: 
			Utile.showReseau(this);
			break;	
			
		default:
			break;
		}
		// After navigating, the superclass is still called and its result is returned, rather than
		// true.
		return super.onOptionsItemSelected(item);
	}
    
}

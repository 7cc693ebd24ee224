/*
 * Shows one short message from the launching Intent's extras: a user name, a date and a body in
 * which words starting with http: become links, with buttons to go back, open an information
 * screen and change text size. onCreate runs setFields, setListeners and setFieldsValue in that
 * order, each returning this. setFieldsValue builds txtContenuValue word by word and fills the
 * text views. setWebViewProperties loads that same string into webContenu with zoom enabled, so
 * setFieldsValue must have run before it. An analytics session opens in onStart and closes in
 * onStop, and the options menu navigates through Utile.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.ArabicUtilities;
import ma.lydec.iphone.android.util.Utile;

public class ContenuActualiteTwitter extends Activity implements View.OnClickListener{

	TextView txtUtilisateur;
	TextView txtDatecomplete;
	TextView txtContenu;
	
	ImageView btRetour;
	ImageView btInformation;
	ImageView btZoomPlus;
	ImageView btZoomMoins;

	WebView webContenu;
	/**
	 * Body HTML assembled in setFieldsValue and read by setWebViewProperties.
	 */
	String txtContenuValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.contenu_actualite_twitter);
    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        setFields()
        	.setListeners()
        	.setFieldsValue();
		
    }
    
	@Override
	protected void onStart()
	{
	   super.onStart();
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
   
	@Override
	protected void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}
    
    public ContenuActualiteTwitter setFields()
    {
    	txtContenu = (TextView)findViewById(R.id.txt_contenu);
    	txtDatecomplete = (TextView)findViewById(R.id.txt_datecomplete);
    	txtUtilisateur = (TextView)findViewById(R.id.txt_utilisateur);
    	
    	btRetour = (ImageView)findViewById(R.id.bt_retour);
    	btInformation = (ImageView)findViewById(R.id.bt_information);
    	btZoomPlus = (ImageView)findViewById(R.id.bt_zoom_plus);
    	btZoomMoins = (ImageView)findViewById(R.id.bt_zoom_moins);
    	
        webContenu = (WebView)findViewById(R.id.web_contenu);

    	return this;
    }
    
    public ContenuActualiteTwitter setListeners()
    {
    	btRetour.setOnClickListener(this);
    	btInformation.setOnClickListener(this);
    	btZoomMoins.setOnClickListener(this);
    	btZoomPlus.setOnClickListener(this);
    	
		return this;

    }
    
    public ContenuActualiteTwitter setFieldsValue()
    {
    	Intent contenuIntent = this.getIntent();
    	
    	String txtUtilisateurValue = "";
    	// Starts empty and is only ever appended to, so each word lands after the previous one.
    	txtContenuValue = "";
    	String txtDatecompleteValue = "";
    	
    	if (contenuIntent != null)
    	{
	    	Bundle bundleContenu = contenuIntent.getExtras();  
	    	if (bundleContenu == null)
	    	{
	    		// With no extras, the notice is the only content, and the user and date stay
	    		// empty.
	    		txtContenuValue += "Contenu érroné?";
	    	}
	    	else
	    	{
	    		txtUtilisateurValue = bundleContenu.getString("utilisateur");
	        	txtDatecompleteValue = bundleContenu.getString("dateComplete");
	        	
	        	// Newlines become spaces and the text is split on single spaces; two spaces in a
	        	// row give an empty word, which adds one more space to the output.
	        	String[] tabContenu =  bundleContenu.getString("contenu").replace('\n',' ').split(" ");
	        	
	        	// Words starting with "http:" become links
	        	for (String lWord : tabContenu)
	        	{
	        		// The match is on the first five characters only, so https: words, or a URL
	        		// preceded by a bracket, stay plain text.
	        		if (lWord.startsWith("http:"))
	        		{
	        			Log.i("lWord - startsWith http ***",""+lWord);
	        			lWord = "<a href='"+lWord+"'>"+lWord+"</a> ";
	        			
	        		}
	        		Log.i("lWord ***",""+lWord);
	        		// Every word is followed by a space, so the built text always ends in a space
	        		// when extras are present.
	        		txtContenuValue +=  lWord+" ";
	        	}
	    	}
    	}
    	else
    	{
    		txtContenuValue = "Information indisponible.";
    	}
    	
    	
    	
    	// The user name is reshaped only when it contains Arabic letters; the view is passed to
    	// getArabicEnabledTextView before the text is set.
    	if (ArabicUtilities.hasArabicLetters(txtUtilisateurValue))
    	{
	        ArabicUtilities.getArabicEnabledTextView(this,txtUtilisateur);
	        
            txtUtilisateur.setText(Html.fromHtml(
            		ArabicUtilities.reshape(txtUtilisateurValue)));
    	}
        else
        {
        	txtUtilisateur.setText(Html.fromHtml(txtUtilisateurValue));
        }
     
    	
    	// The Arabic check sees the assembled HTML, anchor markup included, and the reshaped text
    	// is parsed as HTML in the same way as the plain branch.
    	if (ArabicUtilities.hasArabicLetters(txtContenuValue))
    	{
	        ArabicUtilities.getArabicEnabledTextView(this,txtContenu);
	        
            txtContenu.setText(
            		Html.fromHtml(
                    		ArabicUtilities.reshape(txtContenuValue)));
    	}
        else
        {
            txtContenu.setText(Html.fromHtml(txtContenuValue));
        }
    	
    	Log.i("txtContenuValue ***",""+txtContenuValue);

        // Makes the anchor spans produced by Html.fromHtml react to taps, so the http: links open
        // their targets.
        txtContenu.setMovementMethod(LinkMovementMethod.getInstance());
        
    	// The date is set as plain text, not parsed as HTML.
    	txtDatecomplete.setText(txtDatecompleteValue);
    	
    	return this;
    }
    
    /**
     * 
     * Appel la méthode qui permet d'agrandre le champ
     */
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.bt_retour:
			finish();
			break;
		case R.id.bt_information:
			Bundle bundleInformation = new Bundle();
			bundleInformation.putString("informationActualite", "");
			Utile.showInformationWithBundle(this, bundleInformation);
			break;
		case R.id.bt_zoom_moins:
			// Both zoom buttons resize the user name, date and body together, one pixel per press.
			zoomMoinsTextField(txtUtilisateur);
			zoomMoinsTextField(txtDatecomplete);
			zoomMoinsTextField(txtContenu);
			break;
		case R.id.bt_zoom_plus:
			zoomPlusTextField(txtUtilisateur);
			zoomPlusTextField(txtDatecomplete);
			zoomPlusTextField(txtContenu);
			break;	
		default:
			break;
		}
    }
    
	public ContenuActualiteTwitter setWebViewProperties()
    {
    	webContenu.getSettings().setJavaScriptEnabled(true);
    	
    	final ContenuActualiteTwitter twitter = this;

    	webContenu.setWebChromeClient(new WebChromeClient() {
    	      public void onProgressChanged(WebView view, int progress) {
    	    	  twitter.setTitle("Loading...");
    	    	  // WebView progress of 0 to 100 is multiplied by 100 to fit the window's 0 to
    	    	  // 10000 scale; for example 30 becomes 3000.
    	    	  twitter.setProgress(progress * 100);
    	        // At 100 the WebView is made visible and the title is reset to the app name.
    	        if (progress == 100)
    	        {
        			webContenu.setVisibility(View.VISIBLE);
    	    	    twitter.setTitle(R.string.app_name);
    	        }
    	      }
    	    });
    	
    	webContenu.setWebViewClient(new WebViewClient() {
    	    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    	        // Refuse pages with an invalid certificate
    	        handler.cancel();
    	    }
    	});

    	// Turns on the WebView's own pinch and zoom controls, which are separate from the +/-
    	// buttons that resize the text views.
    	webContenu.getSettings().setSupportZoom(true);
    	webContenu.getSettings().setBuiltInZoomControls(true);

       	webContenu.loadData(txtContenuValue,"text/html", "UTF-8");

    	return this;
    }
	
	/**
	 * 
	 * Cette méthode permet d'agrandir la police avec le bouton +
	 * @param field
	 */
	public void zoomPlusTextField(Object field)
	{
		// The class comparison is exact, so TextView subclasses are left unchanged.
		if(field.getClass()==TextView.class)
		{
			TextView pField = (TextView)field;
			Float fieldTextSize = pField.getTextSize();
			// The size is truncated to whole pixels and then raised by one; for example 14.6px
			// becomes 14 and then 15.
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
			// The size never drops below zero: at 0 it is written back as 0, and at 5 it becomes
			// 4.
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
		// Ids 100 to 103 must match the cases in onOptionsItemSelected.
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
		// The superclass result is returned even after a handled item, rather than true.
		return super.onOptionsItemSelected(item);
	}
	
}

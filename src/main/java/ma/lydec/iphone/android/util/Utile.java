/*
 * Static helpers shared by the app's screens: date formatting, launchers for activities, HTTP
 * image download, conversion of SQLite cursor rows into entity objects, and parsing of
 * "libelle|code" strings. Each launcher builds an explicit Intent for one activity class,
 * optionally copies a Bundle into its extras, starts it and reports success as a Boolean instead
 * of throwing. LoadImage relies on OpenHttpConnection, which yields a stream only on an HTTP 200
 * reply. The two position lookups rely on getCodeField and getLibField to split each array entry
 * on the pipe character. No state is kept between calls.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import ma.lydec.iphone.android.entite.Detail;
import ma.lydec.iphone.android.entite.Objet;
import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.entite.ServiceObjet;
import ma.lydec.iphone.android.entite.Utilisateur;
import ma.lydec.iphone.android.ui.Actualite;
import ma.lydec.iphone.android.ui.AppareilPhotoNatif;
import ma.lydec.iphone.android.ui.Contact;
import ma.lydec.iphone.android.ui.ContenuActualiteFacebook;
import ma.lydec.iphone.android.ui.ContenuActualiteTwitter;
import ma.lydec.iphone.android.ui.ContenuActualiteYoutube;
import ma.lydec.iphone.android.ui.ContenuFacturesPayees;
import ma.lydec.iphone.android.ui.Geolocalisation;
import ma.lydec.iphone.android.ui.Information;
import ma.lydec.iphone.android.ui.MPaiement;
import ma.lydec.iphone.android.ui.Reseaux;

public class Utile
{
	/**
	 * SimpleDateFormat patterns: day, month and four-digit year, and the same followed by a dash
	 * and 24-hour time with seconds.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String TIME_FORMAT = "dd/MM/yyyy-HH:mm:ss";
	
	//retoue la date et le temps via un format spécifique
	public static String getTime(Date pDate, String pFormat)
	{
		// A null date gives an empty string. A new SimpleDateFormat is built on each call, using
		// the default locale and time zone, so no formatter instance is shared between threads.
		return pDate == null ? "" : new SimpleDateFormat(pFormat).format(pDate);
	}	
	
	//retoue le date au format dd/MM/yyyy-HH:mm:ss
	public static String getTime(Date pDate)
	{
		return getTime(pDate, TIME_FORMAT);
	}	
	
	//retoue la date via un format spécifique
	public static String getDate(Date pDate, String pFormat)
	{
		// Behaves exactly like getTime; only the default pattern used by the one-argument overload
		// differs.
		return pDate == null ? "" : new SimpleDateFormat(pFormat).format(pDate);
	}	
	
	//retoue le date au format dd/MM/yyyy
	public static String getDate(Date pDate)
	{
		return getDate(pDate, DATE_FORMAT);
	}
	
	/**
	 * Any exception from building the intent or from startActivity, such as
	 * ActivityNotFoundException when the activity is not declared, is printed and turns into
	 * false. True only means the start request was accepted, not that the screen was shown or
	 * finished. The other show methods follow this same pattern.
	 */
	public static Boolean showAppareilPhoto(Context context){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentPhoto = new Intent (context, AppareilPhotoNatif.class);
    		context.startActivity(intentPhoto);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showActualite(Context context){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentActualite = new Intent (context, Actualite.class);
    		context.startActivity(intentActualite);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showReseau(Context context){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentReseau = new Intent (context, Reseaux.class);
    		context.startActivity(intentReseau);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showContact(Context context){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentContact = new Intent (context, Contact.class);
    		context.startActivity(intentContact);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showInformation(Context context){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentInformation = new Intent (context, Information.class);
    		context.startActivity(intentInformation);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showMPaiement(Context context){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentMPaiement = new Intent (context, MPaiement.class);
    		context.startActivity(intentMPaiement);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	/**
	 * The Bundle variants copy every key of the given bundle into the intent extras before
	 * starting, so the target activity can read them back from its launching intent.
	 */
	public static Boolean showActualiteContenuWhithBundle(Context context, Bundle bundle){
		
		Boolean b = false;
    	try
		  {
    		Intent intentContenu = new Intent (context, ContenuActualiteFacebook.class);
    		intentContenu.putExtras(bundle);
    		context.startActivity(intentContenu);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showContenuFacturesPayeesWhithBundle(Context context, Bundle bundle){
		
		Boolean b = false;
    	try
		  {
    		Intent intentContenu = new Intent (context, ContenuFacturesPayees.class);
    		intentContenu.putExtras(bundle);
    		context.startActivity(intentContenu);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showActualiteTwitterContenuWhithBundle(Context context, Bundle bundle){
		
		Boolean b = false;
    	try
		  {
    		Intent intentContenu = new Intent (context, ContenuActualiteTwitter.class);
    		intentContenu.putExtras(bundle);
    		context.startActivity(intentContenu);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showActualiteYoutubeContenuWhithBundle(Context context, Bundle bundle){
		
		Boolean b = false;
    	try
		  {
    		Intent intentContenu = new Intent (context, ContenuActualiteYoutube.class);
    		intentContenu.putExtras(bundle);
    		context.startActivity(intentContenu);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showInformationWithBundle(Context context, Bundle bundle){
		
		Boolean b = false;
    	try 
		  {
    		Intent intentInformation = new Intent (context, Information.class);
    		intentInformation.putExtras(bundle);
    		context.startActivity(intentInformation);
    		b = true;
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	public static Boolean showGeolocalisationWithBundle(Context context, Bundle bundle){
		
		Boolean b = false;
    	try 
		  {
    		Intent IntentGeo = new Intent (context, Geolocalisation.class);
    		IntentGeo.putExtras(bundle);
    		context.startActivity(IntentGeo);
    		b = true;
    		
		  }
		catch (Exception e) 
		{
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	/**
	 * options goes straight to BitmapFactory, so it can request sampling or be null for defaults.
	 * The result is null when the stream cannot be decoded, and an IOException, including a
	 * malformed address raised by OpenHttpConnection, is swallowed and also gives null.
	 */
	public static Bitmap LoadImage(String URL, BitmapFactory.Options options)
	{ 
		Bitmap bitmap = null;	
		InputStream in = null;	
		
		try {
			in = OpenHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			// no stream when the server did not answer 200
			if (in != null)
				in.close();
		} catch (IOException e1) {
		}	
		return bitmap;
	} 
	
	
	
	public static String objectToString(Object pObject)
	{
		// Null gives an empty string, and so does any object whose text contains the marker
		// anyType{} anywhere; otherwise the object's own toString() is returned.
		return pObject == null ? "" : pObject.toString().contains("anyType{}") == true ? "" : pObject.toString();
	}	
	
	
	public static InputStream OpenHttpConnection(String strURL) throws IOException
	{
		InputStream inputStream = null;
		
		// new URL and openConnection sit outside the try, so a malformed address or a failure to
		// open propagates to the caller as IOException.
		URL url = new URL(strURL); 
		
		URLConnection conn = url.openConnection();
		
		try {
			// Everything from here on is caught: a non-HTTP URL fails this cast, a network error
			// fails connect, and either way null is returned. Only a final status of 200 yields
			// the body stream.
			HttpURLConnection httpConn = (HttpURLConnection)conn;	
			
			httpConn.setRequestMethod("GET");	
			
			httpConn.connect();	
			
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{			
				inputStream = httpConn.getInputStream();	
			}	
		}
		catch (Exception ex)
		{
		}	
		return inputStream;
	}
	
	
	/**
	 * Row mappers read the cursor's current row by column index, so the caller must already have
	 * moved the cursor onto a row and the query's column order must match: here 0 id, 1 name, 2
	 * e-mail, 3 phone number.
	 */
	public static Utilisateur getUtilisateurByCursor(Cursor cr)
	{
		Utilisateur utilisateur = new Utilisateur();
		utilisateur.set_id(cr.getInt(0));
		utilisateur.setNomPrenom(cr.getString(1));
		utilisateur.seteMail(cr.getString(2));
		utilisateur.setNumeroTelephone(cr.getString(3));
		return utilisateur;
	}
	
	public static Objet getObjetByCursor(Cursor cr)
	{
		Objet objet = new Objet();
		objet.setCode(cr.getString(0));
		objet.setLibelle(cr.getString(1));
		return objet;
	}
	
	public static ServiceObjet getServiceObjetByCursor(Cursor cr)
	{
		ServiceObjet serviceObjet = new ServiceObjet();
		serviceObjet.setCode(cr.getString(0));
		serviceObjet.setLibelle(cr.getString(1));
		serviceObjet.setCodeObjet(cr.getString(2));
		return serviceObjet;
	}
	
	/**
	 * Four columns in this order: code, label, service code, object code.
	 */
	public static Detail getDetailByCursor(Cursor cr)
	{
		Detail detail = new Detail();
		detail.setCode(cr.getString(0));
		detail.setLibelle(cr.getString(1));
		detail.setCodeService(cr.getString(2));
		detail.setCodeObjet(cr.getString(3));
		return detail;
	}
	
	public static Reseau getReseauByCursor(Cursor cr)
	{
		Reseau reseau = new Reseau();
		// Each column is logged at info level just before it is set. Latitude and longitude are
		// read as integers from columns 5 and 6.
		Log.i("cr.getInt(0)", "" + cr.getInt(0));
		reseau.setCodeDirection(cr.getInt(0));
		Log.i("cr.getInt(0)", "" + cr.getString(1));
		reseau.setLibDirection(cr.getString(1));
		Log.i("cr.getInt(0)", "" + cr.getInt(2));
		reseau.setCodePoint(cr.getInt(2));
		Log.i("cr.getInt(0)", "" + cr.getString(3));
		reseau.setLibPoint(cr.getString(3));
		Log.i("cr.getInt(0)", "" + cr.getString(4));
		reseau.setAdresse(cr.getString(4));
		Log.i("cr.getInt(0)", "" + cr.getInt(5));
		reseau.setLatitude(cr.getInt(5));
		Log.i("cr.getInt(0)", "" + cr.getInt(6));
		reseau.setLongitude(cr.getInt(6));
		Log.i("cr.getInt(0)", "" + cr.getString(7));
		reseau.setType(cr.getString(7));
		return reseau;
	}
	
	public static Integer strToInt(String str)
	{
		// Null or blank text gives null rather than 0. Any other text, spaces around it aside, must
		// parse as an integer, or NumberFormatException escapes.
		return str == null ? null : str.trim().equals("") ? null : Integer.parseInt(str.trim()) ;
	}
	
	public static Integer microdegrees(double value) {
	    	// Scales degrees by one million and truncates toward zero: 1.5 becomes 1500000 and
	    	// -7.25 becomes -7250000. Values past roughly 2147 degrees in either direction exceed
	    	// the int range and are clamped by the cast.
	    	return (int) (value * 1E6);
	}
	
	/**
	 * Method doubledegree
	 * @param pValue int
	 * @return rendu double
	 */
	public static double doubledegree(int pValue)
	{
		// Inverse of microdegrees: 1500000 gives about 1.5, up to floating-point rounding.
		return pValue * 1e-6;
	}
	
	public static Integer getTabCodePosition(String[] pStringTab, String pField)
	{
		// Returns the index of the last entry whose code part equals pField, or 0 when nothing
		// matches or the array is null, so no match looks the same as a match at index 0. Example:
		// {"A|1","B|2","C|1"} with "1" gives 2.
		Integer lReponse = 0;
		if(pField == null)
			pField = "";		
		if(pStringTab != null)
		{
			for(int i = 0; i<pStringTab.length;i++)
			{
				if(pField.equals(getCodeField(pStringTab[i]))) 
				{
					lReponse = i;
				}
			}
			return lReponse;
		}
		else
			return lReponse;
	}	
	
	/**
	 * Method getLibField
	 * retroune le libeller d'un chaine de caractere concat de la forme "libelle|code"
	 * chaine valide || "LIBELLE|CODE"
	 * @param field
	 */
	public static String getLibField(String field)
	{
		String[] chp;
		
		if(field != null)
		{
			// split drops trailing empty strings, so "Facture|" gives a single element;
			// "Facture|12" gives Facture. The array always has at least one element, so an empty
			// field returns an empty string.
			chp = field.split("\\|");
			if(chp != null && chp.length > 0)
				return chp[0] == null ? "" : chp[0];				
		}
			return "";

		
	}
	
	public static Integer getTabLibPosition(String[] pStringTab, String pField)
	{
		// Same last-match search as getTabCodePosition but on the label part; here pStringTab must
		// not be null, because its length is read without a check.
		Integer lReponse = 0;
		if(pField == null)
			pField = "";
		for(int i = 0; i<pStringTab.length;i++)
		{
			if(pField.equals(getLibField(pStringTab[i]))) 
			{
				lReponse = i;
			}
		}
		return lReponse;
	}	
	
	/**
	 * Method getCodeField
	 * retroune le code d'un chaine de caractere concat de la forme "libelle|code"
	 * chaine valide || "LIBELLE|CODE"
	 * @param field
	 */
	public static String getCodeField(String field)
	{
		String[] chp;
		
		if(field != null)
		{
			chp = field.split("\\|");
			// Only the second pipe-separated piece is returned: "Facture|12" gives 12, "a|b|c"
			// gives b, and both "Facture" and "Facture|" give an empty string.
			if(chp != null && chp.length > 1)
				return chp[1] == null ? "" : chp[1];				
		}		
			return "";
		
	}
}

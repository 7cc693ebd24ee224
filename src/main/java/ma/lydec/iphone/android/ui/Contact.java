/*
 * Runs a contact form that gathers the user's details, a choice from three linked spinners (objet,
 * then service, then detail) and an optional photo, then hands them to a mail app as one message.
 * GestionContact supplies the saved user with id 1 and the spinner data, and stores the edited
 * user again on send. onCreate wires the views in a fixed order, and findCurrentLocation registers
 * mlocListener for GPS updates, which onDestroy removes. A photo taken through the camera is saved
 * as a PNG in onActivityResult, and envoyerEMail attaches it when one was saved.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Detail;
import ma.lydec.iphone.android.entite.Objet;
import ma.lydec.iphone.android.entite.ServiceObjet;
import ma.lydec.iphone.android.entite.Utilisateur;
import ma.lydec.iphone.android.gestion.GestionContact;
import ma.lydec.iphone.android.util.AdapterSpinnerDetail;
import ma.lydec.iphone.android.util.AdapterSpinnerObjet;
import ma.lydec.iphone.android.util.AdapterSpinnerServiceObjet;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.MyLocationListener;
import ma.lydec.iphone.android.util.Utile;

/**
 * Implements LocationListener, but the GPS updates requested here are sent to mlocListener, not to
 * this activity.
 */
public class Contact extends Activity implements View.OnClickListener,LocationListener{
	ImageView btAppeller,btInformation, btPhoto;
	Spinner spinnerObjet,spinnerService,spinnerDetail;
	EditText editNomPrenom,editEMail,editMessage,editNumeroTelephone,editAdresse,editCandelabre;
	Button btEnvoyer;
	EditText txtNumeroTelephone;
	Uri imageUri;
	/**
	 * Set only after a photo has been saved in onActivityResult and cleared when saving fails; a
	 * later photo replaces the earlier reference, so at most the last photo is attached.
	 */
	File fileImagePhoto;
	GestionContact gestionContact;
	/**
	 * Read once in onCreate and never refreshed, so the coordinates in the message are those known
	 * when the screen opened.
	 */
	Location myLocation;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that findCurrentLocation
	 * registered.
	 */
	LocationListener mlocListener;
	public static final  int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1024; 
	AdapterSpinnerObjet adapterSpinnerObjets;
	AdapterSpinnerServiceObjet adapterSpinnerServices;
	AdapterSpinnerDetail adapterSpinnerDetails;
	/**
	 * Choosing an objet reloads the services, which in turn reloads the details of the first
	 * service.
	 */
	AdapterView.OnItemSelectedListener spinnerObjetOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			loadDataSpinnerServices(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	/**
	 * Choosing a service reloads only the details spinner.
	 */
	AdapterView.OnItemSelectedListener spinnerServicesOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			loadDataSpinnerDetails(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);	
		// With the orientation fixed, turning the device does not recreate the activity and rerun
		// onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must exist before setFieldsValue and setAdapters, which both query it.
		gestionContact = new GestionContact(this);
		// setFields runs first because the other three use the views it finds; each returns this
		// so the calls chain.
		setFields().setFieldsValue().setAdapters().setListeners();
		myLocation = findCurrentLocation();
		// With no last known fix, the address and candelabre fields are shown so the place can be
		// typed in instead.
		if(myLocation==null){
			Log.i("myLocation ***", ""+myLocation);
			editAdresse.setVisibility(View.VISIBLE);
			editCandelabre.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the GPS updates that findCurrentLocation asked for
		((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE ) {
			if (resultCode == RESULT_OK) {          
				// The "data" extra holds the bitmap the camera activity returned in its result.
				Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
				Log.i("Data *** ", ""+data.getExtras().get("data"));
				try {
					// Fourteen digits from year down to second make the name, so two photos taken
					// in the same second write to the same file.
					String leMoment = Utile.getTime(new Date(), "yyyyMMddHHmmss");
					fileImagePhoto = new File(Environment.getExternalStorageDirectory(), "/photoLydec"+leMoment+".PNG");
					FileOutputStream fOut = new FileOutputStream(fileImagePhoto);					
					try {
						// PNG is lossless, so Bitmap.compress ignores the quality value 85 here.
						imageBitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);
						fOut.flush();
					} finally {
						// The stream is closed even when compress or flush throws; that
						// IOException then reaches the outer catch.
						fOut.close();
					}
					// Adds the saved file to the gallery; if this throws FileNotFoundException,
					// the catch below clears fileImagePhoto even though the PNG was written.
					MediaStore.Images.Media.insertImage(getContentResolver(), fileImagePhoto.getAbsolutePath(),fileImagePhoto.getName(),fileImagePhoto.getName());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// A photo that could not be saved is not attached
					fileImagePhoto = null;
				} catch (IOException e) {
					e.printStackTrace();
					fileImagePhoto = null;
				}
			}
		}
	}

	/**
	 * txtNumeroTelephone and editNumeroTelephone are bound to the same view id, so both refer to
	 * one field.
	 */
	public Contact setFields(){
		txtNumeroTelephone = (EditText)findViewById(R.id.edit_numero_tel);
		btAppeller = (ImageView)findViewById(R.id.bt_dial);
		btInformation = (ImageView)findViewById(R.id.bt_information);
		btPhoto = (ImageView)findViewById(R.id.bt_photo);
		spinnerObjet = (Spinner)findViewById(R.id.spinner_objet);
		spinnerService = (Spinner)findViewById(R.id.spinner_service);
		spinnerDetail = (Spinner)findViewById(R.id.spinner_detail);
		editNomPrenom = (EditText)findViewById(R.id.edit_nom_prenom);
		editEMail = (EditText)findViewById(R.id.edit_email);
		editNumeroTelephone = (EditText)findViewById(R.id.edit_numero_tel);
		editMessage = (EditText)findViewById(R.id.edit_message);
		editCandelabre = (EditText)findViewById(R.id.edit_candelabre);
		editAdresse = (EditText)findViewById(R.id.edit_adresse);
		btEnvoyer = (Button)findViewById(R.id.bt_envoyer);
		return this;
	}

	/**
	 * Prefills the form from the user with id 1; any exception, such as a null user, is logged and
	 * the fields keep their layout values.
	 */
	public Contact setFieldsValue(){
		try{
			Utilisateur utilisateur = gestionContact.getUtilisateurById(1);
			Log.i("utilisateur.getNomPrenom() ***", ""+utilisateur.getNomPrenom());
			Log.i("utilisateur.geteMail() ***", ""+utilisateur.geteMail());
			Log.i("utilisateur.getNumeroTelephone() ***", ""+utilisateur.getNumeroTelephone());
			editNomPrenom.setText(utilisateur.getNomPrenom());
			editEMail.setText(utilisateur.geteMail());
			editNumeroTelephone.setText(utilisateur.getNumeroTelephone());
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Erreur - setFieldsValue", ""+e.getMessage());
		}
		return this;
	}


	/**
	 * Only the objet list is loaded here; services and details start empty and are filled by the
	 * selection listeners.
	 */
	public Contact setAdapters(){
		// Initialze the Spinner
		adapterSpinnerObjets = new AdapterSpinnerObjet(this, android.R.layout.simple_spinner_item, gestionContact.getAllObjet());
		adapterSpinnerObjets.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerObjet.setAdapter(adapterSpinnerObjets);
		// Initalisation du services
		adapterSpinnerServices = new AdapterSpinnerServiceObjet(this, android.R.layout.simple_spinner_item, new ServiceObjet[0] );
		adapterSpinnerServices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerService.setAdapter(adapterSpinnerServices);
		// Initialisation des details
		adapterSpinnerDetails = new AdapterSpinnerDetail(this, android.R.layout.simple_spinner_item, new Detail[0] );
		adapterSpinnerDetails.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDetail.setAdapter(adapterSpinnerDetails);
		return this;
	}

	public Contact setListeners(){
		btAppeller.setOnClickListener(this);
		btInformation.setOnClickListener(this);
		btPhoto.setOnClickListener(this);
		btEnvoyer.setOnClickListener(this);
		spinnerObjet.setOnItemSelectedListener(spinnerObjetOnItemSelectedListener);	
		spinnerService.setOnItemSelectedListener(spinnerServicesOnItemSelectedListener);	
		return this;
	}

	/**
	 * Sends the same capture intent as the photo button; the result is handled in onActivityResult
	 * under the same request code.
	 */
	public void prendrePhoto(){		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE );	
	}


	/**
	 * Demarer écouteur
	 * @return Location
	 */
	public Location findCurrentLocation(){
		// This local shadows the field; onCreate assigns the returned value to it.
		Location myLocation = null;
		try{
			LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
			mlocListener = new MyLocationListener(this);
			// A minimum time of 0 ms and distance of 0 m ask for updates as often as the GPS
			// provider gives them; any exception here is logged and null is returned.
			mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,
					0, 
					0, 
					mlocListener);
			// Called just after registering, so this is an earlier fix, possibly old, or null when
			// the provider has none.
			myLocation = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}catch(Exception e){
			e.printStackTrace();
			Log.i("Erreur - findCurrentLocation", ""+e.getMessage());
		}
		return myLocation;
	}


	/**
	 * Envoyer un e-mail
	 * @return
	 */
	public Boolean envoyerEMail(){
		try{			
			if("".equals(editNomPrenom.getText().toString())){
				new MsgBox(Contact.this, "L", "cancel", "Le champ nom et prénom est obligatoire").show();
				return false;
			}else if("".equals(editEMail.getText().toString())){
				new MsgBox(Contact.this, "L", "cancel", "Le champ e-mail est obligatoire").show();
				return false;
			}else if("".equals(editNumeroTelephone.getText().toString())){
				new MsgBox(Contact.this, "L", "cancel", "Le champ numéro de téléphone est obligatoire").show();
				return false;
			}else{
				// Mise à jour utilisateur
				Utilisateur utilisateur = gestionContact.getUtilisateurById(1);
				utilisateur.setNomPrenom(editNomPrenom.getText().toString());
				utilisateur.seteMail(editEMail.getText().toString());
				utilisateur.setNumeroTelephone(editNumeroTelephone.getText().toString());
				gestionContact.updateUtilisateur(utilisateur);
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
						new String[]{"support@mail.example"}); 
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
						((Objet)(spinnerObjet.getSelectedItem()==null?"":spinnerObjet.getSelectedItem())).getLibelle()); 
				String messageValue = "";
				// Lines are joined with <br> and turned into styled text by Html.fromHtml, so each
				// label, such as "Mail : ", starts a new line in the mail.
				messageValue += "Nom et prénom : " + editNomPrenom.getText().toString()+"<br>";
				messageValue += "Mail : " + editEMail.getText().toString()+"<br>";
				messageValue += "Numéro de téléphone : " + editNumeroTelephone.getText().toString()+"<br>";
				// Latitude and longitude lines appear only when a fix was known in onCreate.
				if(myLocation!=null){
					messageValue += "Latitude : " + myLocation.getLatitude()+"<br>";
					messageValue += "Longitude : " + myLocation.getLongitude()+"<br>";
				}
				messageValue += "Adresse : " + editAdresse.getText().toString()+"<br>";
				messageValue += "Candélabre : " + editCandelabre.getText().toString()+"<br>";
				messageValue += "Objet : " + ((Objet)spinnerObjet.getSelectedItem()).getLibelle()+"<br>";
				// An objet without services, or a service without details, leaves its line empty
				messageValue += "Service : " + (spinnerService.getSelectedItem()==null?"":((ServiceObjet)spinnerService.getSelectedItem()).getLibelle())+"<br>";
				messageValue += "Détail : " + (spinnerDetail.getSelectedItem()==null?"":((Detail)spinnerDetail.getSelectedItem()).getLibelle())+"<br>";
				messageValue += "Message : " + editMessage.getText().toString()+"<br>";
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(messageValue));
				// Joindre la photo prise, s'il y en a une
				if(fileImagePhoto != null){
					emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileImagePhoto)); 
				}
				// True means the chooser was opened, not that a mail was sent.
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e("Erreur - envoyerEMail", ""+e.getMessage());
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		// Item ids 100 to 103 are the ones onOptionsItemSelected switches on.
		menu.add(0, 100, 0,"Actualités").setIcon(R.drawable.menu_actualites_32);
		menu.add(0, 101, 0,"Contact").setIcon(R.drawable.menu_contact_32);
		menu.add(0, 102, 0,"Payer ma facture").setIcon(R.drawable.menu_paiement_32);
		menu.add(0, 103, 0,"Réseau").setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other id only reaches the superclass call.
		int itenId = item.getItemId();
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
		}	
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Appeler le numéro de contact
	 */
	public void callNumber()
	{
		String numberPhone = "tel:" + "0500000000";
		Log.i("testCall", ""+numberPhone);
		// ACTION_CALL places the call without showing the dialer first, which needs the CALL_PHONE
		// permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(numberPhone));
		startActivity(callIntent);
	}
	
	/**
	 * Charger les données du sppinner services
	 * @param position
	 */
	public void loadDataSpinnerServices(int position){
		// The position indexes the objets adapter; the code of the chosen objet selects its
		// services.
		Objet objetSelectionne = adapterSpinnerObjets.getItem( position );
		ServiceObjet[] lesServicesObjet = gestionContact.getServicesByObjet(objetSelectionne.getCode());
		adapterSpinnerServices = new AdapterSpinnerServiceObjet(this,android.R.layout.simple_spinner_item, lesServicesObjet);
		spinnerService.setAdapter(adapterSpinnerServices);
		// A null array leaves the details spinner as it was; an empty one clears it; otherwise
		// details of service 0 are loaded, since the new services spinner shows its first item,
		// e.g. with three services the details follow the first.
		if(lesServicesObjet!=null){
			if(lesServicesObjet.length==0){
				adapterSpinnerDetails = new AdapterSpinnerDetail(this, android.R.layout.simple_spinner_item, new Detail[0] );
				spinnerDetail.setAdapter(adapterSpinnerDetails);
			}else{ 
				// Charger les données du spinner des details du premier service, sur lequel
				// le spinner des services s'ouvre
				loadDataSpinnerDetails(0); 
			}
		}
	}
	
	/**
	 * Charger les données du spinner des details
	 * @param position
	 */
	public void loadDataSpinnerDetails(int position){
		// Details are looked up by both the objet code and the service code of the selected
		// service.
		ServiceObjet serviceSelectionne = adapterSpinnerServices.getItem(position);
		Detail[] lesDetails = gestionContact.getDetailsByServiceObjet(serviceSelectionne.getCodeObjet(),serviceSelectionne.getCode());
		adapterSpinnerDetails = new AdapterSpinnerDetail(Contact.this,android.R.layout.simple_spinner_item, lesDetails);
		spinnerDetail.setAdapter(adapterSpinnerDetails);				
	}
	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the spinners use their own listeners, not this method.
		switch (v.getId()) {
		case R.id.bt_information:
			Bundle bundleInformation = new Bundle();
			// Opens the information screen with an empty informationContact value.
			bundleInformation.putString("informationContact", "");
			Utile.showInformationWithBundle(this, bundleInformation);
			break;
		case R.id.bt_dial:			
			callNumber();
			break;
		case R.id.bt_photo :
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE );			
			break;		
		case R.id.bt_envoyer :
			// The result is ignored here; envoyerEMail has already shown its message or logged its
			// error.
			envoyerEMail();
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.location.LocationListener#onLocationChanged(android.location.Location)
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * These LocationListener callbacks do nothing, so myLocation is not updated by the activity
	 * itself.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}

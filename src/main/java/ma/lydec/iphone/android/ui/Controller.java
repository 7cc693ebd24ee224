/*
 * Hub screen whose six buttons each open one section activity. onCreate sets the layout, then
 * findViews looks up the buttons and setViewListener registers this activity as their click
 * listener. That order is required, since the listeners are set on the fields found first. onClick
 * maps each button id to a show method, which starts the target activity with
 * startActivityForResult and its own request code.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ma.lydec.iphone.android.R;

public class Controller extends Activity implements View.OnClickListener{

	/**
	 * Request codes 1 to 6, one per target activity, tell which launch a returned result belongs
	 * to.
	 */
	private static int ACCUEIL_CODE=1;	
	private static int ACTUALITE_CODE=2;
	private static int CONTACT_CODE=3;	
	private static int INFORMATION_CODE=4;
	private static int MPAIEMENT_CODE=5;
	private static int RESEAU_CODE=6;

	
	Button btAccueil;
	Button btActualite;
	Button btContact;
	Button btInformation;
	Button btMPaiement;
	Button btReseau;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controller);
		findViews().setViewListener();
	}
	
	/**
	 * Returns this so it chains into setViewListener. A button id missing from the controller
	 * layout leaves its field null, and setViewListener then throws.
	 */
	public Controller findViews() {
		btAccueil=(Button) findViewById(R.id.bt_accueil);
		btActualite=(Button) findViewById(R.id.bt_actualite);
		btContact=(Button) findViewById(R.id.bt_contact);
		btInformation=(Button) findViewById(R.id.bt_information);
		btMPaiement=(Button) findViewById(R.id.bt_mpaiement);
		btReseau=(Button) findViewById(R.id.bt_reseau);
		return this;
	}
	
	/**
	 * Every button shares this activity as listener, so onClick must switch on the view id.
	 */
	public Controller setViewListener(){
		btAccueil.setOnClickListener(this);
		btActualite.setOnClickListener(this);
		btContact.setOnClickListener(this);
		btInformation.setOnClickListener(this);
		btMPaiement.setOnClickListener(this);
		btReseau.setOnClickListener(this);
		return this;
	}
	
	public void showAccueil(){
		Intent intentAccueil=new Intent(this, Accueil.class);
		startActivityForResult(intentAccueil, ACCUEIL_CODE);
	}
	
	public void showActualite(){
		Intent intentActualite=new Intent(this, Actualite.class);
		startActivityForResult(intentActualite, ACTUALITE_CODE);
	}

	public void showContact(){
		Intent intentContact=new Intent(this, Contact.class);
		startActivityForResult(intentContact, CONTACT_CODE);
	}

	public void showInformation(){
		Intent intentInformation=new Intent(this, Information.class);
		startActivityForResult(intentInformation, INFORMATION_CODE);
	}
	
	public void showMPaiement(){
		Intent intentMPaiement=new Intent(this, MPaiement.class);
		startActivityForResult(intentMPaiement, MPAIEMENT_CODE);
	}

	public void showReseau(){
		Intent intentReseau=new Intent(this, Reseaux.class);
		startActivityForResult(intentReseau, RESEAU_CODE);
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.bt_information:
			showInformation();
			break;
		case R.id.bt_accueil:
			showAccueil();			
			break;
		case R.id.bt_actualite:
			showActualite();			
			break;
		case R.id.bt_contact:
			showContact();
			break;
		case R.id.bt_mpaiement:
			showMPaiement();
			break;
		case R.id.bt_reseau:
			showReseau();			
			break;
		default:
			break;
		}

	}
}

/*
 * Shows the home screen in portrait, opens a GestionAccueil on creation and, after a three-second
 * background wait, opens the news screen through Utile.showActualite. An analytics session starts
 * in onStart and ends in onStop, which also interrupts the waiting thread. When the activity
 * restarts, a dialog asks whether to quit: "Oui" finishes the activity, and "Non" calls
 * afficherActualite to start the wait again. An options menu with four items leads to the news,
 * contact, bill payment and network screens.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.gestion.GestionAccueil;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.Utile;

public class Accueil  extends Activity {
	private static boolean isOpen = false;
	ProgressBar progressAccueil;
	ProgressDialog progressDialog;
	Boolean bl;
	GestionAccueil gestionAccueil;
	/**
	 * Only the latest waiting thread is kept here: afficherActualite replaces it and onStop
	 * interrupts it, and afficherActualite runs in onCreate, so it is set by the time onStop runs.
	 */
	Thread th;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.accueil);
			this.gestionAccueil = new GestionAccueil(this);
			this.setFields();
			afficherActualite();
	 }
	 @Override
	 protected void onStart()
	 {
		 super.onStart();
		 FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	 }
		
	 @Override
	 protected void onStop()
	 {
		 super.onStop();
		 FlurryAgent.onEndSession(this);
		 // Leaving the screen cancels the pending news opening; coming back asks to quit, and
		 // "Non" starts the wait again.
		 th.interrupt();
	 }

	 @Override
	 protected void onRestart() {
		 super.onRestart();
		 // Built on each restart, so returning to this screen after leaving it always asks first
		 // rather than opening the news screen again right away.
		 final MsgBox msgAccueil = new MsgBox(this, "L", "cancel", "Voulez-vous quitter cette application? ");
		 msgAccueil.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Accueil.this.finish();
			}
		});
		 msgAccueil.setNegativeButton("Non",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				afficherActualite();
			}
		});
		runOnUiThread(new Runnable() {
			public void run() {
				 msgAccueil.show();
			}
		});
	 }
	 public Accueil setFields() {
		 this.progressAccueil = (ProgressBar)findViewById(R.id.progress_accueil);
		 return this;
	 }
			
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		menu.add(Menu.NONE, 100, Menu.NONE,"Actualités").setIcon(R.drawable.menu_actualites_32);
		menu.add(Menu.NONE, 101, Menu.NONE,"Contact").setIcon(R.drawable.menu_contact_32);
		menu.add(Menu.NONE, 102, Menu.NONE,"Payer ma facture").setIcon(R.drawable.menu_paiement_32);
		menu.add(Menu.NONE, 103, Menu.NONE,"Réseau").setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itenId=item.getItemId();
		// Ids match those added in onCreateOptionsMenu: choosing 103, labelled "Réseau", calls
		// Utile.showReseau. Any other id does nothing here and goes on to the superclass.
		switch(itenId){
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
	
	
	public void afficherActualite()
	{
		Log.i(" ***","afficherActualite");
		bl=false;
		Handler hdl = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what)
				{
					case 1 : 
					{
						if(bl);
						break;
					}
				}
			}
		};
		// Waits before opening the news screen in the background, in place of any earlier wait
		if(th!=null) th.interrupt();
		th = new Thread()
		{
			@Override
			public void run() 
			{
				try
				{

					// An interrupt during this sleep throws InterruptedException, which the catch
					// below takes, so showActualite is skipped for that thread.
					sleep(3000);
					// Runs on the background thread once the full three seconds have passed; its
					// result is kept in bl before the handler is messaged.
					bl=Utile.showActualite(Accueil.this);
					hdl.sendEmptyMessage(1);		
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
		th.start();
	}
}

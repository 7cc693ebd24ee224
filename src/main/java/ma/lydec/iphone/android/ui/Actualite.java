/*
 * Shows three news feeds, named facebook, twitter and youtube in the code, as three ListViews on
 * one screen, with one list visible at a time and three buttons to switch between them. Each feed
 * loads on a background thread: getFluxByUrl downloads a JSON array, a dataBind method turns its
 * rows into item objects in the shared lists and builds an adapter, and a Handler on the UI thread
 * then attaches that adapter and shows the list. The dejaCharge flags record which feeds already
 * hold items, so later button presses only switch visibility instead of downloading again. Item
 * clicks open a detail screen through Utile or hand a video URL to an external app.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.FacebookFluxItem;
import ma.lydec.iphone.android.entite.TwitterFluxItem;
import ma.lydec.iphone.android.entite.YoutubeFluxItem;
import ma.lydec.iphone.android.util.AdapterFluxFacebook;
import ma.lydec.iphone.android.util.AdapterFluxTwitter;
import ma.lydec.iphone.android.util.AdapterFluxYoutube;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.Utile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener of its four buttons; onClick dispatches on the view id.
 */
public class Actualite extends Activity implements View.OnClickListener{

	ListView listFacebook, listTwitter, listYoutube;
	ImageView btInformation;
	Button btFacebook,btTwitter,btYoutube;

	AdapterFluxFacebook adapterFacebook;
	AdapterFluxTwitter adapterTwitter;
	AdapterFluxYoutube adapterYoutube;
	/**
	 * Backing lists for the adapters, filled by the dataBind methods on a worker thread; this
	 * class only appends to them and never clears them.
	 */
	ArrayList<FacebookFluxItem> facebookItems = new ArrayList<FacebookFluxItem>();
	ArrayList<TwitterFluxItem> twitterItems = new ArrayList<TwitterFluxItem>();
	ArrayList<YoutubeFluxItem> youtubeItems = new ArrayList<YoutubeFluxItem>();
	
	/**
	 * Besides being the download addresses, these fields are passed as they are to getFluxByUrl,
	 * whose retry button compares its argument to them by reference to know which feed to reload.
	 */
	public final String fluxFacebook= "http://feeds.example/news_war/Service?show=facebook";
	public final String fluxTwitter="http://feeds.example/news_war/Service?show=twitter";
	public final String fluxYoutube= "http://feeds.example/news_war/Service?show=youtube";
	
	/**
	 * Set to true only when a load produced at least one item; while a flag is false, pressing the
	 * matching button downloads that feed again.
	 */
	boolean dejaChargeFacebook=false;
	boolean dejaChargeTwitter=false;
	boolean dejaChargeYoutube=false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actualite);

		/* force le screen en mode portrait */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setFields must run first because setListeners registers listeners on the views it looks
		// up; both return this so they can be chained.
		setFields().setListeners();
		
	    // Starts the first download at creation; the facebook list is the one shown by default,
	    // matching the button colours set below.
	    afficherFluxFacebook();
	    
	    btFacebook.setBackgroundResource(R.color.bouton_selected);
	    btFacebook.setTextColor(Color.WHITE);
	    btTwitter.setBackgroundResource(R.color.bouton_gris);
	    btYoutube.setBackgroundResource(R.color.bouton_gris);

	}

	/**
	 * FlurryAgent sessions are opened here and closed in onStop, so each period in which the
	 * screen is visible forms one session.
	 */
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
	}
	
	
	/*
	 * Initialize all fields. @return this Object
	 */
	public Actualite setFields() {
		// Each cast must match the widget type in the actualite layout, otherwise a
		// ClassCastException is thrown during onCreate.
		listFacebook = (ListView) findViewById(R.id.list_facebook);
		listTwitter = (ListView) findViewById(R.id.list_twitter);
		listYoutube = (ListView) findViewById(R.id.list_youtube);
		btInformation=(ImageView) findViewById(R.id.bt_information);
		btFacebook=(Button) findViewById(R.id.bt_facebook);
		btTwitter=(Button) findViewById(R.id.bt_twitter);
		btYoutube=(Button) findViewById(R.id.bt_youtube);
		return this;

	}

	/*
	 * Initialize all listent. @return this Object
	 */
	public Actualite setListeners() {
		// All four buttons share this activity as listener; the three lists get separate anonymous
		// listeners defined further down.
		btInformation.setOnClickListener(this);
		btFacebook.setOnClickListener(this);
		btTwitter.setOnClickListener(this);
		btYoutube.setOnClickListener(this);
		//ecoute des listes facebooks, twitter et youtube
		listFacebook.setOnItemClickListener(onItemClickListenerFacebook);
		listYoutube.setOnItemClickListener(onItemClickListenYoutube);
		listTwitter.setOnItemClickListener(onItemClickListenerTwitter);
		
		return this;

	}

	
	/*
	 * @return flux en JSon du flux spécifié
	 */
	public JSONArray getFluxByUrl(final String urlToRssFeed) {
		try {
			// setup the url
			Log.i("urlToRssFeed ***",""+urlToRssFeed);
			// Runs on the worker thread started by an afficherFlux method; any failure from here
			// up to the parse lands in the catch below.
			URL url = new URL(urlToRssFeed);
			// create the connection
			URLConnection urlConnection = url.openConnection();
			// The whole response is read as UTF-8 text, one line at a time, with each line
			// re-terminated by a newline, before any parsing.
			BufferedReader in = new BufferedReader(new BufferedReader(
					new InputStreamReader(urlConnection.getInputStream(),
							"UTF-8")));
			String line;
			StringBuilder sb = new StringBuilder();
			Log.i(" sb**",""+sb);
			// read from the urlconnection via the bufferedreader
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
				
			}
			in.close();
			// The body must be a top-level JSON array; a JSON object or invalid text throws
			// JSONException and goes to the catch.
			JSONArray jsArray = new JSONArray(sb.toString());
			// Fetching each element as an object makes the method fail if any element is not a
			// JSON object, so callers receive only arrays of objects.
			for (int k = 0; k < jsArray.length(); k++) {

				jsArray.getJSONObject(k);

			}
			return jsArray;
		} catch (final Exception e) {
			// The MsgBox is built here but shown through runOnUiThread further down, because this
			// code runs off the UI thread.
			final MsgBox msgServiceIndisponible=new MsgBox(this,"L","cancel","Le flux est momentanément indisponible");
			msgServiceIndisponible.setPositiveButton("Réessayer",new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The retry compares references, not contents; it matches because the
							// dataBind methods pass the fluxFacebook, fluxTwitter or fluxYoutube
							// field itself, so exactly one branch reloads the feed that failed.
							if(fluxFacebook==urlToRssFeed)
							runOnUiThread(new Runnable() {
								
								public void run() {
									afficherFluxFacebook();
								}
							});
							
							if(fluxTwitter==urlToRssFeed)
							    runOnUiThread(new Runnable() {
								
								public void run() {
									afficherFluxTwitter();
								}
							});
								if(fluxYoutube==urlToRssFeed)
							    runOnUiThread(new Runnable() {
								
								public void run() {
									afficherFluxYoutube();
								}
							});
							
						}
					});
			msgServiceIndisponible.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			});
			runOnUiThread(new Runnable() {

				public void run() {
					msgServiceIndisponible.show();
				}
			});
			e.printStackTrace();
			// A null result makes the dataBind callers skip their loop; they then still return
			// true, so the loading handler takes its success path with whatever the item list
			// already holds.
			return null;
		}
	}

	
	/*
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 100 to 103 are the cases handled in onOptionsItemSelected; a new entry needs a
		// matching case there.
		menu.add(0, 100, 0, "Actualités").setIcon(
				R.drawable.menu_actualites_32);
		menu.add(0, 101, 0, "Contact").setIcon(R.drawable.menu_contact_32);
		menu.add(0, 102, 0, "Payer ma facture").setIcon(
				R.drawable.menu_paiement_32);
		menu.add(0, 103, 0, "Réseau").setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id opens another screen through Utile; the super call still runs afterwards for
		// every item, handled or not.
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

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	

	
	/*
	 * Charge les données Facebooks dans l'objet AdapterFacebook
	 */
	public boolean dataBindFacebookInit() {
		// Unlike dataBindFacebook, this variant requires all five keys in every row, attaches the
		// adapter to listFacebook itself and leaves dejaChargeFacebook unchanged.
		try {
            Log.i("dataBindFacebook","debut dataBindFacebook");
			JSONArray jsonArrayFacebook = getFluxByUrl(fluxFacebook);
			Log.i("getFluxByUrl",""+jsonArrayFacebook);
			if (jsonArrayFacebook != null)

				for (int i = 0; i < jsonArrayFacebook.length(); i++) {

					FacebookFluxItem itemFacebook = new FacebookFluxItem();

					JSONObject rowFacebook = jsonArrayFacebook
							.getJSONObject(i);
					// getString throws JSONException when a key is missing, which aborts the whole
					// loop; rows added before the bad one stay in facebookItems.
					itemFacebook.setTitre(rowFacebook.getString("titre"));
					itemFacebook.setDate(rowFacebook.getString("date"));
					itemFacebook.setDescription(rowFacebook.getString("description"));
					itemFacebook.setDateComplete(rowFacebook.getString("datecomplete"));
					itemFacebook.setContenu(rowFacebook
							.getString("contenu"));

					facebookItems.add(itemFacebook);

				}

			// The count is that of the shared list, so it also includes items added by earlier
			// calls.
			if (facebookItems.size() > 0) {
				adapterFacebook = new AdapterFluxFacebook(facebookItems, this);
				listFacebook.setAdapter(adapterFacebook);
				listFacebook.setSelection(0);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;

	}
	
	
	/**
	 * methode balise dataBindFacebook qui s'attribute la charge de récuperer les données JSON provenant in serveur facebooks
	 * en récuperant les objets contenus dans le JSON Array et les place dans l'objet AdapterFacebook
	 * */
	
	public boolean dataBindFacebook() {
		// Called from the worker thread in afficherFluxFacebook; it only builds the adapter, and
		// the handler there attaches it to the list on the UI thread.
		try {
            Log.i("dataBindFacebook","debut dataBindFacebook");
			JSONArray jsonArrayFacebook = getFluxByUrl(fluxFacebook);
			Log.i("getFluxByUrl",""+jsonArrayFacebook);
			if (jsonArrayFacebook != null)
				for (int i = 0; i < jsonArrayFacebook.length(); i++) {

					FacebookFluxItem itemFacebook = new FacebookFluxItem();

					JSONObject rowFacebook = jsonArrayFacebook
							.getJSONObject(i);
					itemFacebook.setTitre(rowFacebook.getString("titre"));
					itemFacebook.setDate(rowFacebook.getString("date"));
					// The description is read only when the row has exactly five keys; for
					// example, a row with only titre, date, datecomplete and contenu has four keys
					// and gets an empty description, while a row that also has description has
					// five and its description is read.
					if (5==rowFacebook.length()) { 
						itemFacebook.setDescription(rowFacebook.getString("description"));}
					else {
						itemFacebook.setDescription("");
					}
					itemFacebook.setDateComplete(rowFacebook.getString("datecomplete"));
					itemFacebook.setContenu(rowFacebook.getString("contenu"));

					// Items are appended to the shared list, which is not cleared first, so each
					// call adds to what earlier calls stored.
					facebookItems.add(itemFacebook);

				}

			// The flag is set only for a non-empty list, so an empty or failed feed is downloaded
			// again the next time its button is pressed.
			if (facebookItems.size() > 0) {
				adapterFacebook = new AdapterFluxFacebook(facebookItems, this);
				dejaChargeFacebook=true;
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;

	}
	
	/**
	 * methode balise dataBindTwitter qui s'attribute la charge de récuperer les données JSON provenant in serveur twitter
	 * en récuperant les objets contenus dans le JSON Array et les place dans l'objet AdapterTwitter
	 * */
	
	public boolean dataBindTwitter() {
		try {
            Log.i("dataBindTwitter","debut dataBindTwitter");
			// Each row must carry utilisateur, date, datecomplete, img and contenu; a missing key
			// ends the method with false through the catch.
			JSONArray jsonArrayTwitter = getFluxByUrl(fluxTwitter);
			Log.i("getFluxByUrl",""+jsonArrayTwitter);
			if (jsonArrayTwitter != null)
				for (int i = 0; i < jsonArrayTwitter.length(); i++) {

					TwitterFluxItem itemTwitter = new TwitterFluxItem();

					JSONObject rowTwitter = jsonArrayTwitter
							.getJSONObject(i);
					itemTwitter.setUtilisateur(rowTwitter.getString("utilisateur"));
					itemTwitter.setDate(rowTwitter.getString("date"));
					itemTwitter.setDateComplete(rowTwitter.getString("datecomplete"));
					itemTwitter.setImg(rowTwitter.getString("img"));
					itemTwitter.setContenu(rowTwitter
							.getString("contenu"));

					twitterItems.add(itemTwitter);

				}

			// Same rule as for the facebook feed: the adapter and the flag are set only when at
			// least one item exists.
			if (twitterItems.size() > 0) {
				adapterTwitter = new AdapterFluxTwitter(twitterItems, this);
				
				dejaChargeTwitter=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;

	}

	
	/**
	 * methode balise dataBindYoutube qui s'attribute la charge de récuperer les données JSON provenant in serveur youtube
	 * en récuperant les objets contenus dans le JSON Array et les place dans l'objet AdapterYoutube
	 * */
	
	public boolean dataBindYoutube() {
		try {
            Log.i("dataBindYoutube","debut dataBindYoutube");
			// Rows need titre, date, datecomplete, image, url, vote and descritpion; any missing
			// key makes the method return false.
			JSONArray jsonArrayYoutube = getFluxByUrl(fluxYoutube);
			Log.i("getFluxByUrl",""+jsonArrayYoutube);
			if (jsonArrayYoutube != null)

				for (int i = 0; i < jsonArrayYoutube.length(); i++) {

					YoutubeFluxItem itemYoutube = new YoutubeFluxItem();

					JSONObject rowYoutube = jsonArrayYoutube
							.getJSONObject(i);
					itemYoutube.setTitre(rowYoutube.getString("titre"));
					itemYoutube.setDate(rowYoutube.getString("date"));
					itemYoutube.setDateComplete(rowYoutube.getString("datecomplete"));
					itemYoutube.setImage(rowYoutube.getString("image"));
					itemYoutube.setUrl(rowYoutube.getString("url"));
					itemYoutube.setVote(rowYoutube.getString("vote"));
					itemYoutube.setDescription(rowYoutube.getString("descritpion"));
					youtubeItems.add(itemYoutube);
				}

			if (youtubeItems.size() > 0) {
				adapterYoutube = new AdapterFluxYoutube(youtubeItems, this);
				dejaChargeYoutube=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;

	}

	
	/**
	 * Selection listener that repaints the selected item's background through the view returned by
	 * getTableBackground; it depends on adapterFacebook already being built.
	 */
	AdapterView.OnItemSelectedListener onSelectedItemListenerFacebook=new AdapterView.OnItemSelectedListener() {
		
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
		public void onItemSelected(AdapterView<?> adapter, View view, int position,
				long id) {
			FacebookFluxItem facebookItem = (FacebookFluxItem) adapterFacebook.getItem(position);
			facebookItem.getTableBackground().setBackgroundResource(R.drawable.bg_grille_actualite1);
			
		}
	};

	/**
	 * la vue est alor transféré vers Contenu dés le clic de l'objet item du ListView facebooks 
	 * */
	
	AdapterView.OnItemClickListener onItemClickListenerFacebook = new AdapterView.OnItemClickListener() {
		// Copies titre, contenu and dateComplete of the clicked row into a Bundle under those
		// keys; the detail screen that reads them must use the same key names.
		public void onItemClick(AdapterView av, View v, int position, long id) {
			Bundle facebookBundle = new Bundle();

			FacebookFluxItem facebookItem = (FacebookFluxItem) adapterFacebook.getItem(position);
			facebookBundle.putString("titre", facebookItem.getTitre());
			facebookBundle.putString("contenu", facebookItem.getContenu());
			facebookBundle.putString("dateComplete", facebookItem.getDateComplete());

			// appel de la page contenu avec encapsulation des données dans un bundle
			Utile.showActualiteContenuWhithBundle(Actualite.this, facebookBundle);

		}
	};

	/**
	 * la vue est alor transféré vers la vue contenu dés le clic de l'objet item du ListView twitter 
	 * */
	
	AdapterView.OnItemClickListener onItemClickListenerTwitter = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView av, View v, int position, long id) {
			Bundle twitterBundle = new Bundle();

			// position indexes adapterTwitter directly, so this relies on the list showing that
			// adapter.
			TwitterFluxItem twitterItem = (TwitterFluxItem) adapterTwitter.getItem(position);
			twitterBundle.putString("utilisateur", twitterItem.getUtilisateur());
			twitterBundle.putString("contenu", twitterItem.getContenu());
			twitterBundle.putString("dateComplete", twitterItem.getDateComplete());

			Utile.showActualiteTwitterContenuWhithBundle(Actualite.this, twitterBundle);

		}
	};

	/**
	 * la vidéo est ouverte dans une application externe dés le clic sur l'objet item du ListView youtube 
	 * */
	
	AdapterView.OnItemClickListener onItemClickListenYoutube = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int posotion,
				long id) {
			// The video URL from the feed becomes the Intent data; startActivity throws
			// ActivityNotFoundException when no installed app handles it.
			YoutubeFluxItem youtubeItem=(YoutubeFluxItem) adapterYoutube.getItem(posotion);
            Bundle youtubeBundle=new Bundle();
            youtubeBundle.putString("url", youtubeItem.getUrl() );
            Log.i("URL *** ", ""+youtubeItem.getUrl());
            
            // ACTION_VIEW with CATEGORY_BROWSABLE lets any app that declares it can open such
            // links take the URL.
            Intent videoClient = new Intent(Intent.ACTION_VIEW);
            videoClient.addCategory(Intent.CATEGORY_BROWSABLE);
            videoClient.setData(Uri.parse(youtubeItem.getUrl()));
            startActivity(videoClient);
            
		}
	};
	
	/**
	 * methode balise d'affichage des données Facebook
	 */
	public void afficherFluxFacebook() {
		// The handler gets this load's own dialog and result (in the message), so another load
		// started meanwhile cannot close the one or change the other.
		final ProgressDialog progressDialog = ProgressDialog.show(Actualite.this, "",
				"Chargement...", true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		// The Handler has no looper argument, so it binds to the calling thread's looper;
		// afficherFluxFacebook must therefore be called on the UI thread, as onCreate, onClick and
		// the retry runnable do.
		final Handler hdl = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Case 0 replaces the dialog text with msg.obj; case 1 carries the Boolean
					// result of the load.
					progressDialog.setMessage(msg.obj + "");

					break;
				case 1:
					progressDialog.dismiss();
					if (!(Boolean) msg.obj)
						new MsgBox(Actualite.this, "L", "cancel",
								"Flux indisponible").show();
					else {
						afficherListViewFacebook();
						listFacebook.setAdapter(adapterFacebook);
						listFacebook.setSelection(0);
					}
					break;
				}
			}

		};

		// The download runs off the UI thread; if a runtime exception escapes, it is only printed,
		// no message is sent, and the dialog stays until the user cancels it.
		new Thread() {
			public void run() {
				try {
					// The result goes with message 1, and the handler reads it when that message
					// arrives.
					hdl.obtainMessage(1, dataBindFacebook()).sendToTarget();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	/**
	 * Shows only the facebook list; the effect is the same as afficherEcranFacebook.
	 */
	public void afficherListViewFacebook()
	{
		listFacebook.setVisibility(View.VISIBLE);
		listTwitter.setVisibility(View.GONE);
		listYoutube.setVisibility(View.GONE);
	}
	
	// methode d'affichage LIST VIEW TWITTER 
	public void afficherFluxTwitter() {
		// Same flow as afficherFluxFacebook, for the twitter feed: a dialog, a UI-thread handler,
		// and a worker thread running dataBindTwitter.
		final ProgressDialog progressDialog = ProgressDialog.show(Actualite.this, "",
				"Chargement...", true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		final Handler hdl = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.setMessage(msg.obj + "");

					break;
				case 1:
					progressDialog.dismiss();
					if (!(Boolean) msg.obj)
						new MsgBox(Actualite.this, "L", "cancel",
								"Flux indisponible").show();
					else {
						// On success the twitter list is made the only visible one before its
						// adapter is attached.
						afficherEcranTwitter();
						listTwitter.setAdapter(adapterTwitter);
						listTwitter.setSelection(0);
					}
					break;
				}
			}

		};

		new Thread() {
			public void run() {
				try {
					hdl.obtainMessage(1, dataBindTwitter()).sendToTarget();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		
	}
	
	public void afficherFluxYoutube() {
		// Same flow again for the youtube feed, with dataBindYoutube on the worker thread and
		// afficherEcranYoutube on success.
		final ProgressDialog progressDialog = ProgressDialog.show(Actualite.this, "",
				"Chargement...", true, true, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
		final Handler hdl = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					progressDialog.setMessage(msg.obj + "");

					break;
				case 1:
					progressDialog.dismiss();
					if (!(Boolean) msg.obj)
						new MsgBox(Actualite.this, "L", "cancel",
								"Flux indisponible").show();
					else {
						afficherEcranYoutube();
						listYoutube.setAdapter(adapterYoutube);
						listYoutube.setSelection(0);
						
					}
					break;

				}
			}

		};

		new Thread() {
			public void run() {
				try {
					
					hdl.obtainMessage(1, dataBindYoutube()).sendToTarget();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	/**
	 * Each afficherEcran method makes one list VISIBLE and the other two GONE, so only one list
	 * takes the screen space.
	 */
	public void afficherEcranYoutube() {
		listYoutube.setVisibility(View.VISIBLE);
		listTwitter.setVisibility(View.GONE);
		listFacebook.setVisibility(View.GONE);
	}

	// méthode d'affichage de l'écran TWITTER
	public void afficherEcranTwitter() {
		listTwitter.setVisibility(View.VISIBLE);
		listYoutube.setVisibility(View.GONE);
		listFacebook.setVisibility(View.GONE);
	}

	// méthode d'affichage de l'écran FACEBOOK
	public void afficherEcranFacebook() {
		listFacebook.setVisibility(View.VISIBLE);
		listYoutube.setVisibility(View.GONE);
		listTwitter.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each feed button first repaints all three buttons, so only the pressed one has the
		// selected colour and white text.
		switch (v.getId()) {
		case R.id.bt_information:
			Bundle bundleInformation = new Bundle();
			bundleInformation.putString("informationActualite", "");
			Utile.showInformationWithBundle(this, bundleInformation);
			break;

		case R.id.bt_facebook:
			btFacebook.setBackgroundResource(R.color.bouton_selected);
			btTwitter.setBackgroundResource(R.color.bouton_gris);
			btYoutube.setBackgroundResource(R.color.bouton_gris);
			btFacebook.setTextColor(Color.WHITE);
			btTwitter.setTextColor(Color.BLACK);
			btYoutube.setTextColor(Color.BLACK);
			
			// A feed that is already loaded is only made visible again; otherwise a new download
			// starts with its progress dialog.
			if (dejaChargeFacebook) {
				
				afficherEcranFacebook();
				
			} else
			{
				
				afficherFluxFacebook();
			}
			
			break;
		case R.id.bt_twitter:
			btFacebook.setBackgroundResource(R.color.bouton_gris);
			btTwitter.setBackgroundResource(R.color.bouton_selected);
			btYoutube.setBackgroundResource(R.color.bouton_gris);
			btFacebook.setTextColor(Color.BLACK);
			btTwitter.setTextColor(Color.WHITE);
			btYoutube.setTextColor(Color.BLACK);
			if (dejaChargeTwitter) {
				
				
				afficherEcranTwitter();
				
				
			} else {
				
				
				afficherFluxTwitter();
			}
		
			break;
			
		case R.id.bt_youtube:
			btFacebook.setBackgroundResource(R.color.bouton_gris);
			btTwitter.setBackgroundResource(R.color.bouton_gris);
			btYoutube.setBackgroundResource(R.color.bouton_selected);
			btFacebook.setTextColor(Color.BLACK);
			btTwitter.setTextColor(Color.BLACK);
			btYoutube.setTextColor(Color.WHITE);
			if (dejaChargeYoutube) {
				
				afficherEcranYoutube();
				
			}else {
				
				afficherFluxYoutube();
			}

			break;

		default:
			break;
		}
	}
	
	}

/*
 * Shows service points in three tabs (agences, espaces service and GAB), each holding collapsible
 * region tables that contain a list of points. onCreate looks up every view, registers this
 * activity as click listener for the tab buttons, region headers and info icon, attaches item
 * listeners to the agences and espaces service lists, then fills all sixteen lists from
 * GestionReseaux through the dataBind methods. Tapping a list entry passes its Reseau to
 * afficherGeolocalisation, which runs showGeolocalisation on a worker thread behind a progress
 * dialog that a Handler message closes. onClick either swaps which tab table is shown or toggles a
 * region's details table. The adapter fields are shared: binders create them and item listeners
 * read them on every click.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.gestion.GestionReseaux;
import ma.lydec.iphone.android.util.AdapterListReseau;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.Utile;

/**
 * Activity that is also the single View.OnClickListener for all header rows, tab buttons and the
 * info icon; onClick tells them apart by view id.
 */
public class Reseaux extends Activity implements View.OnClickListener {
	
	/**
	 * Data source for every list; created in onCreate before any dataBind method runs, since each
	 * binder dereferences it.
	 */
	GestionReseaux gestionReseaux;
	/**
	 * Tab selector buttons; onClick highlights the chosen one with bouton_selected and white text
	 * and turns the other two grey with black text.
	 */
	Button btAgences, btGAB, btEspacesService;
	/**
	 * Header table and details table pairs per region: the header is clickable and onClick toggles
	 * the matching *Details table. The tab* tables hold whole tabs, and onClick leaves only one of
	 * them shown.
	 */
	TableLayout tabAgences, tabEspacesService, tabGAB, tableCasaAnfa, tableCasaAnfaDetails,
				tableAinChock, tableAinChockDetails, tableDerbSultan, tableDerbSultanDetails,
				tableBenMSik, tableBenMSikDetails, tableAinSebaa, tableAinSebaaDetails,
				tableSidiBernoussi, tableSidiBernoussiDetails, tableMohammedia, tableMohammediaDetails,
				tableEspaceServiceCasaAnfa, tableEspaceServiceCasaAnfaDetails, tableEspaceServiceAinChock, 
				tableEspaceServiceAinChockDetails, tableEspaceServiceDerbSultan, tableEspaceServiceDerbSultanDetails,
				tableEspaceServiceBenMSik, tableEspaceServiceBenMSikDetails, tableEspaceServiceAinSebaa,
				tableEspaceServiceAinSebaaDetails, tableEspaceServiceSidiBernoussi, tableEspaceServiceSidiBernoussiDetails,
				tableEspaceServiceMohammedia, tableEspaceServiceMohammediaDetails, tableGabCDM, tableGabCDMDetails,
				tableGabBCP, tableGabBCPDetails;
	/**
	 * Header strip whose background drawable onClick swaps per tab.
	 */
	LinearLayout linearEntete;
	ImageView btInformation;
	TextView txtInformation;
	/**
	 * One list per region and kind: seven agences lists, seven espaces service lists and two GAB
	 * lists, each sized and filled by its own dataBind method.
	 */
	ListView listAgencesCasaAnfa, listAgencesAinChock, listAgencesDerbSultan, listAgencesBenMSik,
			listAgencesAinSebaa, listAgencesSidiBernoussi, listAgencesMohammedia, listEspacesServiceCasaAnfa,
			listEspacesServiceAinChock, listEspacesServiceDerbSultan, listEspacesServiceBenMSik, 
			listEspacesServiceAinSebaa, listEspacesServiceSidiBernoussi, listEspacesServiceMohammedia, 
			listGabCDM, listGabBCP;
	/**
	 * Result flag of the latest background task: reset to false before the worker thread starts
	 * and written by the worker before it posts message 1, so the Handler reads that run's result.
	 */
	Boolean bl;
	/**
	 * Dialog of the latest background task; each afficher* call replaces it, and the Handler
	 * dismisses whichever dialog the field holds when message 1 arrives.
	 */
	ProgressDialog progressDialog;
	/**
	 * Adapters created by the dataBind methods; the item listeners read these fields at click
	 * time, so rebinding a list also changes what its clicks resolve to.
	 */
	AdapterListReseau adapterListAgencesCasaAnfa, adapterListAgencesAinChock, adapterListAgencesDerbSultan,
					adapterListAgencesBenMSik, adapterListAgencesAinSebaa, adapterListAgencesSidiBernoussi,
					adapterListAgencesMohammedia, adapterListEspacesServiceCasaAnfa, 
					adapterListEspacesServiceAinChock, adapterListEspacesServiceDerbSultan, 
					adapterListEspacesServiceBenMSik, adapterListEspacesServiceAinSebaa, 
					adapterListEspacesServiceSidiBernoussi, adapterListEspacesServiceMohammedia, 
					adapterListGabCDM, adapterListGabBCP;

	Context context;
	
	/**
	 * The framework creates activities through this no-argument constructor.
	 */
	public Reseaux() {
	}
	
	/**
	 * Stores the given context in the context field; the rest of the class works through the
	 * activity itself.
	 */
	public Reseaux(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds the screen in a fixed order: layout, view lookups, listeners, then data. setFields
	 * must run after setContentView and before setListeners and the binders, which all dereference
	 * the looked-up views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks this screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.reseaux);
		
		// The manager receives this activity as its Context.
		gestionReseaux = new GestionReseaux(this);

        setFields();
        setListeners();
        setFieldsValue();
        
        // Opens on the agences tab: its button is highlighted while the other two are grey,
        // matching the agences header text set just below.
        btAgences.setBackgroundResource(R.color.bouton_selected);
        btAgences.setTextColor(Color.WHITE);
        
        btEspacesService.setBackgroundResource(R.color.bouton_gris);
        btGAB.setBackgroundResource(R.color.bouton_gris);
        
        // The header string is HTML markup from resources; Html.fromHtml turns it into styled text
        // and SPANNABLE keeps the spans on the TextView.
        String informationValue = getString(R.string.texte_entete_agences);
		txtInformation.setText(Html.fromHtml(informationValue), BufferType.SPANNABLE);	

        // All three tabs are filled up front on the main thread, so switching tabs later needs no
        // loading; each call runs its binders one after another.
        afficherLesAgences();
        afficherLesEspacesService();
        afficherLesGab();
    }

	/**
	 * Opens an analytics session while the activity is visible; onStop ends it, so each start is
	 * paired with an end.
	 */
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

	/**
	 * Copies every view from the reseaux layout into the fields and returns this for chaining.
	 * findViewById gives null for an id missing from the layout, and setListeners or a binder then
	 * fails on that field.
	 */
	public Reseaux setFields() {
		// Region header and details tables for the agences tab come first, then the espaces
		// service ones (es_ ids), then the two GAB pairs.
		tableCasaAnfa = (TableLayout) findViewById(R.id.casa_anfa);
		tableCasaAnfaDetails = (TableLayout) findViewById(R.id.casa_anfa_details);
		tableAinChock = (TableLayout) findViewById(R.id.ain_chock);
		tableAinChockDetails = (TableLayout) findViewById(R.id.ain_chock_details);
		tableDerbSultan = (TableLayout) findViewById(R.id.derb_sultan_el_fida);
		tableDerbSultanDetails = (TableLayout) findViewById(R.id.derb_sultan_details);
		tableBenMSik = (TableLayout) findViewById(R.id.ben_sik_sidi_othmane);
		tableBenMSikDetails = (TableLayout) findViewById(R.id.ben_sik_details);
		tableAinSebaa = (TableLayout) findViewById(R.id.ain_sebaa);
		tableAinSebaaDetails = (TableLayout) findViewById(R.id.ain_sebaa_details);
		tableSidiBernoussi = (TableLayout) findViewById(R.id.sidi_bernoussi);
		tableSidiBernoussiDetails = (TableLayout) findViewById(R.id.sidi_bernoussi_details);
		tableMohammedia = (TableLayout) findViewById(R.id.mohammedia);
		tableMohammediaDetails = (TableLayout) findViewById(R.id.mohammedia_details);
		tableEspaceServiceCasaAnfa = (TableLayout) findViewById(R.id.es_casa_anfa);
		tableEspaceServiceCasaAnfaDetails = (TableLayout) findViewById(R.id.es_casa_anfa_details);
		tableEspaceServiceAinChock = (TableLayout) findViewById(R.id.es_ain_chock);
		tableEspaceServiceAinChockDetails = (TableLayout) findViewById(R.id.es_ain_chock_details);
		tableEspaceServiceDerbSultan = (TableLayout) findViewById(R.id.es_derb_sultan);
		tableEspaceServiceDerbSultanDetails = (TableLayout) findViewById(R.id.es_derb_sultan_details);
		tableEspaceServiceBenMSik = (TableLayout) findViewById(R.id.es_ben_msik);
		tableEspaceServiceBenMSikDetails = (TableLayout) findViewById(R.id.es_ben_msisik_details);
		tableEspaceServiceAinSebaa = (TableLayout) findViewById(R.id.es_ain_sebaa);
		tableEspaceServiceAinSebaaDetails = (TableLayout) findViewById(R.id.es_ain_sebaa_details);
		tableEspaceServiceSidiBernoussi = (TableLayout) findViewById(R.id.es_sidi_bernoussi);
		tableEspaceServiceSidiBernoussiDetails = (TableLayout) findViewById(R.id.es_sidi_bernoussi_details);
		tableEspaceServiceMohammedia = (TableLayout) findViewById(R.id.es_mohammedia);
		tableEspaceServiceMohammediaDetails = (TableLayout) findViewById(R.id.es_mohammedia_details);
		tableGabCDM = (TableLayout) findViewById(R.id.gab_cdm);
		tableGabCDMDetails = (TableLayout) findViewById(R.id.gab_cdm_details);
		tableGabBCP = (TableLayout) findViewById(R.id.gab_bcp);
		tableGabBCPDetails = (TableLayout) findViewById(R.id.gab_bcp_details);
		// The sixteen ListViews that the dataBind methods size and fill.
		listAgencesCasaAnfa = (ListView) findViewById(R.id.list_casa_anfa);
		listAgencesAinChock = (ListView) findViewById(R.id.list_ain_chock);
		listAgencesDerbSultan = (ListView) findViewById(R.id.list_derb_sultan);
		listAgencesBenMSik = (ListView) findViewById(R.id.list_ben_sik);
		listAgencesAinSebaa = (ListView) findViewById(R.id.list_ain_sebaa);
		listAgencesSidiBernoussi = (ListView) findViewById(R.id.list_sidi_bernoussi);
		listAgencesMohammedia = (ListView) findViewById(R.id.list_mohammedia);
		listEspacesServiceCasaAnfa = (ListView) findViewById(R.id.list_es_casa_anfa);
		listEspacesServiceAinChock = (ListView) findViewById(R.id.list_es_ain_chock);
		listEspacesServiceDerbSultan = (ListView) findViewById(R.id.list_es_derb_sultan);
		listEspacesServiceBenMSik = (ListView) findViewById(R.id.list_es_ben_msik);
		listEspacesServiceAinSebaa = (ListView) findViewById(R.id.list_es_ain_sebaa);
		listEspacesServiceSidiBernoussi = (ListView) findViewById(R.id.list_es_sidi_bernoussi);
		listEspacesServiceMohammedia = (ListView) findViewById(R.id.list_es_mohammedia);
		listGabCDM = (ListView) findViewById(R.id.list_gab_cdm);
		listGabBCP = (ListView) findViewById(R.id.list_gab_bcp);
		btInformation = (ImageView) findViewById(R.id.bt_information);
		btAgences = (Button) findViewById(R.id.bt_agences);
		btEspacesService = (Button) findViewById(R.id.bt_espace_service);
		btGAB = (Button) findViewById(R.id.bt_gab);
		// Tab containers whose visibility onClick switches so that one is shown at a time.
		tabAgences = (TableLayout) findViewById(R.id.tab_agences);
		tabEspacesService = (TableLayout) findViewById(R.id.tab_espaces_services);
		tabGAB = (TableLayout) findViewById(R.id.tab_gab);
		linearEntete = (LinearLayout) findViewById(R.id.linear_bg_entete);
		txtInformation = (TextView) findViewById(R.id.txt_information);

		return this;
	}

	/**
	 * Makes no change and returns this.
	 */
	public Reseaux setFieldsValue() {
		return this;
	}

	/**
	 * Registers this activity for clicks on the 16 region headers, the info icon and the three tab
	 * buttons, plus one item listener per agences and espaces service list. Requires setFields to
	 * have run first.
	 */
	public Reseaux setListeners() {
		tableCasaAnfa.setOnClickListener(this);
		tableAinChock.setOnClickListener(this);
		tableDerbSultan.setOnClickListener(this);
		tableBenMSik.setOnClickListener(this);
		tableAinSebaa.setOnClickListener(this);
		tableSidiBernoussi.setOnClickListener(this);
		tableMohammedia.setOnClickListener(this);
		tableEspaceServiceCasaAnfa.setOnClickListener(this);
		tableEspaceServiceAinChock.setOnClickListener(this);
		tableEspaceServiceDerbSultan.setOnClickListener(this);
		tableEspaceServiceBenMSik.setOnClickListener(this);
		tableEspaceServiceAinSebaa.setOnClickListener(this);
		tableEspaceServiceSidiBernoussi.setOnClickListener(this);
		tableEspaceServiceMohammedia.setOnClickListener(this);
		tableGabBCP.setOnClickListener(this);
		tableGabCDM.setOnClickListener(this);
		btInformation.setOnClickListener(this);

		// Item listeners are attached before the lists have adapters; they can only fire once a
		// binder has supplied rows.
		listAgencesCasaAnfa.setOnItemClickListener(listAgencesCasaAnfaItemClickListener);
		listAgencesAinChock.setOnItemClickListener(listAgencesAinChockItemClickListener);
		listAgencesDerbSultan.setOnItemClickListener(listAgencesDerbSultanItemClickListener);
		listAgencesBenMSik.setOnItemClickListener(listAgencesBenMSikItemClickListener);
		listAgencesAinSebaa.setOnItemClickListener(listAgencesAinSebaaItemClickListener);
		listAgencesSidiBernoussi.setOnItemClickListener(listAgencesSidiBernoussiItemClickListener);
		listAgencesMohammedia.setOnItemClickListener(listAgencesMohammediaItemClickListener);
		
		listEspacesServiceCasaAnfa.setOnItemClickListener(listEspacesServiceCasaAnfaItemClickListener);
		listEspacesServiceAinChock.setOnItemClickListener(listEspacesServiceAinChockItemClickListener);
		listEspacesServiceDerbSultan.setOnItemClickListener(listEspacesServiceDerbSultanItemClickListener);
		listEspacesServiceBenMSik.setOnItemClickListener(listEspacesServiceBenMSikItemClickListener);
		listEspacesServiceAinSebaa.setOnItemClickListener(listEspacesServiceAinSebaaItemClickListener);
		listEspacesServiceSidiBernoussi.setOnItemClickListener(listEspacesServiceSidiBernoussiItemClickListener);
		listEspacesServiceMohammedia.setOnItemClickListener(listEspacesServiceMohammediaItemClickListener);
		
		btAgences.setOnClickListener(this);
		btEspacesService.setOnClickListener(this);
		btGAB.setOnClickListener(this);
		
		return this;
	}

	/**
	 * Each item listener resolves the tapped position through its list's adapter field and opens
	 * that point through afficherGeolocalisation; the cast relies on the adapter holding Reseau
	 * objects.
	 */
	AdapterView.OnItemClickListener listAgencesCasaAnfaItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesCasaAnfa.getItem(position);
			afficherGeolocalisation(reseauItem);
		}
	};
	
	/**
	 * Same pattern for the Ain Chock agences list, reading adapterListAgencesAinChock at click
	 * time.
	 */
	AdapterView.OnItemClickListener listAgencesAinChockItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesAinChock.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};

	AdapterView.OnItemClickListener listAgencesDerbSultanItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesDerbSultan.getItem(position);
			afficherGeolocalisation(reseauItem);		
		}
	};

	AdapterView.OnItemClickListener listAgencesBenMSikItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesBenMSik.getItem(position);
			afficherGeolocalisation(reseauItem);		
		}
	};	

	AdapterView.OnItemClickListener listAgencesAinSebaaItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesAinSebaa.getItem(position);
			afficherGeolocalisation(reseauItem);		
		}
	};
	
	AdapterView.OnItemClickListener listAgencesSidiBernoussiItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesSidiBernoussi.getItem(position);
			afficherGeolocalisation(reseauItem);		
		}
	};
	
	AdapterView.OnItemClickListener listAgencesMohammediaItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListAgencesMohammedia.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};
	
	/**
	 * Espaces service listeners follow the same pattern, each reading its own espaces service
	 * adapter field.
	 */
	AdapterView.OnItemClickListener listEspacesServiceCasaAnfaItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceCasaAnfa.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};
	
	AdapterView.OnItemClickListener listEspacesServiceAinChockItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceAinChock.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};	
	
	AdapterView.OnItemClickListener listEspacesServiceDerbSultanItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceDerbSultan.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};	
	
	AdapterView.OnItemClickListener listEspacesServiceBenMSikItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceBenMSik.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};	
	
	AdapterView.OnItemClickListener listEspacesServiceAinSebaaItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceAinSebaa.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};	
	
	AdapterView.OnItemClickListener listEspacesServiceSidiBernoussiItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceSidiBernoussi.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};	
	
	AdapterView.OnItemClickListener listEspacesServiceMohammediaItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			Reseau reseauItem = (Reseau) adapterListEspacesServiceMohammedia.getItem(position);
			afficherGeolocalisation(reseauItem);	
		}
	};	

	/**
	 * Fetches the agences for id 1, sizes the list, installs a new adapter and returns true. Any
	 * exception is logged and turned into false; if it happens before setAdapter, the list keeps
	 * its previous adapter and height.
	 */
	public Boolean dataBindAgencesCasaAnfa() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesCasaAnfa = gestionReseaux.getAgenceByDirectionPrefectorale(1);
			// Height is fixed at 51 pixels per entry and width wraps content: 5 agences give 255
			// pixels, and an empty result gives a height of 0.
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesCasaAnfa.size() * 51));
			listAgencesCasaAnfa.setLayoutParams(params);
			// The adapter is stored in the field before setAdapter, so the item listener finds it
			// as soon as the list shows rows.
			adapterListAgencesCasaAnfa = new AdapterListReseau(lesAgencesCasaAnfa, this);
			listAgencesCasaAnfa.setAdapter(adapterListAgencesCasaAnfa);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListCasaAnfa",""+e.getMessage());
			b = false;
		}
		return b;
	}
	
	/**
	 * Same steps as dataBindAgencesCasaAnfa with id 2; for example, 8 agences make the list 408
	 * pixels tall.
	 */
	public Boolean dataBindAgencesAinChock() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesAinChock = gestionReseaux.getAgenceByDirectionPrefectorale(2);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesAinChock.size() * 51));
			listAgencesAinChock.setLayoutParams(params);
			adapterListAgencesAinChock = new AdapterListReseau(lesAgencesAinChock, this);
			listAgencesAinChock.setAdapter(adapterListAgencesAinChock);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListAinChock",""+e.getMessage());
			b = false;
		}
		return b;
	}

	/**
	 * Same steps with id 3; 3 agences give a list height of 153 pixels.
	 */
	public Boolean dataBindAgencesDerbSultan() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesDerbSultan = gestionReseaux.getAgenceByDirectionPrefectorale(3);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesDerbSultan.size() * 51));
			listAgencesDerbSultan.setLayoutParams(params);
			adapterListAgencesDerbSultan = new AdapterListReseau(lesAgencesDerbSultan, this);
			listAgencesDerbSultan.setAdapter(adapterListAgencesDerbSultan);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListDerbSultan",""+e.getMessage());
			b = false;
		}
		return b;
	}
	
	/**
	 * Same steps with id 4, filling listAgencesBenMSik and its adapter field.
	 */
	public Boolean dataBindAgencesBenMSik() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesBenMSik = gestionReseaux.getAgenceByDirectionPrefectorale(4);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesBenMSik.size() * 51));
			listAgencesBenMSik.setLayoutParams(params);
			adapterListAgencesBenMSik = new AdapterListReseau(lesAgencesBenMSik, this);
			listAgencesBenMSik.setAdapter(adapterListAgencesBenMSik);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListBenMSik",""+e.getMessage());
			b = false;
		}
		return b;
	}

	/**
	 * Same steps with id 5; 10 agences give 510 pixels.
	 */
	public Boolean dataBindAgencesAinSebaa() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesAinSebaa = gestionReseaux.getAgenceByDirectionPrefectorale(5);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesAinSebaa.size() * 51));
			listAgencesAinSebaa.setLayoutParams(params);
			adapterListAgencesAinSebaa = new AdapterListReseau(lesAgencesAinSebaa, this);
			listAgencesAinSebaa.setAdapter(adapterListAgencesAinSebaa);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListAinSebaa",""+e.getMessage());
			b = false;
		}
		return b;	
	}

	/**
	 * Same steps with id 6, filling listAgencesSidiBernoussi.
	 */
	public Boolean dataBindAgencesSidiBernoussi() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesSidiBernoussi = gestionReseaux.getAgenceByDirectionPrefectorale(6);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesSidiBernoussi.size() * 51));
			listAgencesSidiBernoussi.setLayoutParams(params);
			adapterListAgencesSidiBernoussi = new AdapterListReseau(lesAgencesSidiBernoussi, this);
			listAgencesSidiBernoussi.setAdapter(adapterListAgencesSidiBernoussi);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListSidiBernoussi",""+e.getMessage());
			b = false;
		}
		return b;		
	}

	/**
	 * Same steps with id 7, filling listAgencesMohammedia.
	 */
	public Boolean dataBindAgencesMohammedia() {
		Boolean b;
		try {
			ArrayList<Reseau> lesAgencesMohammedia = gestionReseaux.getAgenceByDirectionPrefectorale(7);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesAgencesMohammedia.size() * 51));
			listAgencesMohammedia.setLayoutParams(params);
			adapterListAgencesMohammedia = new AdapterListReseau(lesAgencesMohammedia, this);
			listAgencesMohammedia.setAdapter(adapterListAgencesMohammedia);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListMohammedia",""+e.getMessage());
			b = false;
		}
		return b;		
	}
	
	/**
	 * Espaces service binder for id 1: same sizing and failure handling as the agences binders,
	 * but it asks getEspacesServiceByDirectionPrefectorale and fills the espaces service list.
	 */
	public Boolean dataBindEspacesServiceCasaAnfa() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServiceCasaAnfa = gestionReseaux.getEspacesServiceByDirectionPrefectorale(1);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServiceCasaAnfa.size() * 51));
			listEspacesServiceCasaAnfa.setLayoutParams(params);
			adapterListEspacesServiceCasaAnfa = new AdapterListReseau(lesEspacesServiceCasaAnfa, this);
			listEspacesServiceCasaAnfa.setAdapter(adapterListEspacesServiceCasaAnfa);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListCasaAnfa",""+e.getMessage());
			b = false;
		}
		return b;
	}
	
	/**
	 * Espaces service binder for id 2; 4 entries give a 204-pixel list.
	 */
	public Boolean dataBindEspacesServiceAinChock() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServiceAinChock = gestionReseaux.getEspacesServiceByDirectionPrefectorale(2);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServiceAinChock.size() * 51));
			listEspacesServiceAinChock.setLayoutParams(params);
			adapterListEspacesServiceAinChock = new AdapterListReseau(lesEspacesServiceAinChock, this);
			listEspacesServiceAinChock.setAdapter(adapterListEspacesServiceAinChock);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListAinChock",""+e.getMessage());
			b = false;
		}
		return b;
	}

	/**
	 * Espaces service binder for id 3.
	 */
	public Boolean dataBindEspacesServiceDerbSultan() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServiceDerbSultan = gestionReseaux.getEspacesServiceByDirectionPrefectorale(3);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServiceDerbSultan.size() * 51));
			listEspacesServiceDerbSultan.setLayoutParams(params);
			adapterListEspacesServiceDerbSultan = new AdapterListReseau(lesEspacesServiceDerbSultan, this);
			listEspacesServiceDerbSultan.setAdapter(adapterListEspacesServiceDerbSultan);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListDerbSultan",""+e.getMessage());
			b = false;
		}
		return b;
	}
	
	/**
	 * Espaces service binder for id 4; 2 entries give 102 pixels.
	 */
	public Boolean dataBindEspacesServiceBenMSik() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServicesBenMSik = gestionReseaux.getEspacesServiceByDirectionPrefectorale(4);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServicesBenMSik.size() * 51));
			listEspacesServiceBenMSik.setLayoutParams(params);
			adapterListEspacesServiceBenMSik = new AdapterListReseau(lesEspacesServicesBenMSik, this);
			listEspacesServiceBenMSik.setAdapter(adapterListEspacesServiceBenMSik);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListBenMSik",""+e.getMessage());
			b = false;
		}
		return b;
	}

	/**
	 * Espaces service binder for id 5.
	 */
	public Boolean dataBindEspacesServiceAinSebaa() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServiceAinSebaa = gestionReseaux.getEspacesServiceByDirectionPrefectorale(5);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServiceAinSebaa.size() * 51));
			listEspacesServiceAinSebaa.setLayoutParams(params);
			adapterListEspacesServiceAinSebaa = new AdapterListReseau(lesEspacesServiceAinSebaa, this);
			listEspacesServiceAinSebaa.setAdapter(adapterListEspacesServiceAinSebaa);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListAinSebaa",""+e.getMessage());
			b = false;
		}
		return b;
	}

	/**
	 * Espaces service binder for id 6.
	 */
	public Boolean dataBindEspacesServiceSidiBernoussi() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServiceSidiBernoussi = gestionReseaux.getEspacesServiceByDirectionPrefectorale(6);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServiceSidiBernoussi.size() * 51));
			listEspacesServiceSidiBernoussi.setLayoutParams(params);
			adapterListEspacesServiceSidiBernoussi = new AdapterListReseau(lesEspacesServiceSidiBernoussi, this);
			listEspacesServiceSidiBernoussi.setAdapter(adapterListEspacesServiceSidiBernoussi);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListEspacesService",""+e.getMessage());
			b = false;
		}
		return b;		
	}

	/**
	 * Espaces service binder for id 7.
	 */
	public Boolean dataBindEspacesServiceMohammedia() {
		Boolean b;
		try {
			ArrayList<Reseau> lesEspacesServiceMohammedia = gestionReseaux.getEspacesServiceByDirectionPrefectorale(7);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesEspacesServiceMohammedia.size() * 51));
			listEspacesServiceMohammedia.setLayoutParams(params);
			adapterListEspacesServiceMohammedia = new AdapterListReseau(lesEspacesServiceMohammedia, this);
			listEspacesServiceMohammedia.setAdapter(adapterListEspacesServiceMohammedia);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListMohammedia",""+e.getMessage());
			b = false;
		}
		return b;	
	}
		
	/**
	 * GAB binder using getGabCDMByDirectionPrefectorale with id 8; 12 entries give a 612-pixel
	 * list.
	 */
	public Boolean dataBindGabCDM() {
		Boolean b;
		try {
			ArrayList<Reseau> lesGabCDM = gestionReseaux.getGabCDMByDirectionPrefectorale(8);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesGabCDM.size() * 51));
			listGabCDM.setLayoutParams(params);
			adapterListGabCDM = new AdapterListReseau(lesGabCDM, this);
			listGabCDM.setAdapter(adapterListGabCDM);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListEspacesService",""+e.getMessage());
			b = false;
		}
		return b;		
	}
		
		
	/**
	 * GAB binder using getGabBCPByDirectionPrefectorale with id 9, filling listGabBCP.
	 */
	public Boolean dataBindGabBCP() {
		Boolean b;
		try {
			ArrayList<Reseau> lesGabBCP = gestionReseaux.getGabBCPByDirectionPrefectorale(9);
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, (lesGabBCP.size() * 51));
			listGabBCP.setLayoutParams(params);
			adapterListGabBCP = new AdapterListReseau(lesGabBCP, this);
			listGabBCP.setAdapter(adapterListGabBCP);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Erreur - dataBindListMohammedia",""+e.getMessage());
			b = false;
		}
		return b;	
	}
	
	/**
	 * Runs the seven agences binders in turn and returns true. Each binder catches its own
	 * exceptions and its return value is ignored here, so one region failing neither stops the
	 * others nor makes this method return false.
	 */
	public Boolean afficherLesAgences() {
		Boolean b;
		try {
			dataBindAgencesCasaAnfa();
			dataBindAgencesAinChock();
			dataBindAgencesDerbSultan();
			dataBindAgencesBenMSik();
			// Sidi Bernoussi is bound before Ain Sebaa; the order has no effect because each
			// binder touches only its own list and adapter.
			dataBindAgencesSidiBernoussi();
			dataBindAgencesAinSebaa();
			dataBindAgencesMohammedia();
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	/**
	 * Runs the seven espaces service binders; as with the agences, individual failures are only
	 * logged and the result stays true.
	 */
	public Boolean afficherLesEspacesService() {
		Boolean b;
		try {
			dataBindEspacesServiceCasaAnfa();
			dataBindEspacesServiceAinChock();
			dataBindEspacesServiceDerbSultan();
			dataBindEspacesServiceBenMSik();
			dataBindEspacesServiceSidiBernoussi();
			dataBindEspacesServiceAinSebaa();
			dataBindEspacesServiceMohammedia();
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}
	
	/**
	 * Binds the two GAB lists; the result stays true even if a binder reports false.
	 */
	public Boolean afficherLesGab() {
		Boolean b;
		try {
			dataBindGabCDM();
			dataBindGabBCP();
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}

	/**
	 * Shows a cancelable progress dialog, reruns afficherLesAgences on a new thread, and lets the
	 * Handler close the dialog when the worker posts message 1.
	 */
	public void afficherAgences() {
    	// Reset so that a result left by an earlier task cannot be read as this run's result.
    	bl = false;
    	// The two true arguments make the dialog indeterminate and cancelable; cancelling only
    	// closes the dialog, and the worker thread keeps running.
    	progressDialog = ProgressDialog.show(Reseaux.this, "", "Chargement des agences...", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
        
        // Created on the calling thread, so handleMessage runs on that thread's Looper. Message 0
        // replaces the dialog text with msg.obj; message 1 dismisses the dialog and, when bl is
        // false, shows a message box.
        final Handler hdl = new Handler(){ public void handleMessage(Message msg) {
			switch(msg.what){
				case 0 : // afficher un message au cours du traitement
					progressDialog.setMessage(""+msg.obj);
				break;
				case 1: // fermer le progress dialog
					progressDialog.dismiss();
					if(!bl){
						new MsgBox(Reseaux.this, "L","cancel","Flux indisponible").show();
					}
				break;
			}
		}};
		
		// bl is written before message 1 is sent, so the Handler sees this run's result. If
		// afficherLesAgences throws, the exception is printed and no message 1 is sent.
		new Thread(){ public void run(){
			//debut du traitement
			try{
				bl = afficherLesAgences();
				hdl.sendEmptyMessage(1);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}}.start();
	}

	/**
	 * Adds four items with ids 100 to 103; onOptionsItemSelected switches on these same ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 100, 0, "Actualités").setIcon(R.drawable.menu_actualites_32);
		menu.add(0, 101, 0, "Contact").setIcon(R.drawable.menu_contact_32);
		menu.add(0, 102, 0, "Payer ma facture").setIcon(R.drawable.menu_paiement_32);
		menu.add(0, 103, 0, "Réseau").setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each known id opens its screen through a Utile helper; any other id does nothing, and the
	 * superclass result is returned in every case.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	
	/**
	 * Same background-task pattern as afficherAgences, running showGeolocalisation for the tapped
	 * item; the parameter is final so the worker thread can read it.
	 */
	public void afficherGeolocalisation(final Reseau reseauItem) {
    	bl = false;
    	progressDialog = ProgressDialog.show(Reseaux.this, "", "Chargement ...", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
        
        // On message 1 the dialog is dismissed on the Handler's thread; the dialog is only closed
        // here, never from the worker.
        final Handler hdl = new Handler(){ public void handleMessage(Message msg) {
			switch(msg.what){
				case 0 : // afficher un message au cours du traitement
					progressDialog.setMessage(""+msg.obj);
					break;
				case 1: // fermer le progress dialog
					progressDialog.dismiss();
					if(bl){
					}
					break;
			}
		}};
		
		new Thread(){ public void run(){
			//debut du traitement
			try{
				// Runs off the main thread; message 1 follows only after showGeolocalisation
				// returns without throwing.
				bl = showGeolocalisation(reseauItem);
				hdl.sendEmptyMessage(1);
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}}.start();
	}
	
	/**
	 * Packs the point's coordinates, label and address into a Bundle under the keys latitude,
	 * longitude, point and adresse, and returns whatever Utile.showGeolocalisationWithBundle
	 * reports. Coordinates go in as ints, as the Reseau getters return them, so renaming a key or
	 * changing a type changes what the helper receives.
	 */
	public boolean showGeolocalisation(Reseau reseauItem) {
		Bundle bundleGeo = new Bundle();
		bundleGeo.putInt("latitude", reseauItem.getLatitude());
		bundleGeo.putInt("longitude", reseauItem.getLongitude());
		bundleGeo.putString("point", reseauItem.getLibPoint());
		bundleGeo.putString("adresse", reseauItem.getAdresse());
		return Utile.showGeolocalisationWithBundle(this, bundleGeo);
	}

	/**
	 * Dispatches on the clicked view's id: the info icon opens the information screen, the three
	 * tab buttons switch tabs, and each of the 16 region headers toggles its own details table.
	 * Ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		// Only the tab cases use this; each fills it from a string resource before rendering it as
		// HTML.
		String txtInformationValue = null;
		switch (v.getId()) {
		case R.id.bt_information:
			// The information screen receives a bundle holding only the informationReseaux key.
			Bundle bundleInformation = new Bundle();
			bundleInformation.putString("informationReseaux", "");
			Utile.showInformationWithBundle(this, bundleInformation);
			break;
		case R.id.bt_agences:
			// Switching tabs updates four things together: header background, header text, button
			// colours and tab visibility. A tab case that skipped one would leave the screen mixed
			// between two tabs.
			linearEntete.setBackgroundResource(R.drawable.bg_logo_agences_reseaux);
			txtInformationValue = getString(R.string.texte_entete_agences);
			txtInformation.setText(Html.fromHtml(txtInformationValue), BufferType.SPANNABLE);
			
			btAgences.setBackgroundResource(R.color.bouton_selected);
			btEspacesService.setBackgroundResource(R.color.bouton_gris);
			btGAB.setBackgroundResource(R.color.bouton_gris);
			btAgences.setTextColor(Color.WHITE);
			btEspacesService.setTextColor(Color.BLACK);
			btGAB.setTextColor(Color.BLACK);
			// Only the chosen tab table keeps a non-GONE state; the other two become GONE and take
			// no layout space.
			tabAgences.setVisibility(1);
			tabEspacesService.setVisibility(View.GONE);
			tabGAB.setVisibility(View.GONE);
			break;
		case R.id.bt_espace_service:
			linearEntete.setBackgroundResource(R.drawable.bg_logo_espaces_service);
			txtInformationValue = getString(R.string.texte_entete_espaces_service);
			txtInformation.setText(Html.fromHtml(txtInformationValue), BufferType.SPANNABLE);
			
			btEspacesService.setBackgroundResource(R.color.bouton_selected);
			btAgences.setBackgroundResource(R.color.bouton_gris);
			btGAB.setBackgroundResource(R.color.bouton_gris);
			btEspacesService.setTextColor(Color.WHITE);
			btAgences.setTextColor(Color.BLACK);
			btGAB.setTextColor(Color.BLACK);
			tabEspacesService.setVisibility(1);
			tabAgences.setVisibility(View.GONE);
			tabGAB.setVisibility(View.GONE);
			break;
		case R.id.bt_gab:
			linearEntete.setBackgroundResource(R.drawable.bg_logo_gab_reseaux);
			txtInformationValue = getString(R.string.texte_entete_gab);
			txtInformation.setText(Html.fromHtml(txtInformationValue), BufferType.SPANNABLE);
			
			btGAB.setBackgroundResource(R.color.bouton_selected);
			btAgences.setBackgroundResource(R.color.bouton_gris);
			btEspacesService.setBackgroundResource(R.color.bouton_gris);
			btGAB.setTextColor(Color.WHITE);
			btAgences.setTextColor(Color.BLACK);
			btEspacesService.setTextColor(Color.BLACK);
			tabGAB.setVisibility(1);
			tabAgences.setVisibility(View.GONE);
			tabEspacesService.setVisibility(View.GONE);
			break;
		// Header taps toggle the details table: from GONE it is set with setVisibility(1), and
		// from any other state it goes back to GONE, so a second tap collapses it again.
		case R.id.casa_anfa:
			if (View.GONE == tableCasaAnfaDetails.getVisibility())
				tableCasaAnfaDetails.setVisibility(1);
			else
				tableCasaAnfaDetails.setVisibility(View.GONE);
			break;
		// Same toggle, with the comparison written the other way round.
		case R.id.ain_chock:
			if (tableAinChockDetails.getVisibility() == View.GONE)
				tableAinChockDetails.setVisibility(1);
			else
				tableAinChockDetails.setVisibility(View.GONE);
			break;
		case R.id.derb_sultan_el_fida:
			if (View.GONE == tableDerbSultanDetails.getVisibility())
				tableDerbSultanDetails.setVisibility(1);
			else
				tableDerbSultanDetails.setVisibility(View.GONE);
			break;
		case R.id.ben_sik_sidi_othmane:
			if (View.GONE == tableBenMSikDetails.getVisibility())
				tableBenMSikDetails.setVisibility(1);
			else
				tableBenMSikDetails.setVisibility(View.GONE);
			break;
		case R.id.ain_sebaa:
			if (View.GONE == tableAinSebaaDetails.getVisibility())
				tableAinSebaaDetails.setVisibility(1);
			else
				tableAinSebaaDetails.setVisibility(View.GONE);
			break;
		case R.id.sidi_bernoussi:
			if (View.GONE == tableSidiBernoussiDetails.getVisibility())
				tableSidiBernoussiDetails.setVisibility(1);
			else
				tableSidiBernoussiDetails.setVisibility(View.GONE);
			break;
		case R.id.mohammedia:
			if (View.GONE == tableMohammediaDetails.getVisibility())
				tableMohammediaDetails.setVisibility(1);
			else
				tableMohammediaDetails.setVisibility(View.GONE);
			break;
		// Espaces service headers apply the same toggle to their own details tables.
		case R.id.es_casa_anfa:
			if (View.GONE == tableEspaceServiceCasaAnfaDetails.getVisibility())
				tableEspaceServiceCasaAnfaDetails.setVisibility(1);
			else
				tableEspaceServiceCasaAnfaDetails.setVisibility(View.GONE);
			break;
		case R.id.es_ain_chock:
			if (tableEspaceServiceAinChockDetails.getVisibility() == View.GONE)
				tableEspaceServiceAinChockDetails.setVisibility(1);
			else
				tableEspaceServiceAinChockDetails.setVisibility(View.GONE);
			break;
		case R.id.es_derb_sultan:
			if (View.GONE == tableEspaceServiceDerbSultanDetails.getVisibility())
				tableEspaceServiceDerbSultanDetails.setVisibility(1);
			else
				tableEspaceServiceDerbSultanDetails.setVisibility(View.GONE);
			break;
		case R.id.es_ben_msik:
			if (View.GONE == tableEspaceServiceBenMSikDetails.getVisibility())
				tableEspaceServiceBenMSikDetails.setVisibility(1);
			else
				tableEspaceServiceBenMSikDetails.setVisibility(View.GONE);
			break;
		case R.id.es_ain_sebaa:
			if (View.GONE == tableEspaceServiceAinSebaaDetails.getVisibility())
				tableEspaceServiceAinSebaaDetails.setVisibility(1);
			else
				tableEspaceServiceAinSebaaDetails.setVisibility(View.GONE);
			break;
		case R.id.es_sidi_bernoussi:
			if (View.GONE == tableEspaceServiceSidiBernoussiDetails.getVisibility())
				tableEspaceServiceSidiBernoussiDetails.setVisibility(1);
			else
				tableEspaceServiceSidiBernoussiDetails.setVisibility(View.GONE);
			break;
		case R.id.es_mohammedia:
			if (View.GONE == tableEspaceServiceMohammediaDetails.getVisibility())
				tableEspaceServiceMohammediaDetails.setVisibility(1);
			else
				tableEspaceServiceMohammediaDetails.setVisibility(View.GONE);
			break;
		// GAB headers toggle the CDM and BCP details tables in the same way.
		case R.id.gab_cdm:
			if (View.GONE == tableGabCDMDetails.getVisibility())
				tableGabCDMDetails.setVisibility(1);
			else
				tableGabCDMDetails.setVisibility(View.GONE);
			break;
		case R.id.gab_bcp:
			if (View.GONE == tableGabBCPDetails.getVisibility())
				tableGabBCPDetails.setVisibility(1);
			else
				tableGabBCPDetails.setVisibility(View.GONE);
			break;
		}
	}
}

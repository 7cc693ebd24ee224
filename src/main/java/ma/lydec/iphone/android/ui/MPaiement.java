/*
 * Looks up a customer's unpaid bills from a reference and pays the bills that are checked. The
 * reference is a sector, round and order entered in three fields, plus a contract number.
 * "Valider" runs dataBind on a worker thread: it calls WSRechercherImpayes, then on the UI thread
 * fills the bill list, total, name, address and the saved e-mail, and shows the detail block.
 * "Payer" first validates the e-mail and stores it in the local user record with id 1.
 * payerFacturesWS then runs on a worker thread, sends the checked bills to WSPayerFactures and
 * opens the result screen with the returned URL. On either path, a null reply from the service
 * opens a dialog whose retry button restarts the same thread.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Facture;
import ma.lydec.iphone.android.entite.Portefeuille;
import ma.lydec.iphone.android.entite.Utilisateur;
import ma.lydec.iphone.android.gestion.GestionMPaiement;
import ma.lydec.iphone.android.util.AdaptaterListFacture;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.Utile;
import ma.lydec.iphone.android.ws.WSPayerFactures;
import ma.lydec.iphone.android.ws.WSRechercherImpayes;

public class MPaiement extends Activity implements View.OnClickListener {
	EditText editEMail, editSecteur, editTournee, editOrdre, editPolice;
	TextView txtNomPrenom, txtAdresse, txtMontantTotal, txtIntitule;
	ImageView imgCartes, btInformation;
	Button btnValider, btnPayer;
	ListView listFactures;
	LinearLayout linearFacturesDetail;
	TableLayout tableImagesCartes;
	ProgressBar progressBar;
	AdaptaterListFacture adapter;
	/**
	 * Sum of getMontantTTC over the bills from the last lookup; it restarts at 0.00 for each
	 * lookup.
	 */
	BigDecimal montantToatlValue;
	/**
	 * Receives the Boolean returned by dataBind or payerFacturesWS; each launch resets it to false
	 * first.
	 */
	boolean bl;

	GestionMPaiement gestionMPaiement;
	Utilisateur utilisateurValue;
	Handler handler;
	Context context;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_paiement);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setFields().setFieldsValue().setListeners();
		// Built after the views are bound; it is first used when a button starts a lookup or a
		// payment, which can only happen after onCreate.
		gestionMPaiement = new GestionMPaiement(this);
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
	protected void onRestart() {
		super.onRestart();
		setFields();
		// Hides the bill details so that a screen returned to shows the reference form until a new
		// lookup is made.
		linearFacturesDetail.setVisibility(View.GONE);
	}

	public MPaiement() {
		super();
	}

	/**
	 * An instance built this way has no views bound. getMontantTotal and setMontantTotal look the
	 * view up through their own Context argument rather than through these fields.
	 */
	public MPaiement(Context context) {
		this.context = context;
	}

	public MPaiement setFields() {
		listFactures = (ListView) findViewById(R.id.list_facture);
		btInformation = (ImageView) findViewById(R.id.bt_information);
		linearFacturesDetail = (LinearLayout) findViewById(R.id.linear_detail_factures);
		btnValider = (Button) findViewById(R.id.btn_valider);
		btnPayer = (Button) findViewById(R.id.btn_payer);
		txtNomPrenom = (TextView) findViewById(R.id.txt_nom_prenom);
		txtMontantTotal = (TextView) findViewById(R.id.txt_montant_total);
		txtAdresse = (TextView) findViewById(R.id.txt_adresse);
		txtIntitule = (TextView) findViewById(R.id.txt_intitule_paiement);
		editSecteur = (EditText) findViewById(R.id.txt_secteur);
		editTournee = (EditText) findViewById(R.id.txt_tournee);
		editOrdre = (EditText) findViewById(R.id.txt_ordre);
		editPolice = (EditText) findViewById(R.id.txt_police);
		editEMail = (EditText) findViewById(R.id.edit_email);
		imgCartes = (ImageView) findViewById(R.id.img_cartes);
		tableImagesCartes = (TableLayout) findViewById(R.id.table_images_cartes);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		return this;
	}

	public MPaiement setListeners() {
		btInformation.setOnClickListener(this);
		btnValider.setOnClickListener(this);
		btnPayer.setOnClickListener(this);

		// Move focus to the next reference field once the current one is full
		editSecteur.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The sector takes 4 characters; typing the fourth moves focus to the round and
				// clears it. Clearing gives that field length 0, so its own watcher does not jump
				// again.
				if (4 == s.length()) {
					editTournee.requestFocus();
					editTournee.setText("");
				}
			}
		});

		editTournee.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The round takes 3 characters; when full, focus moves to the order field, which
				// is cleared.
				if (3 == s.length()) {
					editOrdre.requestFocus();
					editOrdre.setText("");
				}
			}
		});

		editOrdre.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The order takes 3 characters; when full, focus moves to the contract number
				// field, which is cleared.
				if (3 == s.length()) {
					editPolice.requestFocus();
					editPolice.setText("");
				}
			}
		});
		return this;
	}

	public MPaiement setFieldsValue() {
		// Presets nothing; it exists only so the call chain in onCreate works.
		return this;
	}

	/**
	 * Shows a cancelable progress dialog and runs dataBind on a worker thread. Message 1 from that
	 * thread closes the dialog; message 2, sent when dataBind throws, also tells the user.
	 */
	public void afficherFacturesImpayes() {
		// bl is reset before the worker starts, so it holds false until dataBind returns.
		bl = false;
		// The dialog is indeterminate and cancelable. Cancelling only closes the dialog; the
		// worker thread keeps running and its later message 1 or 2 still arrives.
		progressDialog = ProgressDialog.show(MPaiement.this, "", "Chargement ...", true, true, new DialogInterface.OnCancelListener() {
	        
				public void onCancel(DialogInterface dialog) { 
	                 
	            } 
	        });
		
		final Handler hdl = new Handler() { 
            @Override 
            public void handleMessage(Message msg) { 
                switch(msg.what){ 
                case 0: 
                    // Message 0 would replace the dialog text with msg.obj; the worker below sends
                    // only 1 and 2.
                    progressDialog.setMessage("" + msg.obj); 
                    break; 
                case 1: 
                    progressDialog.dismiss(); 
                    break; 
                case 2: 
                    // The worker thread failed: the dialog closes and the user is told
                    progressDialog.dismiss(); 
                    new MsgBox(MPaiement.this, "L", "cancel", "Le service de paiement est momentanément indisponible").show();
                default: 
                    break; 
                } 
            } 
        }; 
		
		// The web service call runs off the UI thread. dataBind therefore makes every view change
		// through runOnUiThread rather than directly.
		new Thread(){ 
            public void run(){ 
                try{
                	bl = dataBind();
                	hdl.sendEmptyMessage(1);
                } catch (Exception e){ 
                    e.printStackTrace(); 
                    hdl.sendEmptyMessage(2);
                } 
            } 
        }.start(); 
	}

	/**
	 * Returns false when a reference field or the contract number is empty, or when the service
	 * returns null. Otherwise it returns true, including when the service answers with ok 0, when
	 * ok is neither 0 nor 1, and when the bill list is empty, so true does not mean bills are
	 * shown.
	 */
	public Boolean dataBind() {
		// Bills from an earlier lookup are hidden at once, so they are never shown against a new
		// reference.
		runOnUiThread(new Runnable() {
			public void run() {
				linearFacturesDetail.setVisibility(View.GONE);
			}
		});

		utilisateurValue = new Utilisateur();
		// The contract number is checked separately, after the three reference fields, so the user
		// gets a message that names it.
		if (!"".equals(editSecteur.getText().toString())
				&& !"".equals(editTournee.getText().toString())
				&& !"".equals(editOrdre.getText().toString())) {

			if (("").equals(editPolice.getText().toString())) {
				runOnUiThread(new Runnable() {
					public void run() {
						new MsgBox(
								MPaiement.this,
								"L",
								"cancel",
								"Le champ numéro du contrat est obligatoire")
								.show();
					}
				});
				return false;
			} else {
				// For example, sector "1234", round "567" and order "890" become "1234-567-890".
				String pCritere = new StringBuilder(
						editSecteur.getText().toString()).append("-")
						.append(editTournee.getText().toString()).append("-")
						.append(editOrdre.getText().toString()).toString();
				// The contract number is sent in upper case, whatever case the user typed.
				String pContrat = editPolice.getText().toString().toUpperCase();
				final Portefeuille portefeuille = WSRechercherImpayes
						.lireImpayes(this, pCritere, 12,
								pContrat, "");
				// A null portfolio means the call failed. "Réessayer" calls
				// afficherFacturesImpayes again, which opens a new progress dialog and a new
				// worker thread.
				if (portefeuille == null) {
					final MsgBox msgServiceIndisponible = new MsgBox(this, "L",
							"cancel",
							"Le service de paiement est momentanément indisponible");
					msgServiceIndisponible.setPositiveButton("Réessayer",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Runs the lookup again on a worker thread
									afficherFacturesImpayes();
								}
							});
					msgServiceIndisponible.setNegativeButton("Annuler",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					// The dialog is built on the worker thread but must be shown on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							msgServiceIndisponible.show();
						}
					});
					return false;
				} else {
					// With ok 0 the service's own message is shown and the method still returns
					// true. A value other than 0 or 1 shows nothing.
					if (portefeuille.getOk().intValue() == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								new MsgBox(MPaiement.this, "L", "cancel", ""
										+ portefeuille.getMessage()).show();
							}
						});
					} else if (1 == portefeuille.getOk().intValue()) {
						final ArrayList<Facture> factures = portefeuille
								.getFactures();
						// Every bill starts checked, so a payment covers all of them unless the
						// user unchecks some in the list.
						for (int i = 0; i < factures.size(); i++) {
							factures.get(i).setIsChecked(true);
						}

						// For bills of 120.50 and 79.50, the total is exactly 200.00, since
						// BigDecimal addition avoids rounding.
						montantToatlValue = new BigDecimal("0.00");
						// With no bills the details stay hidden and no message is shown.
						if (factures.size() != 0) {
							for (Facture facture : factures) {
								Log.i("facture.getMontantTTC()", ""
										+ facture.getMontantTTC());
								montantToatlValue = montantToatlValue.add(facture.getMontantTTC());
								Log.i("montantToatlValue", ""
										+ montantToatlValue);
							}
							runOnUiThread(new Runnable() {
								public void run() {
									adapter = new AdaptaterListFacture(factures, MPaiement.this);
									// The list is sized at 40 pixels per bill, so 3 bills give a
									// height of 120, and all rows show without scrolling inside
									// the list.
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT, factures
													.size() * 40);
									listFactures.setLayoutParams(params);
									listFactures.setAdapter(adapter);
									txtNomPrenom.setText(portefeuille
											.getClient().getNom());
									// factures.get(0) is safe here because the list was checked to
									// be non-empty.
									txtAdresse
											.setText(factures.get(0).getAdresse());
									// The " DH TTC" suffix must stay the same as the one
									// getMontantTotal removes before parsing.
									txtMontantTotal.setText(new StringBuilder()
											.append(montantToatlValue
													.toString()).append(" DH TTC").toString());

									// The e-mail field is prefilled with the address that
									// controlerPayerFactures stored in user record 1.
									utilisateurValue = gestionMPaiement
											.getUtilisateurById(1);
									Log.i("editEMail *** ", "" + editEMail);
									editEMail
											.setText((utilisateurValue.geteMail() == null) ? ""
													: utilisateurValue.geteMail());

									linearFacturesDetail
											.setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}
			}

		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					new MsgBox(MPaiement.this, "L", "cancel",
							"Les champs de la référence sont obligatoire")
							.show();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Same progress dialog, handler and worker pattern as afficherFacturesImpayes, but it runs
	 * payerFacturesWS.
	 */
	public void payerFacturesThread() {
		bl = false;
		progressDialog = ProgressDialog.show(MPaiement.this, "", "Chargement ...", true, true, new DialogInterface.OnCancelListener() {
	        
				public void onCancel(DialogInterface dialog) { 
	                 
	            } 
	        });
		
		final Handler hdl = new Handler() { 
            @Override 
            public void handleMessage(Message msg) { 
                switch(msg.what){ 
                case 0: 
                    progressDialog.setMessage("" + msg.obj); 
                    break; 
                case 1: 
                    progressDialog.dismiss(); 
                    break; 
                case 2: 
                    // The worker thread failed: the dialog closes and the user is told
                    progressDialog.dismiss(); 
                    new MsgBox(MPaiement.this, "L", "cancel", "Le service de paiement est momentanément indisponible").show();
                default: 
                    break; 
                } 
            } 
        }; 
		new Thread(){ 
            public void run(){ 
                try{
                	bl = payerFacturesWS();
                	hdl.sendEmptyMessage(1);
                } catch (Exception e){ 
                    e.printStackTrace(); 
                    hdl.sendEmptyMessage(2);
                } 
            } 
        }.start(); 
	}

	/**
	 * Runs on the UI thread before the payment thread starts. It accepts any text holding both '@'
	 * and '.', anywhere in it; for example "a.b@c" passes. On success the address is saved to user
	 * record 1, so the next lookup prefills it.
	 */
	public boolean controlerPayerFactures() {
		String editEMailValue = editEMail.getText().toString();
		if ("".equals(editEMailValue)) {
			new MsgBox(this, "W", "cancel",
					"Veuillez mentionnez votre e-mail s'il vous plait ").show();
			return false;
		} else if ((!editEMailValue.contains("@"))
				|| (!editEMailValue.contains("."))) {
			new MsgBox(this, "L", "cancel", "Adresse e-mail incorrecte ").show();
			return false;
		} else {
			Utilisateur utilisateurValue = gestionMPaiement
					.getUtilisateurById(1);
			utilisateurValue.seteMail(editEMailValue);
			gestionMPaiement.updateUtilisateur(utilisateurValue);
			return true;
		}
	}

	public Boolean payerFacturesWS() {
		String editEMailValue = editEMail.getText().toString();
		// Only bills still checked in the adapter are sent, together with the e-mail typed at the
		// time of the call.
		Facture[] lesFacturesApayer = this.getFactureApayer();
		final Portefeuille portefeuille = WSPayerFactures.payerFacture(this,
				lesFacturesApayer, editEMailValue);
		Log.i("portefeuille  *** ", "" + portefeuille);
		// "Réessayer" restarts the whole payment thread through payerFacturesThread.
		if (portefeuille == null) {
			final MsgBox msgServiceIndisponible = new MsgBox(this, "L",
					"cancel",
					"Le service de paiement est momentanément indisponible");
			msgServiceIndisponible.setPositiveButton("Réessayer",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							payerFacturesThread();
						}
					});
			msgServiceIndisponible.setNegativeButton("Annuler",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			runOnUiThread(new Runnable() {
				public void run() {
					msgServiceIndisponible.show();
				}
			});
			return false;
		} else {
			Bundle bundlePayer = new Bundle();
			Log.i("URL ***", "" + portefeuille.getUrl());
			// A null URL is replaced by "", so the result screen always receives a string under
			// "url".
			bundlePayer.putString("url", (portefeuille.getUrl()==null)?"":portefeuille.getUrl()); 
			Utile.showContenuFacturesPayeesWhithBundle(this, bundlePayer);
		}
		return true;

	}

	public void showInformation() {
		Intent intentInfo = new Intent(this, Information.class);
		startActivity(intentInfo);
	}

	/**
	 * Parses the total back from the displayed text, so "200.00 DH TTC" gives 200.00. It needs a
	 * lookup to have set that text first, because BigDecimal rejects text that is not a number.
	 */
	public BigDecimal getMontantTotal(Context context) {
		TextView txtMontant = (TextView) ((Activity) context)
				.findViewById(R.id.txt_montant_total);
		return new BigDecimal(txtMontant.getText().toString().replace(" DH TTC", ""));
	}

	/**
	 * Writes the total in the same "<amount> DH TTC" form that getMontantTotal expects.
	 */
	public void setMontantTotal(BigDecimal montant, Context context) {
		TextView txtMontant = (TextView) ((Activity) context)
				.findViewById(R.id.txt_montant_total);
		txtMontant.setText(new StringBuilder().append(montant.toString())
				.append(" DH TTC").toString());
	}

	/**
	 * Keeps the checked bills in adapter order. The zero-length array passed to toArray only
	 * supplies the element type; a new array of the right size is returned. It needs the adapter
	 * that a successful lookup creates.
	 */
	public Facture[] getFactureApayer() {
		Facture[] factures = {};
		ArrayList<Facture> lesFactures = adapter.getFactures();
		List<Facture> lesFacturesApayes = new ArrayList<Facture>();
		for (Facture factureApayer : lesFactures) {
			if (factureApayer.getIsChecked()) {
				Log.i("factureApayer position", "AAAAAAAAAAAAAAA"
						+ factureApayer.getMontantTTC());
				lesFacturesApayes.add(factureApayer);
			}
		}
		return lesFacturesApayes.toArray(factures);
	}

	/**
	 * Item ids 100 to 103 must match the cases in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 100, Menu.NONE, "Actualités")
			.setIcon(R.drawable.menu_actualites_32);
		menu.add(0, 101, Menu.NONE, "Contact")
			.setIcon(R.drawable.menu_contact_32);
		menu.add(0, 102, Menu.NONE, "Payer ma facture")
			.setIcon(R.drawable.menu_paiement_32);
		menu.add(0, 103, Menu.NONE, "Réseau")
			.setIcon(R.drawable.menu_reseau_32);
		return super.onCreateOptionsMenu(menu);
	}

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_information:
			Bundle bundleInformation = new Bundle();
			// Information checks only whether this key is present, so the empty value is enough to
			// select the payment text and the invoice image.
			bundleInformation.putString("informationPaiement", "");
			Utile.showInformationWithBundle(this, bundleInformation);
			break;
		case R.id.btn_valider:
			afficherFacturesImpayes();
			break;
		case R.id.btn_payer:
			// Payment starts only after the e-mail passes the checks and has been saved.
			if(controlerPayerFactures()){
			payerFacturesThread();
			
			}
			break;
		}

	}
}

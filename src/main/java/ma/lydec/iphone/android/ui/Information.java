/*
 * Shows one of four informational texts and lets the user close the screen or jump to the other
 * screens from the options menu. onCreate finds the views, fills the text from the launching
 * intent's extras, then attaches the close listener. Each step returns this so the three calls
 * chain, and the later two rely on views found by the first. onStart and onStop open and close a
 * Flurry analytics session for as long as the screen is visible.
 */
package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.Utile;

public class Information extends Activity implements View.OnClickListener {
	ImageView btClose, imageFacture;
	TextView txtInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// setFieldsValue and setListeners dereference the views assigned in setFields, so calling
		// them before it would throw NullPointerException.
		setFields().setFieldsValue().setListeners();
	}

	public Information setFields() {
		btClose = (ImageView) findViewById(R.id.bt_info_close);
		txtInformation = (TextView) findViewById(R.id.txt_information);
		imageFacture = (ImageView) findViewById(R.id.img_facture_paiement);
		return this;
	}

	/**
	 * Only a key's presence counts, not its value; MPaiement sends "informationPaiement" with an
	 * empty string. The checks run in a fixed order and a later match overwrites an earlier one,
	 * so a bundle holding both informationActualite and informationReseaux shows the reseaux text.
	 * With extras but no known key the text becomes empty; with no extras the view is left as laid
	 * out.
	 */
	public Information setFieldsValue() {
		Intent contenuInformation = getIntent();
		String txtInformationValue = "";
		if (contenuInformation != null) {
			Bundle bundleInformation = contenuInformation.getExtras();
			if (bundleInformation != null) {
				if (bundleInformation.getString("informationActualite") != null)
					txtInformationValue = this
							.getString(R.string.texte_information_actualite);
				if (bundleInformation.getString("informationContact") != null)
					txtInformationValue = this
							.getString(R.string.texte_information_contact);
				if (bundleInformation.getString("informationPaiement") != null) {
					// The invoice image appears only for the payment text; in every other case it
					// keeps the visibility set in the layout.
					imageFacture.setVisibility(View.VISIBLE);
					txtInformationValue = this
							.getString(R.string.texte_information_paiement);
				}
				if (bundleInformation.getString("informationReseaux") != null)
					txtInformationValue = this
							.getString(R.string.texte_information_reseaux);
				// Html.fromHtml lets the string resources carry HTML markup, which is kept as
				// styled spans.
				txtInformation.setText(Html.fromHtml(txtInformationValue),
						TextView.BufferType.SPANNABLE);
			}
		}

		return this;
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

	public Information setListeners() {
		btClose.setOnClickListener(this);

		return this;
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
		// Each known id opens its screen through Utile; any other id is left to the superclass.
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
		case R.id.bt_info_close:
			// finish closes this screen and returns to the activity that started it.
			Information.this.finish();
			break;
		}

	}
}

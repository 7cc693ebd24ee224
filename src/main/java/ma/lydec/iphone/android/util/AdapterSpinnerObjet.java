/*
 * Adapts an array of Objet to a spinner through ArrayAdapter, which wraps the array in a
 * fixed-size list. Calling add or remove on this adapter therefore throws
 * UnsupportedOperationException; a different list means building a new adapter.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import ma.lydec.iphone.android.entite.Objet;

/**
 * Spinner adapter showing each Objet's libelle (its toString); getItem gives the Objet back.
 * A null array, as the database gives on error, is shown as an empty list.
 */
public class AdapterSpinnerObjet extends ArrayAdapter<Objet> {

	public AdapterSpinnerObjet(Context context, int textViewResourceId, Objet[] objets) {
		super(context, textViewResourceId, objets == null ? new Objet[0] : objets);
	}
}

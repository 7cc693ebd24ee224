/*
 * Adapts an array of ServiceObjet to a spinner through ArrayAdapter, which wraps the array in a
 * fixed-size list of the same order. Calling add or remove on this adapter therefore throws
 * UnsupportedOperationException; a different list means building a new adapter.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import ma.lydec.iphone.android.entite.ServiceObjet;

/**
 * Spinner adapter showing each ServiceObjet's libelle (its toString); getItem gives the ServiceObjet back.
 * A null array, as the database gives on error, is shown as an empty list.
 */
public class AdapterSpinnerServiceObjet extends ArrayAdapter<ServiceObjet> {

	public AdapterSpinnerServiceObjet(Context context, int textViewResourceId, ServiceObjet[] serviceObjets) {
		super(context, textViewResourceId, serviceObjets == null ? new ServiceObjet[0] : serviceObjets);
	}
}

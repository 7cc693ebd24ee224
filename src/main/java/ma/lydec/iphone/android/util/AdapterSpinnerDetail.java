/*
 * Adapts an array of Detail to a spinner through ArrayAdapter, which wraps the array in a
 * fixed-size list. Calling add or remove on this adapter therefore throws
 * UnsupportedOperationException; a different list means building a new adapter.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import ma.lydec.iphone.android.entite.Detail;

/**
 * Spinner adapter showing each Detail's libelle (its toString); getItem gives the Detail back.
 * A null array, as the database gives on error, is shown as an empty list.
 */
public class AdapterSpinnerDetail extends ArrayAdapter<Detail> {

	public AdapterSpinnerDetail(Context context, int textViewResourceId, Detail[] details) {
		super(context, textViewResourceId, details == null ? new Detail[0] : details);
	}
}

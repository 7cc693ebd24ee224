package ma.lydec.iphone.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ma.lydec.iphone.android.entite.Objet;

/**
 * Spinner adapter showing each Objet's libelle; getItem gives the Objet back.
 * A null array, as the database gives on error, is shown as an empty list.
 */
public class AdapterSpinnerObjet extends ArrayAdapter<Objet> {

	public AdapterSpinnerObjet(Context context, int textViewResourceId, Objet[] objets) {
		super(context, textViewResourceId, objets == null ? new Objet[0] : objets);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView vue = (TextView) super.getView(position, convertView, parent);
		vue.setText(getItem(position).getLibelle());
		return vue;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView vue = (TextView) super.getDropDownView(position, convertView, parent);
		vue.setText(getItem(position).getLibelle());
		return vue;
	}
}

package ma.lydec.iphone.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ma.lydec.iphone.android.entite.ServiceObjet;

/**
 * Spinner adapter showing each ServiceObjet's libelle; getItem gives the ServiceObjet back.
 * A null array, as the database gives on error, is shown as an empty list.
 */
public class AdapterSpinnerServiceObjet extends ArrayAdapter<ServiceObjet> {

	public AdapterSpinnerServiceObjet(Context context, int textViewResourceId, ServiceObjet[] serviceObjets) {
		super(context, textViewResourceId, serviceObjets == null ? new ServiceObjet[0] : serviceObjets);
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

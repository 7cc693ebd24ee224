package ma.lydec.iphone.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ma.lydec.iphone.android.entite.Detail;

/**
 * Spinner adapter showing each Detail's libelle; getItem gives the Detail back.
 * A null array, as the database gives on error, is shown as an empty list.
 */
public class AdapterSpinnerDetail extends ArrayAdapter<Detail> {

	public AdapterSpinnerDetail(Context context, int textViewResourceId, Detail[] details) {
		super(context, textViewResourceId, details == null ? new Detail[0] : details);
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

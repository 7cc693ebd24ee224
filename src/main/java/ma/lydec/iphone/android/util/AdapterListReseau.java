/*
 * Binds Reseau entries to rows inflated from list_reseaux, each showing a point label and its
 * address. getView creates or recovers a ViewHolder, and setField parses both strings with
 * Html.fromHtml so markup in them renders as styled text.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.ui.Reseaux;

public class AdapterListReseau extends BaseAdapter {
	private LayoutInflater myInflater;
	private ArrayList<Reseau> reseaux;
	private Context context;
	Reseaux uiReseaux;
	
	public AdapterListReseau(ArrayList<Reseau> reseaux, Context context) {
		myInflater = LayoutInflater.from(context);
		this.context = context;
		this.reseaux = reseaux;
		uiReseaux = new Reseaux(context);
	}

	@Override
	public int getCount() {
		return reseaux.size();
	}

	@Override
	public Object getItem(int position) {
		return reseaux.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView txtDetailReseau;
		TextView txtAdresse;
	}

	public void findView(ViewHolder holder, View convertView) {
		holder.txtDetailReseau = (TextView) convertView.findViewById(R.id.txt_detail_point_paiement);
		holder.txtAdresse = (TextView) convertView.findViewById(R.id.txt_detail_point_paiement_adresse);
	}

	public void setField(ViewHolder holder, final int position) {
		// Even and odd positions fill the same two views in the same way, each from its own entry.
		// For example, positions 4 and 5 both get their label and address this way.
		int result = position%2;
		if (result == 0) {
			// Because the strings are parsed as HTML, plain newlines in them do not break lines,
			// while a br tag does.
			holder.txtDetailReseau.setText(Html.fromHtml(reseaux.get(position).getLibPoint()));
			holder.txtAdresse.setText(Html.fromHtml(reseaux.get(position).getAdresse()));
		}else{
			holder.txtDetailReseau.setText(Html.fromHtml(reseaux.get(position).getLibPoint()));
			holder.txtAdresse.setText(Html.fromHtml(reseaux.get(position).getAdresse()));
		}
	}
 
	public View getView(int position, View convertView, ViewGroup parent) {
		 
			ViewHolder holder;

			// Views are inflated and looked up only when there is no row to reuse; otherwise the
			// holder comes from the tag set here.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.list_reseaux, null);
				holder = new ViewHolder();
				findView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setField(holder, position);
			
			return convertView;

		}
}

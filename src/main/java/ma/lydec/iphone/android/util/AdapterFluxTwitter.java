/*
 * Binds TwitterFluxItem objects to rows inflated from flux_twitter, showing the user, content and
 * date of each item. getView creates or recovers a ViewHolder, and setField fills it. Text that
 * ArabicUtilities.hasArabicLetters flags goes through the Arabic path, and other text is shown
 * left-aligned.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.TwitterFluxItem;

public class AdapterFluxTwitter extends BaseAdapter {
	private LayoutInflater myInflater;
	private ArrayList<TwitterFluxItem> twitterItems;
	Context context;
	
	public AdapterFluxTwitter(ArrayList<TwitterFluxItem> twitterItems, Context context)
	{
		myInflater = LayoutInflater.from(context);
		this.twitterItems = twitterItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return twitterItems.size();
	}

	@Override
	public Object getItem(int position) {
		return twitterItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		ImageView imgImage;
		TextView txtUtilisateur;
		TextView txtDate;
		TextView txtContenu;
    	TableRow rowItem;
    	ImageView iconeActive;
    	ImageView iconeInactive;
	}

	/**
	 * imgImage, iconeActive and iconeInactive are not looked up, so they stay null in every
	 * holder.
	 */
	public void findView(ViewHolder holder, View convertView) {
		holder.txtUtilisateur = (TextView) convertView.findViewById(R.id.txt_utilisateur);
		holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
		holder.txtContenu = (TextView) convertView.findViewById(R.id.txt_contenu);
		holder.rowItem = (TableRow) convertView.findViewById(R.id.row_item);
	}

	public void setField(ViewHolder holder, int position) {
		// This adapter tests with hasArabicLetters, and its plain branch passes the value straight
		// to setText. A null user therefore shows as empty text rather than "null".
		if (ArabicUtilities.hasArabicLetters(twitterItems.get(position).getUtilisateur())) {
			ArabicUtilities.getArabicEnabledTextView(context, holder.txtUtilisateur);
			holder.txtUtilisateur.setText(ArabicUtilities.reshape(twitterItems.get(position).getUtilisateur()));
		}else{
			holder.txtUtilisateur.setText(twitterItems.get(position).getUtilisateur());
			holder.txtUtilisateur.setGravity(Gravity.LEFT);
		}
		if (ArabicUtilities.hasArabicLetters(twitterItems.get(position).getContenu())) {
			ArabicUtilities.getArabicEnabledTextView(context, holder.txtContenu);
			holder.txtContenu.setText(ArabicUtilities.reshape(twitterItems.get(position).getContenu()));
		}else{
			holder.txtContenu.setText(twitterItems.get(position).getContenu());
			holder.txtContenu.setGravity(Gravity.LEFT);
		}
		
		// Unlike user and content, the date is concatenated with "", so a null date shows as
		// "null".
		holder.txtDate.setText(""+twitterItems.get(position).getDate());
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 
			ViewHolder holder;

			// Views are inflated and looked up only when there is no row to reuse; otherwise the
			// holder comes from the tag set here.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.flux_twitter, null);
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

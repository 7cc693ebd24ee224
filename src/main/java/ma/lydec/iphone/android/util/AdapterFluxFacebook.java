/*
 * Binds FacebookFluxItem objects to rows inflated from flux_facebook, showing each item's title,
 * description and date. getView reuses the ViewHolder kept in a reused row's tag and calls
 * setField to fill it. setField sends text that ArabicUtilities accepts through its Arabic path
 * and shows other text left-aligned. No listener or shared state exists beyond the item list and
 * the context given to the constructor.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.FacebookFluxItem;

public class AdapterFluxFacebook extends BaseAdapter {
	private LayoutInflater myInflater;
	private ArrayList<FacebookFluxItem> facebookItems;
	Context context;
	
	public AdapterFluxFacebook(ArrayList<FacebookFluxItem> facebookItems, Context context)
	{
		myInflater = LayoutInflater.from(context);
		this.facebookItems = facebookItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return facebookItems.size();
	}

	@Override
	public Object getItem(int position) {
		return facebookItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView txtTitre;
		TextView txtDescription;
    	TextView txtDate;
    	TableLayout tableFluxItem;
    	TableRow rowItem;
    	ImageView iconeActive;
    	ImageView iconeInactive;
	}

	/**
	 * iconeActive and iconeInactive are not looked up here, so they stay null in every holder.
	 */
	public void findView(ViewHolder holder, View convertView) {
		holder.txtTitre = (TextView) convertView.findViewById(R.id.txt_titre);
		holder.txtDescription = (TextView) convertView.findViewById(R.id.txt_description);
		holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
		holder.tableFluxItem = (TableLayout) convertView.findViewById(R.id.table_flux_item);
		holder.rowItem = (TableRow) convertView.findViewById(R.id.row_item);
	}

	public void setField(ViewHolder holder, int position) {

		// When ArabicUtilities.isArabicWord accepts the title, the view is passed to
		// getArabicEnabledTextView and shows the reshape result. Otherwise the title is shown as
		// given, left-aligned and bold, and a null title appears as the text "null".
		if (ArabicUtilities.isArabicWord(facebookItems.get(position).getTitre())) {
			ArabicUtilities.getArabicEnabledTextView(context, holder.txtTitre);
			holder.txtTitre.setText(ArabicUtilities.reshape(facebookItems.get(position).getTitre()));
		}else{
			holder.txtTitre.setText(""+facebookItems.get(position).getTitre());
			holder.txtTitre.setGravity(Gravity.LEFT);
			holder.txtTitre.setTypeface(null, Typeface.BOLD);
		}
		// The description goes through the same test as the title, but its plain branch sets only
		// left gravity, not a typeface.
		if (ArabicUtilities.isArabicWord(facebookItems.get(position).getDescription())) {
			ArabicUtilities.getArabicEnabledTextView(context, holder.txtDescription);
			holder.txtDescription.setText(ArabicUtilities.reshape(facebookItems.get(position).getDescription()));
		}else{
			holder.txtDescription.setText(""+facebookItems.get(position).getDescription());
			holder.txtDescription.setGravity(Gravity.LEFT);
		}
		
		holder.txtDate.setText(""+facebookItems.get(position).getDate());
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 
			ViewHolder holder;

			// Views are inflated and looked up only when there is no row to reuse; otherwise the
			// holder comes from the tag set here.
			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.flux_facebook, null);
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

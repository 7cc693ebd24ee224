/*
 * Binds a list of Facture objects to rows inflated from list_factures. Each row shows one of three
 * icons chosen by supply code, then the police number, the product, the TTC amount and a check
 * box. getView gets a row's ViewHolder back from its tag, fills it with setField, then installs a
 * fresh check listener with setListeners. Checking or unchecking a row with code "1" or "2" adds
 * or subtracts its amount from the running total that MPaiement reads and stores. Any other code
 * is treated as a fee, which stays checked and leaves the total alone. The adapter keeps and
 * updates the list it was given, so the isChecked flags stay on the Facture objects themselves.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Facture;
import ma.lydec.iphone.android.ui.MPaiement;

public class AdaptaterListFacture extends BaseAdapter {
	private LayoutInflater myInflater;
	private ArrayList<Facture> factures;
	private Context context;
	private MPaiement mpaiement;
	
	public AdaptaterListFacture(ArrayList<Facture> factures, Context context) {
		myInflater = LayoutInflater.from(context);
		this.factures = factures;
		this.context = context;
		// Used only inside the check listener, to read and write the running total through the
		// context.
		mpaiement = new MPaiement(context);
		
	}

	@Override
	public int getCount() {
		return factures.size();
	}

	@Override
	public Object getItem(int position) {
		return factures.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids follow position rather than invoice identity.
		return position;
	}

	public static class ViewHolder {
		ImageView imgFluideEau;
		ImageView imgFluideElectricite;
		ImageView imgFluideFrais;
		TextView txtPolice;
		TextView txtMois;
		TextView txtMontant;
		CheckBox checkAPayer;
	}
	
	/**
	 * Returns the same list object the adapter displays, including the isChecked flags the check
	 * listener has set.
	 */
	public ArrayList<Facture> getFactures(){
		return this.factures;
	}
	public void findView(ViewHolder holder, View convertView) {
		holder.imgFluideEau = (ImageView)convertView.findViewById(R.id.eau);
		holder.imgFluideElectricite = (ImageView)convertView.findViewById(R.id.elec);
		holder.imgFluideFrais = (ImageView)convertView.findViewById(R.id.img_frais);
		holder.txtPolice = (TextView) convertView.findViewById(R.id.txt_police);
		holder.txtMois = (TextView) convertView.findViewById(R.id.txt_mois);
		holder.txtMontant = (TextView) convertView.findViewById(R.id.txt_montant);
		holder.checkAPayer = (CheckBox) convertView.findViewById(R.id.check_apayer);
	}

	public void setField(ViewHolder holder, int position) {
		
		// Code "1" shows only the eau icon and "2" only the electricity icon. Any other value,
		// null included, shows only the fees icon. Each branch hides the other two because a
		// recycled row may still show the previous invoice's icon.
		if ("1".equals(factures.get(position).getCodeFourniture())) {
			holder.imgFluideEau.setVisibility(ImageView.VISIBLE);
			holder.imgFluideElectricite.setVisibility(ImageView.GONE);
			holder.imgFluideFrais.setVisibility(ImageView.GONE);
		}else if ("2".equals(factures.get(position).getCodeFourniture())) {
			holder.imgFluideElectricite.setVisibility(ImageView.VISIBLE);
			holder.imgFluideEau.setVisibility(ImageView.GONE);
			holder.imgFluideFrais.setVisibility(ImageView.GONE);
		}
		else {
			holder.imgFluideFrais.setVisibility(ImageView.VISIBLE);
			holder.imgFluideElectricite.setVisibility(ImageView.GONE);
			holder.imgFluideEau.setVisibility(ImageView.GONE);
		}
		// Concatenating with "" turns a null value into the text "null" instead of failing.
		holder.txtPolice.setText(""+factures.get(position).getNumeroPolice());
		holder.txtMois.setText(""+factures.get(position).getProduit());
		holder.txtMontant.setText(""+factures.get(position).getMontantTTC());
		// The box shows the invoice's own flag. The listener of the row's earlier binding is
		// dropped first, so that this change does not reach the invoice shown before.
		holder.checkAPayer.setOnCheckedChangeListener(null);
		holder.checkAPayer.setChecked(factures.get(position).getIsChecked());
	}
	
	/**
	 * Must run after setField. setField clears the old listener before setChecked, so installing
	 * this one first would let that setChecked change the total. position is final so the
	 * anonymous listener can capture it.
	 */
	public void setListeners(ViewHolder holder, final Integer position) {
		holder.checkAPayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (context!=null) {
					// The total is read fresh at each change and written back at the end. Example:
					// with a total of 100.00, checking an invoice of 40.50 gives 140.50, and
					// unchecking it again gives 100.00.
					BigDecimal montantTotal = mpaiement.getMontantTotal(context);
					if (isChecked) {
						if ("1".equals(factures.get(position).getCodeFourniture()) || "2".equals(factures.get(position).getCodeFourniture())) {
							montantTotal = montantTotal.add(factures.get(position).getMontantTTC());
							factures.get(position).setIsChecked(true);
						}else{
							// A fee row the user just checked is already checked, so this call
							// changes nothing and the total is written back unchanged.
							buttonView.setChecked(true);
							factures.get(position).setIsChecked(true);
						}
						
					}
					else{
						// Only codes "1" and "2" subtract. For any other code the box is forced
						// back on, which calls this listener again with isChecked true. That
						// nested pass takes the fee branch above and leaves the total as it was.
						if ("1".equals(factures.get(position).getCodeFourniture()) || "2".equals(factures.get(position).getCodeFourniture())) {
							montantTotal = montantTotal.add(factures.get(position).getMontantTTC().negate());
							factures.get(position).setIsChecked(false);
						}else{
							// Fees cannot be unchecked
							buttonView.setChecked(true);
							factures.get(position).setIsChecked(true);
						}
						
					}
					mpaiement.setMontantTotal(montantTotal, context);
				}
			}
		});
	}
	 
 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no row to reuse, so one is inflated, its views are
		// looked up once and the holder is kept in the tag. A reused row gets its holder back from
		// that tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.list_factures, null);
			holder = new ViewHolder();
			findView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setField(holder, position);
		setListeners(holder, position);
		return convertView;

	}
}

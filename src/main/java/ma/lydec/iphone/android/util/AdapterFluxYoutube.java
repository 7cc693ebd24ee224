/*
 * Binds YoutubeFluxItem objects to rows inflated from flux_youtube, each with a title,
 * description, date and image. getView fills the text through setField, then hands the item's
 * image value, the image view and the row's progress bar to a DrawableBackgroudDownloader. A
 * second path, afficherImageItem, loads a bitmap on a background thread into the images array and
 * posts it to the row through a Handler. onScrollStateChanged copies bitmaps from that array onto
 * visible rows when scrolling stops. mBusy is static, so every instance of this adapter shares one
 * busy flag.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.YoutubeFluxItem;

public class AdapterFluxYoutube extends BaseAdapter 
{
	private LayoutInflater myInflater;
	private Context context;
	private ArrayList<YoutubeFluxItem> youtubeItems;
	/**
	 * Set only by onScrollStateChanged: true while the list is touched or flung, false once it
	 * comes to rest.
	 */
	public static boolean mBusy = false;
	/**
	 * One slot per item present at construction; a slot stays null until afficherImageItem has
	 * loaded that item.
	 */
	Bitmap[] images;
	
	public AdapterFluxYoutube(ArrayList<YoutubeFluxItem> youtubeItems, Context context)
	{
		myInflater = LayoutInflater.from(context);
		this.context = context;
		this.youtubeItems = youtubeItems;
		// Sized once here, so items added to the list afterwards have no slot.
		images =  new Bitmap[youtubeItems.size()];
	}

	@Override
	public int getCount() {
		return youtubeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return youtubeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView txtTitre;
		TextView txtDescription;
    	TextView txtDate;
    	ImageView imgImage;
    	ProgressBar progressImage;
    	TableRow rowItem;
    	ImageView iconeActive;
    	ImageView iconeInactive;
	}

	public void findView(ViewHolder holder, View convertView) {
		holder.txtTitre = (TextView) convertView.findViewById(R.id.txt_titre);
		holder.txtDescription = (TextView) convertView.findViewById(R.id.txt_description);
		holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
		holder.imgImage = (ImageView) convertView.findViewById(R.id.img_image);
		holder.progressImage = (ProgressBar) convertView.findViewById(R.id.progress_youtube_image);
	}

	public void setField(ViewHolder holder, int position) {
		
		if (ArabicUtilities.hasArabicLetters(youtubeItems.get(position).getTitre())) {
			Log.i("getTitre ***", ""+position+" - "+youtubeItems.get(position).getTitre());
			ArabicUtilities.getArabicEnabledTextView(context, holder.txtTitre);
			holder.txtTitre.setText(ArabicUtilities.reshape(youtubeItems.get(position).getTitre()));
		}else{
			holder.txtTitre.setText(youtubeItems.get(position).getTitre());
			holder.txtTitre.setTypeface(null, Typeface.BOLD);
			holder.txtTitre.setGravity(Gravity.LEFT);
		}
		if (ArabicUtilities.hasArabicLetters(youtubeItems.get(position).getDescription())) {
			Log.i("getDescription ***", ""+position+" - "+youtubeItems.get(position).getDescription());
			ArabicUtilities.getArabicEnabledTextView(context, holder.txtDescription);
			holder.txtDescription.setText(ArabicUtilities.reshape(youtubeItems.get(position).getDescription()));
		}else{
			holder.txtDescription.setText(""+youtubeItems.get(position).getDescription());
			holder.txtDescription.setGravity(Gravity.LEFT);
		}
		holder.txtDate.setText(""+youtubeItems.get(position).getDate());
	
	}
	
	public boolean afficherImageItem(final ViewHolder holder, final int position) {
	
		Log.i("afficherImageItem *** ",""+position);
		
		// Built with no Looper argument, so it handles messages on the calling thread's Looper.
		// Called from the UI thread, message 1 updates the views there while the download runs on
		// another thread.
		final Handler hdl = new Handler(){
			
			public void handleMessage(Message msg) {
				// Message 0 shows the progress bar and hides the image. Message 1 hides the bar
				// and shows images[position].
				switch (msg.what) {
				case 0:
					holder.progressImage.setVisibility(ProgressBar.VISIBLE);
					holder.imgImage.setVisibility(View.GONE);
				break;
				case 1:
					holder.progressImage.setVisibility(ProgressBar.GONE);
					holder.imgImage.setImageBitmap(images[position]);
					holder.imgImage.setVisibility(ImageView.VISIBLE);
				break;
				default:
					break;
				}
			};
		};
		
		// Loads the image in the background, then shows it on the UI thread
		new Thread() {
			public void run() {
				try {
					// If loading throws, the trace is printed and no message is sent, so the row
					// keeps whatever it already showed.
					Bitmap imageItem = Utile.LoadImage(youtubeItems.get(position).getImage(), null);
					// The bitmap is stored before the message is sent, so both the handler and
					// onScrollStateChanged find it in images.
					images[position] = imageItem;
					hdl.sendEmptyMessage(1);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}.start();
		
		// Returns true as soon as the thread is started, before the image has arrived.
		return true;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
		
	}
	
	/**
	 * When idle, clears mBusy and, for each visible child, shows images[first+i] if its holder's
	 * image tag is set, then clears the tag. first+i must stay below images.length.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState, ViewHolder holder) {
        switch (scrollState) 
        {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mBusy = false;
                int first = view.getFirstVisiblePosition();
                int count = view.getChildCount();
                // Child i is the row at list position first+i, which is why images is indexed by
                // their sum. For example, with first 12 the third child, i = 2, reads images[14].
                for (int i=0; i<count; i++) 
                {
                		// The holder of each visible row, as getView tags it
                		holder = (ViewHolder) view.getChildAt(i).getTag();
                		if (holder.imgImage.getTag() != null) 
                		{
                        	holder.imgImage.setImageBitmap(images[first+i]);
                        	holder.imgImage.setTag(null);
                        }
                    }
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mBusy = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mBusy = true;
				break;
		}
    }

	public View getView(int position, View convertView, ViewGroup parent) {
		 
			ViewHolder holder;

			if (convertView == null) {
				convertView = myInflater.inflate(R.layout.flux_youtube, null);
				holder = new ViewHolder();
				findView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setField(holder, position);
			
			// This progress bar is never added to a layout; it is created only to supply its
			// indeterminate drawable to the downloader.
			ProgressBar progression = new ProgressBar(context);
			progression.setVisibility(ProgressBar.VISIBLE);
			progression.setIndeterminate(true);
			
			// A new downloader is made at every binding with the row's own progress bar. A reused
			// row's image view is passed again with the new item's image value.
			DrawableBackgroudDownloader backgroudDownloader = new DrawableBackgroudDownloader(holder.progressImage);
			backgroudDownloader.loadDrawable(youtubeItems.get(position).getImage(), holder.imgImage, progression.getIndeterminateDrawable());
			return convertView;

		}
}

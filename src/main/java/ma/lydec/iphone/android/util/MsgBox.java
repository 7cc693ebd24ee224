/*
 * Builds an AlertDialog whose title and icon come from a one-letter code. I, W, E, C, Q and L each
 * pick a fixed title and a system icon, and any other title is shown as given with no icon. The
 * message is set in every case. Passing "cancel" adds a single button labelled OK whose listener
 * does nothing, so clicking it only dismisses the dialog. The caller still has to call show() or
 * create() on the builder.
 */
package ma.lydec.iphone.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MsgBox extends AlertDialog.Builder {
	
	public MsgBox( Context context, String title, String cancel, String message ) {
		super(context);
		
		// Any other cancel value, null included, adds no button.
		if ("cancel".equals(cancel)) {
			setNegativeButton("OK",  new DialogInterface.OnClickListener() {
		
				public void onClick(DialogInterface dialog,
						int which) {

				}
			});
		}
		
		int iTitle;
		iTitle=0;
		// The code is trimmed, so " W " also matches. A null title throws here before any dialog
		// is built.
		if ("I".equals(title.trim())) iTitle = 1;
		if ("W".equals(title.trim())) iTitle = 2;
		if ("E".equals(title.trim())) iTitle = 3;
		if ("C".equals(title.trim())) iTitle = 4;
		if ("Q".equals(title.trim())) iTitle = 5;
		if ("L".equals(title.trim())) iTitle = 6;
		
		// iTitle stays 0 when no letter matched, which sends control to the default branch.
		switch (iTitle) {
		case 1:
			
			//- Information
			setTitle("Information");
			setIcon( android.R.drawable.ic_dialog_info );
			setMessage(message);
			break;
	        
			
		case 2: 		
			
			//- Warning
			setTitle("Attention");
			setIcon( android.R.drawable.ic_dialog_alert );
			setMessage(message);
			break;
			
		case 3:

			//- Error
			setTitle("Erreur");
			setIcon( android.R.drawable.ic_menu_close_clear_cancel );
			setMessage(message);
			break;
			
		case 4:
			
			//- Confirmation
			setTitle("Confirmation");
			setIcon( android.R.drawable.ic_dialog_info );
			setMessage(message);
			break;
			
		case 5:
			
			//- Question
			setTitle("Question");
			setIcon( android.R.drawable.ic_menu_info_details );
			setMessage(message);
			break;
			
		case 6:

			//- Lydec
			setTitle("Lydec");
			setIcon( android.R.drawable.ic_dialog_info );
			setMessage(message);
			break;
			
		default:
			
			// The untrimmed title is used as is, and no icon is set.
			setTitle( title );
			setMessage(message);
			
		}
	}
}

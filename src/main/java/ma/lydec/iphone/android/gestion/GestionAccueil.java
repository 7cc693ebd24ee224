/*
 * Opens a DBAccueil as soon as it is constructed; callers must call close() when they are done
 * with it.
 */
package ma.lydec.iphone.android.gestion;

import android.content.Context;

import ma.lydec.iphone.android.db.DBAccueil;

public class GestionAccueil {
	Context context;
	DBAccueil db;
	
	public GestionAccueil(Context context) {
		this.db = new DBAccueil(context);
		this.db.open();
	}
	
	public void close(){
		db.close();
	}

}

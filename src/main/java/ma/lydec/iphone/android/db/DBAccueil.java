/*
 * Holds a DBAccess helper and a writable database handle. open() closes any handle it already
 * holds and then opens a new one. close() needs open() to have run first.
 */
package ma.lydec.iphone.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBAccueil {
	
	Context context ;
	SQLiteDatabase db ;
	DBAccess dbhelper;
	
	public DBAccueil(){}	
	
	public DBAccueil(Context context){
		this.context=context;
		dbhelper = new DBAccess(context);
	}
	
	public DBAccueil open(){
		if ( db != null ) db.close();
		
		db = dbhelper.getWritableDatabase(); 
		return this ; 
	}
	
	public void close(){
		db.close();
	}
}

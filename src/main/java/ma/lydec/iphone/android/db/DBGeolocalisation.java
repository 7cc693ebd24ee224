/*
 * Holds a DBAccess helper and a writable database handle. open() closes any earlier handle before
 * reopening, and close() needs open() to have run first.
 */
package ma.lydec.iphone.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBGeolocalisation {
	
	Context context ;
	SQLiteDatabase db ;
	DBAccess dbhelper;
	
	public DBGeolocalisation(){}	
	
	public DBGeolocalisation(Context context){
		this.context=context;
		dbhelper = new DBAccess(context);
	}
	
	public DBGeolocalisation open(){
		if ( db != null ) db.close();
		
		db = dbhelper.getWritableDatabase(); 
		return this ; 
	}
	
	public void close(){
		db.close();
	}
	
}

/*
 * Inserts network points into elydec_reseau and lists them by direction code and by the kind of
 * point named in the type column. open() must run first, because every method uses the db field it
 * sets. Each list method runs a LIKE match on type, sorts by lib_point and maps rows with
 * Utile.getReseauByCursor. Unlike the other database classes, these queries have no try block, so
 * any exception goes to the caller.
 */
package ma.lydec.iphone.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.util.Utile;

public class DBReseau {
	
	Context context ;
	SQLiteDatabase db ;
	DBAccess dbhelper;
	
	public DBReseau(){}	
	
	public DBReseau(Context context){
		this.context=context;
		dbhelper = new DBAccess(context);
	}
	
	public DBReseau open(){
		if ( db != null ) db.close();
		
		db = dbhelper.getWritableDatabase(); 
		return this ; 
	}
	
	public void close(){
		db.close();
	}
	
	/**
	 * Writes the same columns as DBAccess.insererReseau, but through the handle set by open().
	 * insert returns -1 on failure instead of throwing, so true only means no exception occurred.
	 */
	public boolean insererReseau(Reseau pReseau) {
		try {
			ContentValues values = new ContentValues(); 

			values.put("code_direction" ,pReseau.getCodeDirection());
			values.put("lib_direction" ,pReseau.getLibDirection());
			values.put("code_point" ,pReseau.getCodePoint());
			values.put("lib_point" ,pReseau.getLibPoint());
			values.put("adresse" ,pReseau.getAdresse());
			values.put("latitude" ,pReseau.getLatitude());
			values.put("longitude" ,pReseau.getLongitude());
			values.put("type" ,pReseau.getType());

			db.insert("elydec_reseau", null, values);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public ArrayList<Reseau> getAgenceByDirectionPrefectorale( int pCodeDirection) {
		ArrayList<Reseau> lesAgences = new ArrayList<Reseau>();
		// LIKE '%LYDEC%' matches any type containing LYDEC anywhere, and SQLite's LIKE ignores
		// case for ASCII letters.
		Cursor cr = db.rawQuery(" SELECT * FROM elydec_reseau WHERE code_direction = '"+pCodeDirection+"' and type like '%LYDEC%' order by lib_point ",null);

		cr.moveToFirst();
		while (cr.isAfterLast() == false){

			Reseau agence= Utile.getReseauByCursor(cr);
			lesAgences.add(agence);
			cr.moveToNext();
		}
		cr.close();
		return lesAgences;
	}
	
	public ArrayList<Reseau> getEspacesServiceByDirectionPrefectorale( int pCodeDirection) {
		ArrayList<Reseau> lesEspacesService = new ArrayList<Reseau>();
		// '%ES%' matches any type containing ES, so a row whose type holds both LYDEC and ES is
		// returned by this method and by the agency list.
		Cursor cr = db.rawQuery(" SELECT * FROM elydec_reseau WHERE code_direction = '"+pCodeDirection+"' and type like '%ES%' order by lib_point ",null);

		cr.moveToFirst();
		while (cr.isAfterLast() == false){

			Reseau espaceService= Utile.getReseauByCursor(cr);
			lesEspacesService.add(espaceService);
			cr.moveToNext();
		}
		cr.close();
		return lesEspacesService;
	}
	
	public ArrayList<Reseau> getGabCDMByDirectionPrefectorale( int pCodeDirection) {
		ArrayList<Reseau> lesGabCDM = new ArrayList<Reseau>();
		// A type containing CDM is enough to be listed here, whatever else it holds.
		Cursor cr = db.rawQuery(" SELECT * FROM elydec_reseau WHERE code_direction = '"+pCodeDirection+"' and type like '%CDM%' order by lib_point  ",null);

		cr.moveToFirst();
		while (cr.isAfterLast() == false){

			Reseau gabCDM= Utile.getReseauByCursor(cr);
			lesGabCDM.add(gabCDM);
			cr.moveToNext();
		}
		cr.close();
		return lesGabCDM;
	}
	
	public ArrayList<Reseau> getGabBCPByDirectionPrefectorale( int pCodeDirection) {
		ArrayList<Reseau> lesGabBCP = new ArrayList<Reseau>();
		// An empty result leaves isAfterLast true at once, so an empty list is returned.
		Cursor cr = db.rawQuery(" SELECT * FROM elydec_reseau WHERE code_direction = '"+pCodeDirection+"' and type like '%BCP%' order by lib_point ",null);

		cr.moveToFirst();
		while (cr.isAfterLast() == false){

			Reseau gabBCP= Utile.getReseauByCursor(cr);
			lesGabBCP.add(gabBCP);
			cr.moveToNext();
		}
		cr.close();
		return lesGabBCP;
	}
}

/*
 * Reads user, objet, service and detail rows and updates users, all through the handle that open()
 * sets. Every method here needs open() first, or db is null. The list methods step a cursor from
 * its first row to past its last, map each row with a Utile function and close the cursor in
 * finally. An empty result gives an empty array, while an exception gives null, so callers must
 * handle both.
 */
package ma.lydec.iphone.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ma.lydec.iphone.android.entite.Detail;
import ma.lydec.iphone.android.entite.Objet;
import ma.lydec.iphone.android.entite.ServiceObjet;
import ma.lydec.iphone.android.entite.Utilisateur;
import ma.lydec.iphone.android.util.Utile;

public class DBContact {

	Context context ;
	SQLiteDatabase db ;
	DBAccess dbhelper;

	public DBContact(){}	

	public DBContact(Context context){
		this.context=context;
		dbhelper = new DBAccess(context);
	}

	public DBContact open() {
		if ( db != null ) db.close();

		db = dbhelper.getWritableDatabase(); 
		return this ; 
	}

	public void close() {
		db.close();
	}

	/**
	 * Returns true whenever no exception is raised, even if no row has this _id, since the count
	 * returned by update is discarded.
	 */
	public boolean updateUtilisateur(Utilisateur pUser){
		try{
			Log.i("updateUtilisateur", ""+pUser);
			ContentValues values = new ContentValues(); 
			values.put("e_mail" ,pUser.geteMail());
			values.put("nom_prenom" ,pUser.getNomPrenom());
			values.put("numero_telephone", pUser.getNumeroTelephone());

			db.update("elydec_utilisateur", values, "_id = '"+pUser.get_id()+"'", null);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public Utilisateur getUtilisateurById( int pId){

		Cursor cr=null;
		Utilisateur uti= null;

		try {

			// pId is an int, so the concatenated value can only be digits and an optional minus
			// sign.
			cr = db.rawQuery(" SELECT * FROM elydec_utilisateur WHERE _id = '"+pId+"'",null);
			// The result of moveToFirst is not checked. What a missing id returns depends on
			// Utile.getUtilisateurByCursor or on the catch block, which leaves uti null.
			cr.moveToFirst();

			uti =Utile.getUtilisateurByCursor(cr);

			// This early close is why finally checks isClosed before closing again.
			cr.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cr != null && !cr.isClosed())cr.close();
		}
		return uti; 
	}

	public Objet[] getAllObjet() {
		// The zero-length array tells toArray which element type to return, and it is also the
		// result for an empty table.
		Objet[] lesObjetArr = new Objet[0];
		Cursor cr = null;
		List<Objet> lesObjets = new ArrayList<Objet>() ;

		try {			
			cr = db.rawQuery("SELECT * FROM elydec_objet ",null);
			cr.moveToFirst();
			// On an empty result isAfterLast is true at once, so the loop body never runs.
			while (!cr.isAfterLast()){

				Objet obj = Utile.getObjetByCursor(cr);

				lesObjets.add(obj);

				cr.moveToNext();
			}

			lesObjetArr = lesObjets.toArray(lesObjetArr);

		} 
		catch (Exception e) {
			lesObjetArr = null;
			e.printStackTrace();
		}
		finally {
			if (cr != null && !cr.isClosed())cr.close();
		}
		return lesObjetArr;

	}

	public ServiceObjet[] getServicesByObjet(String codeObjet) {

		ServiceObjet[] lesServicesObjetArr = new ServiceObjet[0];
		List<ServiceObjet> lesServicesObjet = new ArrayList<ServiceObjet>();
		
		Cursor cr =null;

			
		try {
			
			// The code is bound as a parameter. String.valueOf turns a null codeObjet into the
			// text "null", which is then searched for literally.
			cr = db.rawQuery("SELECT * FROM elydec_service WHERE cd_objet = ?",
					new String[] { String.valueOf(codeObjet) });
			
			cr.moveToFirst();
			while (!cr.isAfterLast() ){

			ServiceObjet servicesObjet = Utile.getServiceObjetByCursor(cr);
			
			lesServicesObjet.add(servicesObjet);
			
			cr.moveToNext();
			}
	
			lesServicesObjetArr = lesServicesObjet.toArray(lesServicesObjetArr);	
		} 
		catch (Exception e) {
			lesServicesObjetArr=null;
			Log.e("Erreur - getAllObjet", e.getMessage());
		}
		finally {
			if (cr != null && !cr.isClosed())cr.close();
		}
		return lesServicesObjetArr;

	}

	public Detail[] getDetailsByServiceObjet(String  codeObjet,String codeService) {
		Detail[] lesDetailsd = new Detail[0];
		List<Detail> lesDetails = new ArrayList<Detail>();
		
		Cursor cr =null;
		
		try {
			
			// Both bound values must match for a row to be returned.
			cr = db.rawQuery("SELECT * FROM elydec_detail WHERE cd_objet=? AND cd_service=?",
					new String[] { String.valueOf(codeObjet), String.valueOf(codeService) });

			cr.moveToFirst();
			while (!cr.isAfterLast() ){
				
				Detail detail= Utile.getDetailByCursor(cr);
				
				lesDetails.add(detail);
				
				cr.moveToNext();
			}
	
			lesDetailsd = lesDetails.toArray(lesDetailsd);

			

		} 
		catch (Exception e) {
			lesDetailsd=null;
			e.printStackTrace();
		}
		finally {
			if (cr != null && !cr.isClosed())cr.close();
		}
		return lesDetailsd;
	}
	
}

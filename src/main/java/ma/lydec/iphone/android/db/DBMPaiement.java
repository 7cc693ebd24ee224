/*
 * Reads and updates rows of elydec_utilisateur through the handle that open() sets, and open()
 * must run before either method. updateUtilisateur writes the email, name and phone of the row
 * whose _id matches. getUtilisateurById maps the first matching row with
 * Utile.getUtilisateurByCursor and returns null if an exception occurs.
 */
package ma.lydec.iphone.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ma.lydec.iphone.android.entite.Utilisateur;
import ma.lydec.iphone.android.util.Utile;

public class DBMPaiement {

	Context   context ;
	SQLiteDatabase db ;
	DBAccess dbhelper;

	public DBMPaiement() {}	

	public DBMPaiement(Context context) {
		this.context = context ;
		dbhelper = new DBAccess(context);
	}

	public DBMPaiement open() {
		if ( db != null ) db.close();

		db = dbhelper.getWritableDatabase(); 
		return this ; 
	}

	public void close() {
		db.close();
	}

	public boolean updateUtilisateur(Utilisateur pUser) {

		try {

			ContentValues values = new ContentValues(); 
			values.put("e_mail" ,pUser.geteMail());
			values.put("nom_prenom" ,pUser.getNomPrenom());
			values.put("numero_telephone", pUser.getNumeroTelephone());

			// True only means no exception was raised, because the number of updated rows is
			// ignored.
			db.update("elydec_utilisateur", values, "_id = '"+pUser.get_id()+"'", null);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public Utilisateur getUtilisateurById( int pId) {

		Cursor cr = null;
		Utilisateur uti= null;

		try {			
			// The int id is concatenated into the query, so only digits and a minus sign can reach
			// the SQL text.
			cr = db.rawQuery(" SELECT * FROM elydec_utilisateur WHERE _id = '"+pId+"'",null);
			cr.moveToFirst();

			uti =Utile.getUtilisateurByCursor(cr);
		
			cr.close();
		} 
		catch (Exception e) {
			Log.e("Erreur - getUtilisateurById", e.getMessage());
		}
		finally {
			if (cr != null && !cr.isClosed())cr.close();
		}
		return uti; 
	}
}

/*
 * Opens a DBMPaiement on construction and delegates the user lookup and the user update to it,
 * returning its results unchanged; close() must follow once the caller is finished.
 */
package ma.lydec.iphone.android.gestion;

import android.content.Context;

import ma.lydec.iphone.android.db.DBMPaiement;
import ma.lydec.iphone.android.entite.Utilisateur;

public class GestionMPaiement {
	Context context;
	DBMPaiement db;
	
	public GestionMPaiement(Context context) {
		this.db = new DBMPaiement(context);
		this.db.open();
	}
	
	public void close(){
		db.close();
	}
	
	public Utilisateur getUtilisateurById(int pId){
		return db.getUtilisateurById(pId);		
	}
	
	public boolean updateUtilisateur(Utilisateur pUtilisateur){
		return db.updateUtilisateur(pUtilisateur);
	}
}

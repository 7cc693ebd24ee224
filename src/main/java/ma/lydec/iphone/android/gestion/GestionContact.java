/*
 * Opens a DBContact when built and forwards each query or update to it unchanged, so results,
 * nulls and failures are exactly those of DBContact. Callers construct it, use it, then call
 * close(); any call made after close goes to an already closed DBContact.
 */
package ma.lydec.iphone.android.gestion;

import android.content.Context;

import ma.lydec.iphone.android.db.DBContact;
import ma.lydec.iphone.android.entite.Detail;
import ma.lydec.iphone.android.entite.Objet;
import ma.lydec.iphone.android.entite.ServiceObjet;
import ma.lydec.iphone.android.entite.Utilisateur;

public class GestionContact {
	Context context;
	DBContact db;
	
	public GestionContact(Context context) {
		this.db = new DBContact(context);
		this.db.open();
	}
	
	public void close(){
		db.close();
	}
	
	public boolean updateUtilisateur(Utilisateur pUser){
		return db.updateUtilisateur(pUser);
	}
	
	public Utilisateur getUtilisateurById(int pId){
		return db.getUtilisateurById(pId);
	}
	
	public Objet[] getAllObjet(){
		return db.getAllObjet();
	}
	
	public ServiceObjet[] getServicesByObjet(String codeObjet){
		return db.getServicesByObjet(codeObjet);
	}
	
	/**
	 * Both codes are passed straight through in the same order, objet first and service second.
	 */
	public Detail[] getDetailsByServiceObjet(String codeObjet,String codeService){
		return db.getDetailsByServiceObjet(codeObjet, codeService);
	}

}

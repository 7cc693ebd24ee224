/*
 * Opens a DBReseau when constructed and passes each request straight to it: four lookups that take
 * a direction code and return lists of Reseau, plus an insert that returns DBReseau's boolean. Use
 * it between construction and close().
 */
package ma.lydec.iphone.android.gestion;

import android.content.Context;

import java.util.ArrayList;

import ma.lydec.iphone.android.db.DBReseau;
import ma.lydec.iphone.android.entite.Reseau;

public class GestionReseaux {
	Context context;
	DBReseau db;
	
	public GestionReseaux(Context context){
		this.db = new DBReseau(context);
		this.db.open();
	}
	
	public void close(){
		db.close();
	}
	public ArrayList<Reseau> getAgenceByDirectionPrefectorale(int pCodeDirection){
		return db.getAgenceByDirectionPrefectorale(pCodeDirection);
	}
	
	public ArrayList<Reseau> getEspacesServiceByDirectionPrefectorale(int pCodeDirection){
		return db.getEspacesServiceByDirectionPrefectorale(pCodeDirection);
	}
	
	public ArrayList<Reseau> getGabCDMByDirectionPrefectorale(int pCodeDirection){
		return db.getGabCDMByDirectionPrefectorale(pCodeDirection);
	}
	
	public ArrayList<Reseau> getGabBCPByDirectionPrefectorale(int pCodeDirection){
		return db.getGabBCPByDirectionPrefectorale(pCodeDirection);
	}
	
	/**
	 * Returns exactly what DBReseau.insererReseau reports; nothing here checks or retries the
	 * insert.
	 */
	public boolean insererReseau(Reseau pReseau){
		return db.insererReseau(pReseau);
	}

}

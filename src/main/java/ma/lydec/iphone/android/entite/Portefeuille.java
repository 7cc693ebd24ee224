/*
 * Groups a list of Facture objects with a Client and four reply-style values (message, ok, url,
 * erreure) into one mutable holder. Nothing is initialised, so each getter returns null until its
 * setter has run.
 */
package ma.lydec.iphone.android.entite;

import java.util.ArrayList;

public class Portefeuille {
	private ArrayList<Facture> factures;
	private Client client;
	private String message;
	private Integer ok;
	private String url;
	private String erreure;
	
	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOk(Integer ok) {
		this.ok = ok;
	}

	public Integer getOk() {
		return ok;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getFactures.
	 */
	public void setFactures(ArrayList<Facture> factures) {
		this.factures = factures;
	}

	public ArrayList<Facture> getFactures() {
		return factures;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setErreure(String erreure) {
		this.erreure = erreure;
	}

	public String getErreure() {
		return erreure;
	}

}

/*
 * Stores one user's id, e-mail, phone number and name as a plain mutable bean; nothing is
 * validated, and every field starts null.
 */
package ma.lydec.iphone.android.entite;

public class Utilisateur {
		
	/**
	 * Integer rather than int, so an unset id reads as null, not 0.
	 */
	private Integer _id;
	private String eMail;
	private String numeroTelephone;
	private String nomPrenom;
			
	public Integer get_id() {
		return _id;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public String geteMail() {
		return eMail;
	}
	public void seteMail(String eMail) {
		this.eMail = eMail;
	}	
	public String getNumeroTelephone() {
		return numeroTelephone;
	}
	public void setNumeroTelephone(String numeroTelephone) {
		this.numeroTelephone = numeroTelephone;
	}
	public void setNomPrenom(String nomPrenom) {
		this.nomPrenom = nomPrenom;
	}
	public String getNomPrenom() {
		return nomPrenom;
	}
	
	
}

/*
 * Mutable code-and-label pair for one contact-request objet; its code is what
 * ServiceObjet.codeObjet and Detail.codeObjet hold.
 */
package ma.lydec.iphone.android.entite;

/**
 * Objet of a contact request (first spinner of the contact form).
 */
public class Objet {
	private String code;
	private String libelle;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLibelle() {
		return libelle;
	}
	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
	/**
	 * The libelle, which the spinner adapters show.
	 */
	@Override
	public String toString() {
		return libelle;
	}
}

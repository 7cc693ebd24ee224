/*
 * Mutable code-and-label record of one service, tied to its parent Objet only through the
 * codeObjet string; its own code is what Detail.codeService holds, and toString gives the label.
 */
package ma.lydec.iphone.android.entite;

/**
 * Service belonging to an Objet, through codeObjet.
 */
public class ServiceObjet {
	private String code;
	private String libelle;
	private String codeObjet;
	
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
	public String getCodeObjet() {
		return codeObjet;
	}
	public void setCodeObjet(String codeObjet) {
		this.codeObjet = codeObjet;
	}
	/**
	 * The libelle, which the spinner adapters show.
	 */
	@Override
	public String toString() {
		return libelle;
	}
}

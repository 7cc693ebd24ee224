/*
 * Mutable record that ties a detail to its parent service and objet only by code strings, which
 * nothing here checks against real ServiceObjet or Objet codes. All four fields are null until
 * set, so toString also returns null for a Detail whose libelle was never given.
 */
package ma.lydec.iphone.android.entite;

/**
 * Détail belonging to a service of an objet, through codeService and codeObjet.
 */
public class Detail {
	private String code;
	private String libelle;
	private String codeService;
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
	public String getCodeService() {
		return codeService;
	}
	public void setCodeService(String codeService) {
		this.codeService = codeService;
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

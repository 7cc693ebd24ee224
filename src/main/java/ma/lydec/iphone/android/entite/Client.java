/*
 * Plain data holder for one client record: four fields written by setters and read back by
 * getters, with no checks, so each field stays null until its setter is called.
 */
package ma.lydec.iphone.android.entite;

/**
 * Client of a Portefeuille, as the unpaid-bills web service returns it.
 */
public class Client {
	/**
	 * Boxed Integer, so a missing number reads as null; unboxing it into an int would throw
	 * NullPointerException.
	 */
	private Integer numero;
	private String nom;
	private String identifiant;
	private String typeIdentifiant;
	
	public Integer getNumero() {
		return numero;
	}
	public void setNumero(Integer numero) {
		this.numero = numero;
	}
	public String getNom() {
		return nom;
	}
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getIdentifiant() {
		return identifiant;
	}
	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}
	public String getTypeIdentifiant() {
		return typeIdentifiant;
	}
	public void setTypeIdentifiant(String typeIdentifiant) {
		this.typeIdentifiant = typeIdentifiant;
	}
	
}

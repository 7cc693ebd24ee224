/*
 * Holds one bill line as a mutable bean: identifiers placing the account and its location, a due
 * date, bill and line numbering, three money amounts and a selection flag. Each value is read and
 * written through its own plain getter and setter, with no checks, so any field can be null. It
 * implements ksoap2's KvmSerializable interface next to these accessors.
 */
package ma.lydec.iphone.android.entite;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Facture implements KvmSerializable {
	
	private String 		codeFourniture;
	private String 		numeroPolice;
	private String 		adresse;
	private String 		delegation;
	private Integer 	secteur;
	private Integer 	tournee;
	private Integer 	ordre;
	private Integer 	produit;
	private Date 		dateEcheance;
	private Integer 	numeroFacture;
	private Integer 	numeroLigne;
	/**
	 * Amounts are BigDecimal so they keep exact decimal digits; no scale or rounding is applied
	 * here, and each getter returns exactly what its setter stored.
	 */
	private BigDecimal 	montantTTC;
	private BigDecimal 	montantTimbre;
	private BigDecimal 	montantTVA;
	/**
	 * Starts true, so a new Facture counts as checked until setIsChecked(false) is called; being a
	 * Boolean, it can still be set to null.
	 */
	private Boolean		isChecked=true;
	
	
	public BigDecimal getMontantTTC() {
		return montantTTC;
	}
	public void setMontantTTC(BigDecimal montantTTC) {
		this.montantTTC = montantTTC;
	}
	
	public BigDecimal getMontantTimbre() {
		return montantTimbre;
	}
	public void setMontantTimbre(BigDecimal montantTimbre) {
		this.montantTimbre = montantTimbre;
	}
	
	public BigDecimal getMontantTVA() {
		return montantTVA;
	}
	public void setMontantTVA(BigDecimal montantTVA) {
		this.montantTVA = montantTVA;
	}
	public Integer getNumeroFacture() {
		return numeroFacture;
	}
	public void setNumeroFacture(Integer numeroFacture) {
		this.numeroFacture = numeroFacture;
	}
	public Integer getNumeroLigne() {
		return numeroLigne;		
	}
	public void setNumeroLigne(Integer numeroLigne) {
		this.numeroLigne = numeroLigne;
	}
	public String getCodeFourniture() {
		return codeFourniture;
	}
	public void setCodeFourniture(String codeFourniture) {
		this.codeFourniture = codeFourniture;
	}
	public String getNumeroPolice() {
		return numeroPolice;
	}
	public void setNumeroPolice(String numeroPolice) {
		this.numeroPolice = numeroPolice;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	public String getDelegation() {
		return delegation;
	}
	public void setDelegation(String delegation) {
		this.delegation = delegation;
	}
	public Integer getSecteur() {
		return secteur;
	}
	public void setSecteur(Integer secteur) {
		this.secteur = secteur;
	}
	public Integer getTournee() {
		return tournee;
	}
	public void setTournee(Integer tournee) {
		this.tournee = tournee;
	}
	public Integer getOrdre() {
		return ordre;
	}
	public void setOrdre(Integer ordre) {
		this.ordre = ordre;
	}
	public Integer getProduit() {
		return produit;
	}
	public void setProduit(Integer produit) {
		this.produit = produit;
	}
	public Date getDateEcheance() {
		return dateEcheance;
	}
	/**
	 * Stores the caller's Date object itself, so changes made later to that object, or to the one
	 * returned by getDateEcheance, show up in this Facture.
	 */
	public void setDateEcheance(Date dateEcheance) {
		this.dateEcheance = dateEcheance;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	@Override
	public Object getProperty(int index) {
		return null;
	}
	@Override
	public int getPropertyCount() {
		return 0;
	}
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		
	}
	@Override
	public void setProperty(int index, Object value) {
		
	}
    
}

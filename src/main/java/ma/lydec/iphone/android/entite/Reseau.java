/*
 * Mutable record of one network point: a direction code and label, a point code and label, an
 * address, coordinates and a type string, all set and read with no checks.
 */
package ma.lydec.iphone.android.entite;

/**
 * A network point (agence, espace service, GAB). latitude and longitude are microdegrees, as
 * Utile.microdegrees gives them.
 */
public class Reseau {
	/**
	 * Boxed Integer like the other numbers here, so an absent value reads null and unboxing it
	 * into an int would throw NullPointerException.
	 */
	private Integer codeDirection;
	private String libDirection;
	private Integer codePoint;
	private String libPoint;
	private String adresse;
	/**
	 * Integer microdegrees: 33.5 degrees is stored as 33500000, and even 180 degrees (180000000)
	 * fits well inside an int.
	 */
	private Integer latitude;
	private Integer longitude;
	private String type;
	
	public Integer getCodeDirection() {
		return codeDirection;
	}
	public void setCodeDirection(Integer codeDirection) {
		this.codeDirection = codeDirection;
	}
	public String getLibDirection() {
		return libDirection;
	}
	public void setLibDirection(String libDirection) {
		this.libDirection = libDirection;
	}
	public Integer getCodePoint() {
		return codePoint;
	}
	public void setCodePoint(Integer codePoint) {
		this.codePoint = codePoint;
	}
	public String getLibPoint() {
		return libPoint;
	}
	public void setLibPoint(String libPoint) {
		this.libPoint = libPoint;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	public Integer getLatitude() {
		return latitude;
	}
	public void setLatitude(Integer latitude) {
		this.latitude = latitude;
	}
	public Integer getLongitude() {
		return longitude;
	}
	public void setLongitude(Integer longitude) {
		this.longitude = longitude;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}

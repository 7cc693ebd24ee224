/*
 * Carries one feed entry as five strings: a user, content, a date, a full date and an image value.
 * Build it empty and fill it through the setters, or pass all five values to the full constructor.
 */
package ma.lydec.iphone.android.entite;

public class TwitterFluxItem {
	private String utilisateur;
	private String contenu;
	private String date;
	private String dateComplete;
	private String img;
	
	public TwitterFluxItem() {
		
	}
	
	/**
	 * Arguments are stored in the order given; since date and dateComplete are both strings,
	 * swapping them at a call site compiles without complaint.
	 */
	public TwitterFluxItem(String utilisateur, String contenu, String date,
			String dateComplete,String img) {
		super();
		this.utilisateur = utilisateur;
		this.contenu = contenu;
		this.date = date;
		this.dateComplete = dateComplete;
		this.img = img;
	}
	
	public String getUtilisateur() {
		return utilisateur;
	}
	public void setUtilisateur(String utilisateur) {
		this.utilisateur = utilisateur;
	}
	public String getContenu() {
		return contenu;
	}
	public void setContenu(String contenu) {
		this.contenu = contenu;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDateComplete() {
		return dateComplete;
	}
	public void setDateComplete(String dateComplete) {
		this.dateComplete = dateComplete;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}
	
	
}

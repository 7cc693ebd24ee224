/*
 * Mutable holder for one YouTube feed entry; all seven fields are Strings filled by setters and
 * null until set, so even dates and vote stay as text and nothing here parses or checks them.
 * Callers must deal with a null field themselves, since no defaults are given.
 */
package ma.lydec.iphone.android.entite;

public class YoutubeFluxItem {
	private String titre;
	private String date;
	private String dateComplete;
	private String image;
	private String url;
	private String vote;
	private String description;
	
	public String getTitre() {
		return titre;
	}
	public void setTitre(String titre) {
		this.titre = titre;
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVote() {
		return vote;
	}
	public void setVote(String vote) {
		this.vote = vote;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}

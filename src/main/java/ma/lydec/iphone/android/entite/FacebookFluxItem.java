/*
 * Mutable holder for one Facebook feed entry: five strings filled by setters, all null until set,
 * read back by getters with no parsing or checks. Besides the text it keeps a TableLayout
 * reference, which binds the item to a live view and, through it, to that view's Context, so the
 * item should not outlive the screen it belongs to.
 */
package ma.lydec.iphone.android.entite;

import android.widget.TableLayout;

public class FacebookFluxItem {
	private String titre;
	private String date;
	private String description;
	private String dateComplete;
	private String contenu;
	/**
	 * The row's table, whose background Actualite changes.
	 */
	private TableLayout tableBackground;
	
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDateComplete() {
		return dateComplete;
	}
	public void setDateComplete(String dateComplete) {
		this.dateComplete = dateComplete;
	}
	public String getContenu() {
		return contenu;
	}
	public void setContenu(String contenu) {
		this.contenu = contenu;
	}
	public TableLayout getTableBackground() {
		return tableBackground;
	}
	
}

/*
 * reshape walks the text once: for each letter found in FORMES it finds the nearest non-mark
 * neighbours through voisin, asks joinsNext and joinsPrevious whether it links on each side, and
 * picks one of the four form columns, while LAM_ALEF turns a lam before an alef into a single
 * glyph. hasArabicLetters and isArabicWord only classify text, and getArabicEnabledTextView only
 * aligns the view.
 */
package ma.lydec.iphone.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Arabic text for TextViews that do not shape Arabic: reshape gives each letter its joined form
 * from the Unicode Arabic Presentation Forms-B block.
 */
public class ArabicUtilities {

	/**
	 * One row per letter: {base, isolated, final, initial, medial}. A letter that never joins the
	 * next one has initial = isolated and medial = final; hamza has only its isolated form.
	 */
	private static final int[][] FORMES = {
		{0x0621, 0xFE80, 0xFE80, 0xFE80, 0xFE80}, // hamza
		{0x0622, 0xFE81, 0xFE82, 0xFE81, 0xFE82}, // alef madda
		{0x0623, 0xFE83, 0xFE84, 0xFE83, 0xFE84}, // alef hamza dessus
		{0x0624, 0xFE85, 0xFE86, 0xFE85, 0xFE86}, // waw hamza
		{0x0625, 0xFE87, 0xFE88, 0xFE87, 0xFE88}, // alef hamza dessous
		{0x0626, 0xFE89, 0xFE8A, 0xFE8B, 0xFE8C}, // yeh hamza
		{0x0627, 0xFE8D, 0xFE8E, 0xFE8D, 0xFE8E}, // alef
		{0x0628, 0xFE8F, 0xFE90, 0xFE91, 0xFE92}, // beh
		{0x0629, 0xFE93, 0xFE94, 0xFE93, 0xFE94}, // teh marbuta
		{0x062A, 0xFE95, 0xFE96, 0xFE97, 0xFE98}, // teh
		{0x062B, 0xFE99, 0xFE9A, 0xFE9B, 0xFE9C}, // theh
		{0x062C, 0xFE9D, 0xFE9E, 0xFE9F, 0xFEA0}, // jeem
		{0x062D, 0xFEA1, 0xFEA2, 0xFEA3, 0xFEA4}, // hah
		{0x062E, 0xFEA5, 0xFEA6, 0xFEA7, 0xFEA8}, // khah
		{0x062F, 0xFEA9, 0xFEAA, 0xFEA9, 0xFEAA}, // dal
		{0x0630, 0xFEAB, 0xFEAC, 0xFEAB, 0xFEAC}, // thal
		{0x0631, 0xFEAD, 0xFEAE, 0xFEAD, 0xFEAE}, // reh
		{0x0632, 0xFEAF, 0xFEB0, 0xFEAF, 0xFEB0}, // zain
		{0x0633, 0xFEB1, 0xFEB2, 0xFEB3, 0xFEB4}, // seen
		{0x0634, 0xFEB5, 0xFEB6, 0xFEB7, 0xFEB8}, // sheen
		{0x0635, 0xFEB9, 0xFEBA, 0xFEBB, 0xFEBC}, // sad
		{0x0636, 0xFEBD, 0xFEBE, 0xFEBF, 0xFEC0}, // dad
		{0x0637, 0xFEC1, 0xFEC2, 0xFEC3, 0xFEC4}, // tah
		{0x0638, 0xFEC5, 0xFEC6, 0xFEC7, 0xFEC8}, // zah
		{0x0639, 0xFEC9, 0xFECA, 0xFECB, 0xFECC}, // ain
		{0x063A, 0xFECD, 0xFECE, 0xFECF, 0xFED0}, // ghain
		{0x0640, 0x0640, 0x0640, 0x0640, 0x0640}, // tatweel
		{0x0641, 0xFED1, 0xFED2, 0xFED3, 0xFED4}, // feh
		{0x0642, 0xFED5, 0xFED6, 0xFED7, 0xFED8}, // qaf
		{0x0643, 0xFED9, 0xFEDA, 0xFEDB, 0xFEDC}, // kaf
		{0x0644, 0xFEDD, 0xFEDE, 0xFEDF, 0xFEE0}, // lam
		{0x0645, 0xFEE1, 0xFEE2, 0xFEE3, 0xFEE4}, // meem
		{0x0646, 0xFEE5, 0xFEE6, 0xFEE7, 0xFEE8}, // noon
		{0x0647, 0xFEE9, 0xFEEA, 0xFEEB, 0xFEEC}, // heh
		{0x0648, 0xFEED, 0xFEEE, 0xFEED, 0xFEEE}, // waw
		{0x0649, 0xFEEF, 0xFEF0, 0xFEEF, 0xFEF0}, // alef maksura
		{0x064A, 0xFEF1, 0xFEF2, 0xFEF3, 0xFEF4}, // yeh
	};

	/** Lam-alef ligatures: {alef, isolated, final}. */
	private static final int[][] LAM_ALEF = {
		{0x0622, 0xFEF5, 0xFEF6},
		{0x0623, 0xFEF7, 0xFEF8},
		{0x0625, 0xFEF9, 0xFEFA},
		{0x0627, 0xFEFB, 0xFEFC},
	};

	/**
	 * Tatweel has the same code in every column, so joinsNext and joinsPrevious recognise it by
	 * value instead of by comparing columns.
	 */
	private static final int TATWEEL = 0x0640;
	private static final int LAM = 0x0644;

	/**
	 * True when the text holds at least one Arabic letter; null or empty text holds none.
	 */
	public static boolean hasArabicLetters(String texte) {
		if (texte == null)
			return false;
		for (int i = 0; i < texte.length(); i++) {
			if (isArabicLetter(texte.charAt(i)))
				return true;
		}
		return false;
	}

	/**
	 * True when the text has Arabic letters and no other letters; spaces, digits and punctuation
	 * do not count. Null or empty text is not Arabic.
	 */
	public static boolean isArabicWord(String texte) {
		// Going through hasArabicLetters also handles null, so the loop below never sees a null
		// text.
		if (!hasArabicLetters(texte))
			return false;
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			// Only letters outside the Arabic blocks reject the text: an Arabic word followed by a
			// Latin word returns false, while Arabic mixed with digits, spaces and punctuation
			// returns true.
			if (Character.isLetter(c) && !isArabicLetter(c))
				return false;
		}
		return true;
	}

	/**
	 * Replaces each Arabic letter by its isolated, initial, medial or final form, and lam followed
	 * by an alef by their ligature. Other characters are kept as they are and break the joining;
	 * Arabic marks (harakat) are kept and do not break it.
	 */
	public static String reshape(String texte) {
		// Null in gives null out, whereas the check methods answer false for null.
		if (texte == null)
			return null;
		// Capacity equals the input length: each char gives at most one char and a lam-alef pair
		// gives one, so the output is never longer.
		StringBuilder resultat = new StringBuilder(texte.length());
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			int[] formes = formes(c);
			// Chars absent from FORMES, such as marks, digits and Latin letters, are copied
			// unchanged; marks are then skipped by voisin so they do not break the joining.
			if (formes == null) {
				resultat.append(c);
				continue;
			}
			// The previous neighbour is the nearest non-mark char; at the start voisin gives 0,
			// which is not in FORMES, so lieeAvant is false.
			int[] precedente = formes(voisin(texte, i, -1));
			boolean lieeAvant = joinsNext(precedente) && joinsPrevious(formes);
			// Only the very next char is checked here, not voisin, so a mark between lam and alef
			// leaves them as two separate forms.
			if (c == LAM && i + 1 < texte.length()) {
				int[] ligature = lamAlef(texte.charAt(i + 1));
				if (ligature != null) {
					// Example: lam then alef at the start of a word takes column 1 of the alef's
					// row, the isolated ligature; after a joining letter such as beh it takes
					// column 2, the final one.
					resultat.append((char) (lieeAvant ? ligature[2] : ligature[1]));
					// Skipping the alef means the ligature consumes it; the next letter then sees
					// that alef as its previous neighbour, and since alef never joins forward,
					// that letter starts unjoined.
					i++;
					continue;
				}
			}
			// Both sides must agree: this letter must join forward and the next non-mark letter
			// must accept a join from behind.
			boolean lieeApres = joinsNext(formes) && joinsPrevious(formes(voisin(texte, i, 1)));
			int forme;
			// Example: two behs in a row; the first has no previous letter and a joining next one,
			// so it takes column 3 (initial); the second has a joining previous and nothing after,
			// so it takes column 2 (final).
			if (lieeAvant)
				forme = lieeApres ? formes[4] : formes[2];
			else
				forme = lieeApres ? formes[3] : formes[1];
			// Every table value fits in one char, so the cast keeps it whole.
			resultat.append((char) forme);
		}
		return resultat.toString();
	}

	/**
	 * Readies the view for right-to-left Arabic text and returns it.
	 */
	public static TextView getArabicEnabledTextView(Context context, TextView textView) {
		// Only the gravity changes; the text is neither reshaped nor set here, and the same view
		// is returned for chaining.
		textView.setGravity(Gravity.RIGHT);
		return textView;
	}

	private static boolean isArabicLetter(char c) {
		Character.UnicodeBlock bloc = Character.UnicodeBlock.of(c);
		// The presentation-form blocks count, so text reshape has already converted still counts
		// as Arabic; Arabic-Indic digits are not letters for Character.isLetter and do not count.
		return Character.isLetter(c)
				&& (bloc == Character.UnicodeBlock.ARABIC
				|| bloc == Character.UnicodeBlock.ARABIC_SUPPLEMENT
				|| bloc == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
				|| bloc == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B);
	}

	private static int[] formes(char c) {
		// Linear scan of the table that returns the table's own row, so callers must only read it.
		for (int[] ligne : FORMES) {
			if (ligne[0] == c)
				return ligne;
		}
		return null;
	}

	/**
	 * Only the four alef variants listed match; any other char after lam gives null, and lam is
	 * then shaped on its own.
	 */
	private static int[] lamAlef(char c) {
		for (int[] ligne : LAM_ALEF) {
			if (ligne[0] == c)
				return ligne;
		}
		return null;
	}

	/** A letter with an initial form of its own joins the next letter. */
	private static boolean joinsNext(int[] formes) {
		// Null, as for non-letters and for the 0 that voisin returns at the text's ends, never
		// joins.
		return formes != null && (formes[3] != formes[1] || formes[0] == TATWEEL);
	}

	/** A letter with a final form of its own joins the previous letter. */
	private static boolean joinsPrevious(int[] formes) {
		return formes != null && (formes[2] != formes[1] || formes[0] == TATWEEL);
	}

	/**
	 * The character before (sens -1) or after (sens 1) position i, skipping Arabic marks; 0 at
	 * either end of the text.
	 */
	private static char voisin(String texte, int i, int sens) {
		// j moves one step in the direction of sens and stops at either end of the text, where 0
		// is returned.
		for (int j = i + sens; j >= 0 && j < texte.length(); j += sens) {
			char c = texte.charAt(j);
			if (!isHaraka(c))
				return c;
		}
		return 0;
	}

	private static boolean isHaraka(char c) {
		return (c >= 0x064B && c <= 0x065F) || c == 0x0670;
	}
}

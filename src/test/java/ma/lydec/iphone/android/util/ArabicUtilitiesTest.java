/*
 * Checks ArabicUtilities.reshape against fixed strings of presentation-form code points, covering
 * initial, medial, final and isolated forms, letters that never join forward, the lam-alef
 * ligature and mixed text. It then checks hasArabicLetters on null, empty, Latin and mixed input.
 */
package ma.lydec.iphone.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Arabic letters take their joined forms (Unicode Arabic Presentation Forms-B). */
public class ArabicUtilitiesTest {

	@Test
	public void reshapeDonneLesFormesLiees() {
		// meem initial, hah medial, meem medial, dal final
		assertEquals("\uFEE3\uFEA4\uFEE4\uFEAA", ArabicUtilities.reshape("محمد"));
		// beh initial, yeh medial, teh final; a lone beh is isolated
		assertEquals("\uFE91\uFEF4\uFE96", ArabicUtilities.reshape("بيت"));
		// A single letter has no neighbour on either side, so it takes its isolated form.
		assertEquals("\uFE8F", ArabicUtilities.reshape("ب"));
		// dal, alef and reh never join the next letter: all isolated
		assertEquals("\uFEA9\uFE8D\uFEAD", ArabicUtilities.reshape("دار"));
		// lam-alef: isolated ligature alone, final ligature after seen (initial), then isolated meem
		assertEquals("\uFEFB", ArabicUtilities.reshape("لا"));
		// The ligature replaces two letters with one character, so four letters in give three
		// characters out.
		assertEquals("\uFEB3\uFEFC\uFEE1", ArabicUtilities.reshape("سلام"));
		// other characters are kept and break the joining
		assertEquals("Le \uFEB3\uFEFC\uFEE1 123!", ArabicUtilities.reshape("Le سلام 123!"));
		// Text with no Arabic letter comes back unchanged, accented Latin letters included.
		assertEquals("Coupure d'eau à 8h", ArabicUtilities.reshape("Coupure d'eau à 8h"));
	}

	@Test
	public void hasArabicLetters() {
		// Null gives false rather than an exception.
		assertFalse(ArabicUtilities.hasArabicLetters(null));
		assertFalse(ArabicUtilities.hasArabicLetters(""));
		assertFalse(ArabicUtilities.hasArabicLetters("Service client 123"));
		assertTrue(ArabicUtilities.hasArabicLetters("Service سلام"));
	}
}

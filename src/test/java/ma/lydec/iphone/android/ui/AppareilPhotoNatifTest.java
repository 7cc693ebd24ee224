/*
 * Robolectric tests of the meter photo screen. One test reaches it through Utile.showAppareilPhoto
 * from a bare caller activity; the other builds it from an intent carrying only
 * "positionCompteur". In both tests the screen has already started an ACTION_IMAGE_CAPTURE request
 * during setup. The test takes that pending request, answers it with a small bitmap under "data",
 * and then reads the image view and the title.
 */
package ma.lydec.iphone.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.Utile;

/** The meter photo screen opens the camera, shows the picture returned, and Quitter closes it. */
@RunWith(RobolectricTestRunner.class)
public class AppareilPhotoNatifTest {

	@Test
	public void afficheLaPhotoPriseEtSeFerme() {
		Activity appelant = Robolectric.buildActivity(Activity.class).setup().get();
		// showAppareilPhoto must return true and leave its intent on the caller's shadow, and that
		// intent is reused unchanged to build the screen.
		assertTrue(Utile.showAppareilPhoto(appelant));
		Intent ouverture = shadowOf(appelant).getNextStartedActivity();
		AppareilPhotoNatif ecran = Robolectric.buildActivity(AppareilPhotoNatif.class, ouverture).setup().get();

		Intent camera = shadowOf(ecran).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// receiveResult needs the exact intent the screen started, which is why it is read back
		// from the shadow.
		shadowOf(ecran).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) ((ImageView) ecran.findViewById(R.id.pictureView)).getDrawable()).getBitmap());
		// The intent from showAppareilPhoto gives no meter number, so nothing appears between the
		// prefix and ".jpg".
		assertEquals("Compteur_.jpg", ((TextView) ecran.findViewById(R.id.txt_title)).getText().toString());

		ecran.findViewById(R.id.bt_quitter).performClick();
		assertTrue(ecran.isFinishing());
	}

	@Test
	public void leNumeroDuCompteurSeulOuvreLAppareil() {
		Intent ouverture = new Intent().putExtra("positionCompteur", "12");
		AppareilPhotoNatif ecran = Robolectric.buildActivity(AppareilPhotoNatif.class, ouverture).setup().get();
		Intent camera = shadowOf(ecran).getNextStartedActivityForResult().intent;
		shadowOf(ecran).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The "positionCompteur" extra "12" goes between "Compteur_" and ".jpg".
		assertEquals("Compteur_12.jpg", ((TextView) ecran.findViewById(R.id.txt_title)).getText().toString());
	}
}

/*
 * Walks the app's activities breadth-first: a queue of intents starts with the launcher activity,
 * and each polled intent builds its activity with Robolectric, lets the main looper run for a few
 * seconds so background work can post its results, prints the visible texts, saves a PNG and
 * queues every intent that activity started inside the same package. A set of class names makes
 * each activity open once, and the overall deadline ends the walk even when the queue is not
 * empty.
 */
package ma.lydec.iphone.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.ServeurFlux;
import stubs.ServeurPaiement;

/**
 * Le démarrage de l'application dans Robolectric, son hôte ici, comme le ferait le téléphone :
 * les serveurs de remplacement démarrent, l'activité du lanceur lue dans le manifeste s'ouvre,
 * puis chaque activité que l'application démarre elle-même, tour à tour, dans un temps borné.
 * Pour chaque écran, une image PNG sous target/ecrans et les textes qu'il montre.
 * Lancement : mvn test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Demarrage {

	/**
	 * Overall limit in milliseconds, checked only between activities, so the last one can run past
	 * it by about ATTENTE_ECRAN plus drawing time.
	 */
	private static final long DUREE_MAX = 60000;
	/**
	 * Time in milliseconds each screen is given, idled every 100 ms, about 50 rounds.
	 */
	private static final long ATTENTE_ECRAN = 5000;

	@Test
	public void demarrer() throws Exception {
		// Both stub servers start before any activity exists.
		ServeurFlux.demarrer();
		ServeurPaiement.demarrer();
		Application application = RuntimeEnvironment.getApplication();
		Intent lanceur = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(application.getPackageName());
		// The first activity answering MAIN with LAUNCHER in this package is taken; a package with
		// none makes get(0) throw.
		ResolveInfo info = application.getPackageManager().queryIntentActivities(lanceur, 0).get(0);
		lanceur.setClassName(application, info.activityInfo.name);

		ArrayDeque<Intent> aOuvrir = new ArrayDeque<Intent>();
		Set<String> dejaOuverts = new HashSet<String>();
		aOuvrir.add(lanceur);
		long fin = System.currentTimeMillis() + DUREE_MAX;
		File dossier = new File("target/ecrans");
		dossier.mkdirs();
		while (!aOuvrir.isEmpty() && System.currentTimeMillis() < fin) {
			Intent intent = aOuvrir.poll();
			String nom = intent.getComponent().getClassName();
			// add returns false for a name already seen, so an activity started from several
			// screens opens only once.
			if (!dejaOuverts.add(nom)) {
				continue;
			}
			// asSubclass throws ClassCastException if the named class is not an Activity.
			Class<? extends Activity> classe = Class.forName(nom).asSubclass(Activity.class);
			Activity activite = Robolectric.buildActivity(classe, intent).setup().get();
			long finEcran = System.currentTimeMillis() + ATTENTE_ECRAN;
			// Sleeping lets background threads finish, and idle runs what they posted to the main
			// looper; without idle their results would never reach the views.
			while (System.currentTimeMillis() < finEcran) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Simple class name, so a.b.Ecran gives Ecran, used for the printed heading and the
			// PNG name.
			String court = nom.substring(nom.lastIndexOf('.') + 1);
			View racine = activite.getWindow().getDecorView();
			System.out.println("=== " + court);
			afficherTextes(racine);
			enregistrer(racine, new File(dossier, court + ".png"));
			Intent suivant;
			// Drains every intent the activity started; only explicit intents for this package are
			// queued, so an ACTION_VIEW with no component is dropped.
			while ((suivant = shadowOf(activite).getNextStartedActivity()) != null) {
				if (suivant.getComponent() != null
						&& application.getPackageName().equals(suivant.getComponent().getPackageName())) {
					aOuvrir.add(suivant);
				}
			}
		}
	}

	private static void afficherTextes(View vue) {
		// Invisible or gone views are skipped together with all their children, so hidden texts
		// are not printed.
		if (vue.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels print; empty texts are left out.
		if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
			System.out.println(((TextView) vue).getText());
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				afficherTextes(((ViewGroup) vue).getChildAt(i));
			}
		}
	}

	private static void enregistrer(View racine, File fichier) throws Exception {
		// A window never laid out has zero size, and createBitmap throws on a zero width or
		// height, so it is first laid out at 480 by 800.
		if (racine.getWidth() == 0 || racine.getHeight() == 0) {
			racine.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			racine.layout(0, 0, 480, 800);
		}
		Bitmap image = Bitmap.createBitmap(racine.getWidth(), racine.getHeight(), Bitmap.Config.ARGB_8888);
		racine.draw(new Canvas(image));
		FileOutputStream sortie = new FileOutputStream(fichier);
		// Quality 100 is ignored for PNG, which is lossless.
		image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		sortie.close();
		System.out.println("-> " + fichier);
	}
}

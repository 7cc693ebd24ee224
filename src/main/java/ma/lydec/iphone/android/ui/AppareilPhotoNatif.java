package ma.lydec.iphone.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import ma.lydec.iphone.android.R;

/**
 * Shows a meter photo when a non-empty "positionVisionneuse" extra is passed. Otherwise it opens
 * the camera as soon as it is created and shows the returned image.
 */
public class AppareilPhotoNatif extends Activity 
implements View.OnClickListener {

	Uri imageUri;
	ImageView pictureView;
	TextView txtTitle;
	Button btQuitter;
	public static final  int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1024; 
	String numCompteur = "";
	String positionVisionneuse = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appareilphoto);			
		// findView must run before setButtonListeners, because the listener is attached to
		// btQuitter, which findView assigns. Both return this, so the calls can be chained.
		findView().setButtonListeners();

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			numCompteur = extras.getString("positionCompteur", "");		
			positionVisionneuse = extras.getString("positionVisionneuse", "");
		}

		// With no extras, or none under this key, the field is "", so the camera path is taken.
		if(positionVisionneuse.length()>0){
			setImage();
		}else{
			// Lancer l'appareil photo natif
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE );
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


	/**
	 * Association des listeners avec les composants de la vue
	 * @return AppareilPhotoNatif
	 */
	public AppareilPhotoNatif setButtonListeners() {
		btQuitter.setOnClickListener(this);	
		return this;
	}

	/**
	 * Association des composants de la vue avec la classe
	 * @return AppareilPhotoNatif
	 */
	public AppareilPhotoNatif findView() {
		pictureView = (ImageView) findViewById(R.id.pictureView);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		btQuitter = (Button) findViewById(R.id.bt_quitter);
		return this;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the capture started in onCreate is handled. A cancelled capture leaves the view and
		// title unchanged.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {          
				Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
				// The title follows the meter number, e.g. "Compteur_12.jpg" for numCompteur "12",
				// or "Compteur_.jpg" when no meter number was passed.
				pictureView.setImageBitmap(imageBitmap);	
				// Maj nom image
				txtTitle.setText("Compteur_" + numCompteur + ".jpg");
			}
		}
	}


	/**
	 * TODO Afficher le prise en cours
	 */
	public void setImage(){

	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v==btQuitter){
			AppareilPhotoNatif.this.finish();
		}
	}
}

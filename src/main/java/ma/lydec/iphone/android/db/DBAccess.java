/*
 * Creates the app's SQLite database file and, when the file is first created, builds its schema
 * and fills the network-points table. onCreate runs the SQL script held in a string resource, one
 * semicolon-separated piece at a time. It then reads the pipe-delimited PointsReseaux asset
 * through getStringFromAssetFile and convertStreamToString, turns each line into a Reseau and
 * hands it to insererReseau. insererReseau reuses the handle given to onCreate rather than opening
 * a new one. The version is fixed at 1, and onUpgrade only logs, so existing tables and rows are
 * left as they are.
 */
package ma.lydec.iphone.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.entite.Reseau;
import ma.lydec.iphone.android.util.Utile;

public class DBAccess extends SQLiteOpenHelper {

	Context context;
			
	public DBAccess(Context context) {
		// The file name and version 1 decide when onCreate runs: only when this file does not yet
		// exist on the device.
		super(context,  "ELydecDB.sqlite", null, 1);
		this.context= context;
		Log.i("DBAccess =====", "DBAccess");
	}

	/*
	 *  Definition de la structure des tables lors de le la création de la base de données
	 * */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String sql =  context.getString(R.string.script_db);
		Log.i("onCreate *****" , " onCreate Data Bases ");
		
		// Splitting on every ";" means no statement in the script may contain a semicolon inside a
		// literal or a trigger body, or it would be cut in two.
		String[] sqlBlock = sql.split(";");
		for (String sSqlBlock : sqlBlock) {
			sSqlBlock = sSqlBlock == null? "" : sSqlBlock;
			// Two adjacent semicolons yield an empty piece, which is skipped here. String.split
			// already drops trailing empty pieces.
			if (!sSqlBlock.equals("")) {
				db.execSQL(sSqlBlock);
			}
		}


		// These are declared outside the loop, and each line reassigns them before they are used.
		Double doubleLatitude = null; 
		Double doubleLongitude = null; 
		String linePaiement = getStringFromAssetFile(context, "PointsReseaux");
		// Each line is one point with fields in this order: direction code, direction label, point
		// code, point label, address, latitude, longitude, type. split drops trailing empty
		// fields, so a line whose type is empty has fewer than eight entries and makes onCreate
		// throw.
		String[] linesPointPaiement = linePaiement.split("\n");

		for (String lineP : linesPointPaiement) {

			// The pipe is escaped because split takes a regular expression.
			String[]  sqlItemsPoint = lineP.split("\\|");

			Log.i("line *** " , lineP);
			Reseau reseau = new Reseau();

			reseau.setCodeDirection ( Utile.strToInt(sqlItemsPoint[0]) );
			reseau.setLibDirection  ( sqlItemsPoint[1] );
			reseau.setCodePoint     ( Utile.strToInt(sqlItemsPoint[2]) );
			reseau.setLibPoint      ( sqlItemsPoint[3] );
			reseau.setAdresse       ( sqlItemsPoint[4] );

			if (sqlItemsPoint[5] != null )
				doubleLatitude =new Double( sqlItemsPoint[5].length() ==0 ? "0.0": sqlItemsPoint[5].replace(",", ".")); 
			if (sqlItemsPoint[6] != null)
				doubleLongitude =new Double( sqlItemsPoint[6].length() ==0 ? "0.0": sqlItemsPoint[6].replace(",", ".")); 

			reseau.setLatitude(Utile.microdegrees(doubleLatitude));
			reseau.setLongitude(Utile.microdegrees(doubleLongitude));
			
			reseau.setType          ( sqlItemsPoint[7] );

			// The boolean result is ignored, so a row that fails to insert does not stop the
			// remaining lines.
			insererReseau( reseau,  db);
		}
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.i("onUpgrade ******" , " onUpgrade Data Base ");

	}

	/*
	 * Insérer un Point réseau ds la table qui les stockent
	 * */
	public boolean insererReseau (Reseau pReseau, SQLiteDatabase db) {
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so true here
		// means no exception was raised, not that a row was added.
		try {
			ContentValues values = new ContentValues(); 

			values.put("code_direction" ,pReseau.getCodeDirection());
			values.put("lib_direction" ,pReseau.getLibDirection());
			values.put("code_point" ,pReseau.getCodePoint());
			values.put("lib_point" ,pReseau.getLibPoint());
			values.put("adresse" ,pReseau.getAdresse());
			values.put("latitude" ,pReseau.getLatitude());
			values.put("longitude" ,pReseau.getLongitude());
			values.put("type" ,pReseau.getType());

			db.insert("elydec_reseau", null, values);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * Fonction utilisée pour récupérer le texte des fichiers de type Ressource
	 * */
	String getStringFromAssetFile(Context context, String fichier){

		// Returns the whole asset as one string by opening it and passing the stream to
		// convertStreamToString, then closing it.
		AssetManager am = context.getAssets();

		InputStream ins = null;
		try {
			ins = am.open(fichier);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String sText =convertStreamToString(ins);

		try {
			ins.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sText;	
	}

	/*
	 * Fonction utilisée pour convertir l'Inputstream  en String
	 * */
	String convertStreamToString( InputStream  lecture){

		try {
			DataInputStream dta = new DataInputStream( lecture);

			// Reads the whole asset, sized by available(), until the buffer is full. The bytes are
			// decoded with the platform default charset. Returns null on IOException.
			byte[] text = new byte[ lecture.available()];

			dta.readFully(text);

			 // The stream is closed here as well as by getStringFromAssetFile.
			 lecture.close();

			return new String(text);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the news feeds server: a small working HTTP server on 127.0.0.1:80 (feeds.example
 * is mapped there by stubs/hosts). /news_war/Service?show=facebook|twitter|youtube answers the
 * JSON array of stubs/data/flux/<show>.json (the folder named by the system property stub.flux,
 * if set), any other feed, or one whose file is missing, is a 404; /images/<name>.png answers
 * stubs/data/images/<name>.png. Paths are relative to the working directory (the project root).
 */
public class ServeurFlux {

	private static boolean demarre;

	/**
	 * Starts the server once. Each Robolectric sandbox loads this class again, so a BindException
	 * means another copy already listens on port 80.
	 */
	public static synchronized void demarrer() {
		if (demarre)
			return;
		try {
			HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			serveur.createContext("/news_war/Service", ServeurFlux::flux);
			serveur.createContext("/images/", ServeurFlux::image);
			serveur.start();
		} catch (BindException e) {
			// déjà démarré par un autre chargeur de classes
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		demarre = true;
	}

	static void flux(HttpExchange echange) throws IOException {
		String requete = echange.getRequestURI().getQuery();
		String show = requete != null && requete.startsWith("show=") ? requete.substring(5) : "";
		File fichier = new File(System.getProperty("stub.flux", "stubs/data/flux"), show + ".json");
		if ((show.equals("facebook") || show.equals("twitter") || show.equals("youtube")) && fichier.isFile())
			repondre(echange, fichier, "application/json; charset=UTF-8");
		else
			repondre(echange, null, null);
	}

	static void image(HttpExchange echange) throws IOException {
		String nom = echange.getRequestURI().getPath().substring("/images/".length());
		File fichier = new File("stubs/data/images", nom);
		repondre(echange, nom.contains("/") || !fichier.isFile() ? null : fichier, "image/png");
	}

	/** Sends the file with status 200, or a 404 when fichier is null. */
	static void repondre(HttpExchange echange, File fichier, String type) throws IOException {
		if (fichier == null) {
			echange.sendResponseHeaders(404, -1);
			echange.close();
			return;
		}
		byte[] corps = Files.readAllBytes(fichier.toPath());
		echange.getResponseHeaders().set("Content-Type", type);
		echange.sendResponseHeaders(200, corps.length);
		try (OutputStream sortie = echange.getResponseBody()) {
			sortie.write(corps);
		}
	}
}

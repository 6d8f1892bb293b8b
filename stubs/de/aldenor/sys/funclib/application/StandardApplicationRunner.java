package de.aldenor.sys.funclib.application;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in für den Starter der Funktionsbibliothek: verbindet die Anwendung mit dem Stand-in-DaV
 * aus der Datei -datenverteiler=datei und reicht danach die Anweisungen der Standardeingabe an ihn
 * weiter.
 */
public class StandardApplicationRunner {

	public static void run(final StandardApplication anwendung, final String[] argumente) {
		try {
			final ArgumentList argumentList = new ArgumentList(argumente);
			anwendung.parseArguments(argumentList);
			final String datei = argumentList.fetchArgument("-datenverteiler").asString();
			final ClientDavConnection verbindung = new ClientDavConnection(
					new InputStreamReader(new FileInputStream(datei), StandardCharsets.UTF_8));
			anwendung.initialize(verbindung);
			verbindung.lesen(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		}
		catch (final Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}

/*
 * Starts the whole program once for the class against the example station, then watches the
 * switching images it publishes for sba.beispiel at asp.sbaSonderprogramm and
 * asp.sbaSonderprogrammSimu, through two receivers and through captured standard output. Tests
 * feed instructions to the shared connection to change the program set or its parameters. They
 * then poll with warten until the published state matches. Because the program and its state are
 * shared, a test that changes the set puts MENGE back before it ends.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.anweisungen;
import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.beschreibung;
import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.warten;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die Aufgaben der gestarteten Sonderprogramm-Schaltung an der Beispielstation. Das Programm läuft
 * einmal je JVM; jeder Test stellt die Menge der Sonderprogramme wieder her.
 */
public class SonderprogrammSchaltungTest {

	/**
	 * A menge instruction replaces the whole membership, so feeding this line restores the full
	 * set.
	 */
	private static final String MENGE = "menge sba.beispiel Sonderprogramme sp.zeitfenster sp.live1 sp.live2 sp.simu sp.vorlaeufig\n";

	private static final long TAG = 24 * 3600 * 1000L;

	/**
	 * Every dataset sent by a sender or source is printed, so the plain-text commands can be read
	 * from here.
	 */
	private static final ByteArrayOutputStream s_ausgabe = new ByteArrayOutputStream();

	private static ClientDavConnection s_verbindung;

	private static TestDaV.Empfaenger s_live;

	private static TestDaV.Empfaenger s_simu;

	@BeforeClass
	public static void starten() throws Exception {
		// Redirected before the program starts, so no output goes to the old stream; autoflush
		// keeps the buffer current while tests poll it.
		System.setOut(new PrintStream(s_ausgabe, true, StandardCharsets.UTF_8));
		s_verbindung = TestDaV.beispielstation();
		// Both receivers subscribe before initialize, so they see every dataset the program sends.
		s_live = new TestDaV.Empfaenger(s_verbindung, "sba.beispiel", "atg.sbaUeSchaltbild", "asp.sbaSonderprogramm", ReceiverRole.receiver());
		s_simu = new TestDaV.Empfaenger(s_verbindung, "sba.beispiel", "atg.sbaUeSchaltbild", "asp.sbaSonderprogrammSimu", ReceiverRole.receiver());
		final SonderprogrammSchaltung schaltung = new SonderprogrammSchaltung();
		schaltung.parseArguments(new ArgumentList(new String[] {"-datenverteiler=stubs/datenverteiler.txt", "-anlage=sba.beispiel"}));
		schaltung.initialize(s_verbindung);
	}

	/** @return die veröffentlichte Priorität der Anzeige, null wenn sie nicht geschaltet ist */
	private static String priorität(final TestDaV.Empfaenger empfaenger, final String anzeige) {
		// m_letzter is already set at subscription; its data are null for a dataset without data,
		// and the loop then returns null.
		final Data daten = empfaenger.m_letzter.getData();
		for (int i = 0; daten != null && i < daten.getArray("Anzeigen").getLength(); i++) {
			if (daten.getArray("Anzeigen").getItem(i).getReferenceValue("Anzeige").getValueText().equals(anzeige)) {
				return daten.getArray("Anzeigen").getItem(i).getUnscaledValue("Priorität").getValueText();
			}
		}
		return null;
	}

	private static String zustand(final String sonderprogramm) {
		// Subscribes a new receiver each time and reads the dataset handed over at subscription,
		// which is the current parameterSoll; the receiver stays subscribed afterwards.
		return new TestDaV.Empfaenger(s_verbindung, sonderprogramm, "atg.sonderprogramm", "asp.parameterSoll", ReceiverRole.receiver()).m_letzter
				.getData().getTextValue("Zustand").getValueText();
	}

	@Test
	public void startRegistriertQuellenUndSchaltet() throws Exception {
		warten("erste Schaltung", () -> s_live.m_letzter.getData() != null);
		for (final String aspekt : new String[] {"asp.sbaSonderprogramm", "asp.sbaSonderprogrammSimu"}) {
			// The program already holds both aspects as a source, so a second subscription for the
			// same key throws.
			assertThrows(OneSubscriptionPerSendData.class, () -> s_verbindung.subscribeSender(new SchaltbildSenden(s_verbindung),
					s_verbindung.getDataModel().getObject("sba.beispiel"), beschreibung(s_verbindung, "atg.sbaUeSchaltbild", aspekt),
					SenderRole.source()));
		}
	}

	@Test
	public void mengenänderungÄndertSchaltung() throws Exception {
		// Appends sp.neu to the end of the member list.
		anweisungen(s_verbindung, MENGE.replace("\n", " sp.neu\n"));
		// sp.neu is expected to take anzeige.1 with priority 20, above the 8 of sp.live2.
		warten("sp.neu schaltet anzeige.1", () -> "20".equals(priorität(s_live, "anzeige.1")));
		anweisungen(s_verbindung, MENGE);
		// Restoring the set removes sp.neu, so sp.live2 is expected to switch anzeige.1 again.
		warten("sp.live2 schaltet anzeige.1 wieder", () -> "8".equals(priorität(s_live, "anzeige.1")));
	}

	@Test
	public void zustandKommtAnParameterSollZurück() throws Exception {
		warten("sp.live1 Live", () -> zustand("sp.live1").equals("Live"));
		warten("sp.vorlaeufig Before", () -> zustand("sp.vorlaeufig").equals("Before"));
		warten("sp.simu Simu", () -> zustand("sp.simu").equals("Simu"));
	}

	@Test
	public void höherePrioritätGewinntUndOhneLiveKeineDaten() throws Exception {
		warten("sp.live2 (8) vor sp.live1 (5)", () -> "8".equals(priorität(s_live, "anzeige.1")));
		// sp.live1 hat für anzeige.2 keine Priorität: Prioritaet gibt 7, sp.zeitfenster hat 2
		warten("sp.live1 über Prioritaet", () -> "7".equals(priorität(s_live, "anzeige.2")));
		// Only sp.simu and sp.vorlaeufig are left, and the live aspect is expected to get a
		// dataset without data.
		anweisungen(s_verbindung, "menge sba.beispiel Sonderprogramme sp.simu sp.vorlaeufig\n");
		warten("Datensatz ohne Daten", () -> s_live.m_letzter.getData() == null);
		anweisungen(s_verbindung, MENGE);
		warten("wieder geschaltet", () -> "8".equals(priorität(s_live, "anzeige.1")));
	}

	@Test
	public void simulationNurAmSimuAspekt() throws Exception {
		// sp.simu shows only at the simulation aspect: it sets anzeige.2 to 9 there, while the
		// live aspect keeps the 7 that Prioritaet gives.
		warten("sp.simu an asp.sbaSonderprogrammSimu", () -> "9".equals(priorität(s_simu, "anzeige.2")));
		assertEquals("8", priorität(s_simu, "anzeige.1"));
		assertEquals("7", priorität(s_live, "anzeige.2"));
	}

	@Test
	public void befehlImKlartext() throws Exception {
		// Each expected line is searched for in the whole captured output, so it does not matter
		// which dataset printed it.
		warten("Wechseltext", () -> s_ausgabe.toString(StandardCharsets.UTF_8).contains("anzeige.2 Befehl '[3]'"));
		warten("Dynamischer Wechseltext", () -> s_ausgabe.toString(StandardCharsets.UTF_8).contains("anzeige.1 Befehl '-> [3]'"));
		warten("Anzeigeinhalt", () -> s_ausgabe.toString(StandardCharsets.UTF_8).contains("anzeige.2 Befehl 'inhalt.tempo60'"));
	}

	@Test
	public void zeitfensterVonBis() throws Exception {
		zeitfensterSetzen(-2 * TAG, -TAG);
		// A window that ended yesterday is expected to leave the state undefiniert.
		warten("abgelaufenes Zeitfenster nicht Live", () -> zustand("sp.zeitfenster").equals("undefiniert"));
		zeitfensterSetzen(-TAG, TAG);
		warten("Zeitfenster von gestern bis morgen Live", () -> zustand("sp.zeitfenster").equals("Live"));
	}

	private static void zeitfensterSetzen(final long von, final long bis) throws Exception {
		// Formats in the default time zone; offsets are relative to the current time, because the
		// running program checks against the real clock.
		final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		final long jetzt = System.currentTimeMillis();
		// Only the two window paths change; the parameter block starts from a copy of the current
		// parameters and is published when lesen reaches the end of the input.
		anweisungen(s_verbindung, "parameter sp.zeitfenster atg.sonderprogramm\nZeitbereichVon.von=" + format.format(new Date(jetzt + von))
				+ "\nZeitbereichBis.bis=" + format.format(new Date(jetzt + bis)) + "\n");
	}
}

/*
 * Checks the time rules of SonderprogrammDaten without any connection. It covers whether an
 * instant is valid under the start and end switches and the von/bis window, and the hour, weekday
 * and month selections. Each case builds its data through init and the setters and checks one
 * instant at or near the fixed JETZT.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/**
 * Die Zeitregeln, auf denen der Zustand eines Sonderprogramms beruht.
 */
public class SonderprogrammDatenTest {

	/** Mittwoch, 11. März 2026, 14:30 */
	private static final long JETZT = new GregorianCalendar(2026, GregorianCalendar.MARCH, 11, 14, 30).getTimeInMillis();

	/**
	 * One day in milliseconds, used to move instants relative to JETZT.
	 */
	private static final long TAG = 24 * 3600 * 1000L;

	/**
	 * The start switches come with von and the end switches with bis; where a switch decides the
	 * case, the matching time is passed as 0.
	 */
	private static SonderprogrammDaten zeitbereich(final String abSofort, final String vorläufigNicht, final long von,
			final String bisJetzt, final String bisAufWeiteres, final long bis) {
		final SonderprogrammDaten daten = new SonderprogrammDaten(null);
		daten.init();
		daten.setAbSofort(abSofort);
		daten.setVorlaeufigNicht(vorläufigNicht);
		daten.setVon(von);
		daten.setBisJetzt(bisJetzt);
		daten.setBisAufWeiteres(bisAufWeiteres);
		daten.setBis(bis);
		return daten;
	}

	/** @return anzahl mal "Nein", an der Stelle ja "Ja" */
	private static List<String> auswahl(final int anzahl, final int ja) {
		// For example, auswahl(7, 2) gives Nein, Nein, Ja, Nein, Nein, Nein, Nein; ja must be
		// below anzahl, or set throws.
		final List<String> auswahl = new ArrayList<String>(Collections.nCopies(anzahl, "Nein"));
		auswahl.set(ja, "Ja");
		return auswahl;
	}

	@Test
	public void zeitpunktNachDenSchaltern() {
		assertTrue(zeitbereich("Ja", "Nein", 0, "Nein", "Ja", 0).isZeitpunktGültig(JETZT));
		// VorlaeufigNicht set to Ja is expected to reject the instant, even though the end is
		// until further notice.
		assertFalse(zeitbereich("Nein", "Ja", 0, "Nein", "Ja", 0).isZeitpunktGültig(JETZT));
		// BisJetzt set to Ja is expected to end the range, even though AbSofort is Ja.
		assertFalse(zeitbereich("Ja", "Nein", 0, "Ja", "Nein", 0).isZeitpunktGültig(JETZT));
		assertTrue(zeitbereich("Ja", "Nein", 0, "Nein", "Nein", JETZT + TAG).isZeitpunktGültig(JETZT));
		assertTrue(zeitbereich("Nein", "Nein", JETZT - TAG, "Nein", "Ja", 0).isZeitpunktGültig(JETZT));
	}

	@Test
	public void zeitpunktImZeitfensterVonBis() {
		assertTrue(zeitbereich("Nein", "Nein", JETZT - TAG, "Nein", "Nein", JETZT + TAG).isZeitpunktGültig(JETZT));
		// The window ended one day before JETZT.
		assertFalse(zeitbereich("Nein", "Nein", JETZT - 2 * TAG, "Nein", "Nein", JETZT - TAG).isZeitpunktGültig(JETZT));
		// The window starts one day after JETZT.
		assertFalse(zeitbereich("Nein", "Nein", JETZT + TAG, "Nein", "Nein", JETZT + 2 * TAG).isZeitpunktGültig(JETZT));
	}

	@Test
	public void stundenWochentagsUndMonatsauswahl() {
		final SonderprogrammDaten daten = new SonderprogrammDaten(null);
		daten.init();
		daten.setBereichStunden("ganzer Tag");
		daten.setBereichWochentage("ganze Woche");
		daten.setBereichMonate("ganzes Jahr");
		// With every range set to its whole-period value, no single selection list is consulted.
		assertTrue(daten.isZeitbereichGültig(JETZT));

		daten.setBereichStunden("Auswahl");
		// Only index 14 is selected, which is JETZT's hour; one hour later falls at index 15,
		// which is Nein.
		daten.setStunden(auswahl(24, 14));
		assertTrue(daten.isStundenAuswahlGültig(JETZT));
		assertFalse(daten.isStundenAuswahlGültig(JETZT + 3600 * 1000L));

		// Montag zuerst: Mittwoch ist 2, Sonntag 6
		daten.setBereichWochentage("Auswahl");
		daten.setWochentage(auswahl(7, 2));
		assertTrue(daten.isWochentagsAuswahlGültig(JETZT));
		assertFalse(daten.isWochentagsAuswahlGültig(JETZT + 4 * TAG));
		daten.setWochentage(auswahl(7, 6));
		// Moving the single Ja to index 6 accepts the instant four days later, which the Wednesday
		// selection rejected.
		assertTrue(daten.isWochentagsAuswahlGültig(JETZT + 4 * TAG));

		daten.setBereichMonate("Auswahl");
		// Index 2 is JETZT's month when counting from zero; 31 days later falls in the following
		// month, whose entry is Nein.
		daten.setMonate(auswahl(12, 2));
		assertTrue(daten.isMonatsAuswahlGültig(JETZT));
		assertFalse(daten.isMonatsAuswahlGültig(JETZT + 31 * TAG));
	}
}

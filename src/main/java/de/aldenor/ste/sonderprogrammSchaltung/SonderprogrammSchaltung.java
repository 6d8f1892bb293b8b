/*
 * Runs as a standard application for the object named by -anlage. It resolves that pid and starts
 * a background thread that makes one pass about once a second. Each pass derives a time-based
 * status for every special program and sends changed states back to the program object as
 * parameters. When the program set reports a change, the pass also collects the pictures requested
 * by live and simulated programs, picks one per display by priority and publishes the result under
 * a live aspect and a simulation aspect. parseArguments must run before initialize, which reads
 * m_anlage, and the static connection and data model set in initialize are then shared with the
 * thread.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.ste.sbaSteuerung.lib.Prioritaet;
import de.aldenor.ste.sbaSteuerung.lib.Schaltbild;
import de.aldenor.sys.funclib.application.StandardApplication;
import de.aldenor.sys.funclib.application.StandardApplicationRunner;
import de.aldenor.sys.funclib.commandLineArgs.ArgumentList;
import de.aldenor.sys.funclib.debug.Debug;
import de.aldenor.sys.funclib.losb.exceptions.SenderException;
import de.aldenor.sys.funclib.operatingMessage.MessageSender;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SonderprogrammSchaltung implements StandardApplication {

	/**
	 * Statische Variablen
	 */

	private static Debug m_debug;

	/**
	 * Cast from the interface passed to initialize; it is static, so the polling thread and the
	 * helper methods share it.
	 */
	private static ClientDavConnection m_connection;

	/**
	 * Used to resolve pids to objects, aspects and attribute groups; it is only set once
	 * initialize has run.
	 */
	private static DataModel m_dataModel;

	/**
	 * Die uebergebene Anlage
	 */
	private String m_anlage;

	/**
	 * Die Anlage
	 */
	private SystemObject m_objektSBA;

	/**
	 * Kommunikation mit den Sonderprogrammen
	 */
	private Sonderprogramme m_sonderprogramme;

	/**
	 * Winning picture per display pid for the live aspect; it is cleared and rebuilt on every pass
	 * in which the program set reports a change.
	 */
	protected HashMap<String, Schaltbild> m_schaltbildAnzeigenErgebnis = new HashMap<String, Schaltbild>();

	/**
	 * Winning picture per display pid for the simulation aspect; it is rebuilt alongside the live
	 * map from candidates that include live programs.
	 */
	protected HashMap<String, Schaltbild> m_schaltbildAnzeigenErgebnisSimu = new HashMap<String, Schaltbild>();

	/**
	 * Prioritäten
	 */
	private Prioritaet m_prio;

	/**
	 * Senden
	 */
	private SchaltbildSenden m_senden;

	/**
	 * Live pictures are published under this aspect. It is also stamped on every candidate built
	 * in schaltbildVectorAnzeigenÜbernehmen, including candidates for the simulation map, and
	 * bestimmePrioAnzeige hands it to the priority lookup.
	 */
	private final String m_aspektSenden = "asp.sbaSonderprogramm";

	/**
	 * Simulated pictures are published under this aspect.
	 */
	private final String m_aspektSendenSimu = "asp.sbaSonderprogrammSimu";

	/**
	 * Both sender registrations and both publications use this one attribute group.
	 */
	private final String m_attributgruppeSenden = "atg.sbaUeSchaltbild";

	public void initialize(final ClientDavInterface cdi) throws Exception {
		/**
		 * Verbindung speichern
		 */
		m_connection = (ClientDavConnection) cdi;

		/**
		 * Datenmodell
		 */
		m_dataModel = m_connection.getDataModel();

		MessageSender.getInstance().setApplicationLabel("SonderprogrammGenerator");
		System.out.println("SonderprogrammGenerator für Anlage " + m_anlage + " gestartet");

		// An empty -anlage leaves m_objektSBA null, so the check below ends the process.
		if (m_anlage.length() > 0) {
			/**
			 * Objekte, für die Daten ermittelt werden sollen
			 */
			m_objektSBA = m_dataModel.getObject(m_anlage);
		}

		if (m_objektSBA == null) {
			System.out.println("SonderprogrammGenerator für Anlage " + m_anlage + " konnte nicht gestartet werden");
			// Ends the process when -anlage is empty or the given pid does not resolve to an object.
			System.exit(0);
		}

		/**
		 * Prioritaet initialisieren
		 */
		m_prio = new Prioritaet(m_connection, m_objektSBA);

		/**
		 * Allg. Klasse zum Senden von Sonderprogrammschaltbildern
		 */
		m_senden = new SchaltbildSenden(m_connection);

		/**
		 * Anmelden zum Senden der Schaltbilder
		 */
		m_senden.datenAmDavAnmelden(m_objektSBA, m_attributgruppeSenden, m_aspektSenden);
		// Both aspects are registered before the thread starts, because any pass can publish to
		// either of them.
		m_senden.datenAmDavAnmelden(m_objektSBA, m_attributgruppeSenden, m_aspektSendenSimu);

		/**
		 * Sonderprogramme erfassen
		 */
		m_sonderprogramme = new Sonderprogramme(m_connection, m_objektSBA.getPid());

		/**
		 * Daten erzeugen
		 */
		final Thread thread = new Thread(new SonderprogrammSchaltungThread());
		// Welcher Thread versendet
		thread.setName(this.getClass().getName() + " " + new Date());
		// The started thread loops forever, and initialize returns right after starting it.
		thread.start();
	}

	public static void main(final String[] args) {
		// Standard Aufruf für API-Klassen
		StandardApplicationRunner.run(new SonderprogrammSchaltung(), args);
	}

	/**
	 * Runs before initialize. The -anlage value stored here is required there, and an empty value
	 * makes initialize exit.
	 */
	public void parseArguments(final ArgumentList argumentList) throws Exception {
		m_debug = Debug.getLogger();
		m_debug.fine("argumentList = " + argumentList);
		m_anlage = argumentList.fetchArgument("-anlage=").asString();
		m_debug.info("Anlage " + m_anlage);
	}

	/** Thread zur periodischen Auswertung der Sonderprogramme */
	public class SonderprogrammSchaltungThread implements Runnable {

		/**
		 * Sonderprogramme ansteuern und Schaltungsaufträge ableiten
		 * @see java.lang.Runnable#run()
		 */
		public void run() {

			/**
			 * Endlos versenden
			 */
			while (true) {
				// initialize assigns this field before it starts the thread, so the check only
				// guards the loop body.
				if (m_sonderprogramme != null) {
					/**
					 * Vektoren der Schalteintraege initialisieren
					 */
					final HashMap<String, Vector<Schaltbild>> vAnzeigen = new HashMap<String, Vector<Schaltbild>>();
					final HashMap<String, Vector<Schaltbild>> vAnzeigenSimu = new HashMap<String, Vector<Schaltbild>>();

					/**
					 * Periodisch prüfen, ob sich der Status der Sonderprogramme geändert hat. Daten dann ans
					 * Sonderprogramm versenden!
					 */
					if (m_sonderprogramme.isInitialisert()) {

						final List<DynamicObject> sonderprogrammListe = m_sonderprogramme.getSonderprogrammListe();
						if (sonderprogrammListe != null) {

							for (int i = 0; i < sonderprogrammListe.size(); i++) {

								final DynamicObject objSonderprogramm = sonderprogrammListe.get(i);

								final Sonderprogramm sonderprogramm = m_sonderprogramme.getSonderprogramm(objSonderprogramm
										.getPid());
								if (sonderprogramm != null) {
									final SonderprogrammDaten sonderprogrammDaten = sonderprogramm.getSonderprogrammDaten();
									if (sonderprogrammDaten != null) {
										/**
										 * Status des Sonderprogrammes ermitteln
										 */
										final int status = sonderprogrammStatusErmitteln(sonderprogrammDaten);
										// Captured before sonderprogrammStatusAuswerten rewrites
										// the state, so that a failed send can restore it and the
										// next pass sees the change again.
										final String zustandVorher = sonderprogrammDaten.getZustand();

										/**
										 * Prüfen, ob der Sonderprogrammstatus geändert wurde
										 */
										final boolean änderung = sonderprogrammStatusAuswerten(sonderprogrammDaten, status);

										if (änderung) {
											/**
											 * Geänderte Daten am Sonderprogramm setzen
											 */
											sonderprogramm.setSonderprogrammDaten(sonderprogrammDaten);
											/**
											 * Sonderprogrammdatensatz auf neuen Stand updaten, wenn er geändert ist
											 */
											final Data sonderprogrammDatensatz = sonderprogramm.sonderprogrammDatensatzAktualisieren();

											if (sonderprogrammDatensatz != null) {
												// The updated record is sent under
												// atg.sonderprogramm with asp.parameterVorgabe.
												final Aspect aspekt = m_dataModel.getAspect("asp.parameterVorgabe");
												final AttributeGroup atg = m_dataModel.getAttributeGroup("atg.sonderprogramm");
												final DataDescription datenbeschreibung = new DataDescription(atg, aspekt);
												try {
													System.out.println(objSonderprogramm.getPid() + " Neue Daten versenden Status "
															+ status);
													// Sends the refreshed record to the program object
													// itself with a timeout of 60000 ms. Only a
													// SenderException is caught, and it restores the
													// previous state.
													SimpleSenderMitWartenAufParametrierung.sendWait(m_connection,
															objSonderprogramm,
															datenbeschreibung,
															sonderprogrammDatensatz,
															60000L); // Timeout in ms
												}
												catch (final SenderException e) {
													e.printStackTrace();
													// Nicht gesendet: im nächsten Durchlauf erneut versuchen
													sonderprogrammDaten.setZustand(zustandVorher);
												}
											}
										}
									}
								}
							}

							// ueber update
							if (m_sonderprogramme.isÄnderungVorhanden()) {
								/**
								 * Anzeigen ermitteln
								 */
								for (int i = 0; i < sonderprogrammListe.size(); i++) {
									final DynamicObject objSonderprogramm = sonderprogrammListe.get(i);
									final Sonderprogramm sonderprogramm = m_sonderprogramme.getSonderprogramm(objSonderprogramm
											.getPid());
									if (sonderprogramm != null) {
										final SonderprogrammDaten sonderprogrammDaten = sonderprogramm.getSonderprogrammDaten();
										if (sonderprogrammDaten != null) {
											// A switch request is collected only in state Live,
											// and then into both maps, so the simulation result
											// also contains live programs. Without a switch
											// request, a simulation request in state Simu feeds
											// only the simulation map.
											if (sonderprogrammDaten.isSchaltanforderung()) {
												if (sonderprogrammDaten.getZustand().equals("Live")) {
													System.out.println("Sonderprogramm " + objSonderprogramm.getPid() + " schalten");
													// Called once per map so that each map gets its own
													// Schaltbild objects.
													// anzeigenSonderprogrammBestimmen writes priorities
													// into the winners, and shared objects would let one
													// map's selection alter the other's.
													schaltbildVectorAnzeigenÜbernehmen(sonderprogrammDaten.getSchaltbild(), vAnzeigen);
													schaltbildVectorAnzeigenÜbernehmen(sonderprogrammDaten.getSchaltbild(),
															vAnzeigenSimu);
												}
											}
											else {
												/**
												 * Sonderprogramm simulieren
												 */
												if (sonderprogrammDaten.isSimulationsanforderung()) {
													if (sonderprogrammDaten.getZustand().equals("Simu")) {
														System.out.println("Sonderprogramm " + objSonderprogramm.getPid() + " simulieren");
														schaltbildVectorAnzeigenÜbernehmen(sonderprogrammDaten.getSchaltbild(),
																vAnzeigenSimu);
													}
												}
											}
										}
									}
								}

								// Clearing first makes the selection start without entries, so
								// only this pass's candidates count.
								m_schaltbildAnzeigenErgebnis.clear();

/**
 * Sonderprogramme
 */
								m_schaltbildAnzeigenErgebnis = anzeigenSonderprogrammBestimmen(vAnzeigen, m_schaltbildAnzeigenErgebnis);

								// With no winner at all, null is passed to schaltbildToDav instead
								// of a built record.
								if (m_schaltbildAnzeigenErgebnis.size() != 0) {
									System.out.println(m_objektSBA.getPid() + " Schaltbilddaten Sonderprogramme über DaV ("
											+ m_aspektSenden + ") publizieren");
									final Data data = m_senden.atgSchaltbildErzeugen(m_schaltbildAnzeigenErgebnis);
									m_senden.schaltbildToDav(m_objektSBA, data, m_aspektSenden);
								}
								else {
									m_senden.schaltbildToDav(m_objektSBA, null, m_aspektSenden);
								}

/**
 * Sonderprogramme (Simu)
 */
								m_schaltbildAnzeigenErgebnisSimu.clear();

								m_schaltbildAnzeigenErgebnisSimu = anzeigenSonderprogrammBestimmen(vAnzeigenSimu,
										m_schaltbildAnzeigenErgebnisSimu);

								if (m_schaltbildAnzeigenErgebnisSimu.size() != 0) {
									System.out.println(m_objektSBA.getPid() + " Schaltbilddaten Sonderprogramme (Simu) über DaV ("
											+ m_aspektSenden + ") publizieren");
									final Data data = m_senden.atgSchaltbildErzeugen(m_schaltbildAnzeigenErgebnisSimu);
									m_senden.schaltbildToDav(m_objektSBA, data, m_aspektSendenSimu);
								}
								else {
									m_senden.schaltbildToDav(m_objektSBA, null, m_aspektSendenSimu);
								}

							}
						}
					}
				}
				// The sleep also runs on idle passes, so passes start about once per second plus
				// the time each pass takes.
				sleepMillis(1000);
			}
		}
	}

	/**
	 * Status des Sonderprogramms auswerten
	 * 
	 * @param sonderprogrammDaten
	 *            Daten des Sonderprogrammes.
	 * @param status
	 *            neuer Status
	 * @return true, wenn sich der Status geändert hat, sonst false
	 */
	private boolean sonderprogrammStatusAuswerten(final SonderprogrammDaten sonderprogrammDaten, final int status) {
		boolean änderung = false;
		// Maps the numeric status to a state string, writes it into the data and reports whether
		// the string changed.
		switch (status) {
		case 1:
			// Live is entered only from these five states; any other current value, including Live
			// itself, yields no change.
			if (sonderprogrammDaten.getZustand().equals("Wait")
					|| sonderprogrammDaten.getZustand().equals("Before")
					|| sonderprogrammDaten.getZustand().equals("Expire")
					|| sonderprogrammDaten.getZustand().equals("Simu")
					|| sonderprogrammDaten.getZustand().equals("undefiniert")) {
				änderung = true;
				sonderprogrammDaten.setZustand("Live");
			}
			break;
		case 4:
			if (!sonderprogrammDaten.getZustand().equals("Wait")) {
				änderung = true;
				sonderprogrammDaten.setZustand("Wait");
			}
			break;
		case 2:
			if (!sonderprogrammDaten.getZustand().equals("Before")) {
				änderung = true;
				sonderprogrammDaten.setZustand("Before");
			}
			break;
		case 3:
			if (!sonderprogrammDaten.getZustand().equals("Expire")) {
				änderung = true;
				sonderprogrammDaten.setZustand("Expire");
			}
			break;
		// Status 0 and any unknown value land here: the state becomes Simu when a simulation is
		// requested, otherwise undefiniert.
		default:
			if (sonderprogrammDaten.isSimulationsanforderung()) {
				if (!sonderprogrammDaten.getZustand().equals("Simu")) {
					änderung = true;
					sonderprogrammDaten.setZustand("Simu");
				}
			}
			else {
				if (!sonderprogrammDaten.getZustand().equals("undefiniert")) {
					änderung = true;
					sonderprogrammDaten.setZustand("undefiniert");
				}
			}
			break;
		}
		return änderung;
	}

	/**
	 * Sonderprogrammstatus auf Basis der Zeitparameter bestimmen
	 * 
	 * @param sonderprogrammDaten
	 *            Daten des Sonderprogrammes
	 * @return Sonderprogrammstatus (0 = kein Status, 1 = Live, 2 = Before, 3 = Expire, 4 = Wait)
	 */
	private int sonderprogrammStatusErmitteln(final SonderprogrammDaten sonderprogrammDaten) {
		// Stays 0 when the data is null or when isZeitpunktGültig rejects the current time.
		int status = 0;

		// Set when the time parameters place now inside an allowed period; later checks in this
		// method can reset it to false.
		boolean zeitraumAusParametern = false;

		final GregorianCalendar zeitstempelJetzt = new GregorianCalendar();
		if (sonderprogrammDaten != null) {
			// Wenn das Programm vorlaeufig nicht aktiv oder Bis Jetzt ist
			if (sonderprogrammDaten.getVorlaeufigNicht().equals("Ja")
					|| sonderprogrammDaten.getBisJetzt().equals("Ja")) {
				// Inside this branch the result reduces to 2 when VorlaeufigNicht is Ja and
				// otherwise 3, since BisJetzt must then be Ja and cannot equal Nein. Example:
				// VorlaeufigNicht Nein with BisJetzt Ja gives 3.
				return (sonderprogrammDaten.getVorlaeufigNicht().equals("Ja")
						|| sonderprogrammDaten.getBisJetzt().equals("Nein")) ? 2 : 3;
			}

			// Liegeszeitraum fuer Schaltzeit gueltig?
			if (sonderprogrammDaten.isZeitpunktGültig(zeitstempelJetzt.getTimeInMillis())) {
				// Example: with AbSofort and BisAufWeiteres both Ja and Von and Bis both 0, no
				// later check changes anything. The result is then 1 with a switch request and a
				// valid time range, 4 with a switch request outside that range, and 0 without a
				// switch request.
				if (sonderprogrammDaten.getAbSofort().equals("Ja")
						&& sonderprogrammDaten.getBisAufWeiteres().equals("Ja")) {
					/**
					 * Sonderprogramm wartet unbefristet
					 */
					zeitraumAusParametern = true;
					status = 4;
				}
				// A value of 0 means the limit is not set. Example: with Von 1000 and Bis 2000,
				// now 1500 lies inside; now 500 gives 2 and now 2500 gives 3, and in both cases
				// the flag is still set.
				if (sonderprogrammDaten.getVon() != 0 && sonderprogrammDaten.getBis() != 0) {
					// Liegt aktueller Zeitpunkt innerhalb von Von und Bis?
					if ((sonderprogrammDaten.getVon() <= zeitstempelJetzt.getTimeInMillis()) && (sonderprogrammDaten.getBis() >= zeitstempelJetzt
							.getTimeInMillis())) {
						zeitraumAusParametern = true;
					}
					else {
						/**
						 * Vor oder hinter dem Zeitraum
						 */
						if ((sonderprogrammDaten.getVon() > zeitstempelJetzt.getTimeInMillis()) && (sonderprogrammDaten.getBis() >= zeitstempelJetzt
								.getTimeInMillis())) {
							status = 2;
						}
						if ((sonderprogrammDaten.getVon() < zeitstempelJetzt.getTimeInMillis()) && (sonderprogrammDaten.getBis() < zeitstempelJetzt
								.getTimeInMillis())) {
							status = 3;
						}
						zeitraumAusParametern = true;
					}
				}
				// These checks run in order, so a later block overwrites the status and the flag
				// set by an earlier one.
				if (sonderprogrammDaten.getAbSofort().equals("Ja")) {
					// AbSofort ist gesetzt und Bis ist gesetzt
					if (sonderprogrammDaten.getBis() != 0) {
						if (sonderprogrammDaten.getBis() >= zeitstempelJetzt.getTimeInMillis()) {
							zeitraumAusParametern = true;
						}
						else {
							if (sonderprogrammDaten.getBis() < zeitstempelJetzt.getTimeInMillis()) {
								status = 3;
							}
							zeitraumAusParametern = false;
						}
					}
				}
				if (sonderprogrammDaten.getBisAufWeiteres().equals("Ja")) {
					// BisAufWeiteres ist gesetzt und Von ist gesetzt
					if (sonderprogrammDaten.getVon() != 0) {
						if (sonderprogrammDaten.getVon() <= zeitstempelJetzt.getTimeInMillis()) {
							zeitraumAusParametern = true;
						}
						else {
							if (sonderprogrammDaten.getVon() > zeitstempelJetzt.getTimeInMillis()) {
								status = 2;
							}
							zeitraumAusParametern = false;
						}
					}
				}

				// When the flag is set, the status from above becomes 1 if there is a switch
				// request and isZeitbereichGültig holds, and 0 if there is no switch request. With
				// a switch request outside the valid range, it keeps its earlier value.
				if (zeitraumAusParametern) {
					if (sonderprogrammDaten.isSchaltanforderung()) {
						if (sonderprogrammDaten.isZeitbereichGültig(zeitstempelJetzt.getTimeInMillis())) {
							/**
							 * Sonderprogramm aktivieren
							 */
							status = 1;
						}
					}
					else {
						/**
						 * Nur am Screen simulieren. Wirklch relevant ist nur LIVE
						 */
						status = 0;
					}
				}
			}
		}
		return status;
	}

	/**
	 * An interrupt is printed and swallowed, so the polling loop keeps running.
	 */
	private void sleepMillis(final long ms) {
		try {
			Thread.sleep(ms);
		}
		catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks one Schaltbild per display from all candidates. The highest priority wins; on equal
	 * priority the earlier entry stays. Entries with priority -1 on either side are skipped with a
	 * log line; a display pid that does not resolve is left out. Existing entries in the passed map
	 * act as the starting point, and the same map is returned.
	 */
	protected HashMap<String, Schaltbild> anzeigenSonderprogrammBestimmen(
			final HashMap<String, Vector<Schaltbild>> vAnzeigen,
			HashMap<String, Schaltbild> schaltbildAnzeigenErgebnis) {

		try {
			final Object[] anzeigen = vAnzeigen.keySet().toArray();

			for (int i = 0; i < anzeigen.length; i++) {
				final String anzeige = (String) anzeigen[i];

				final SystemObject objAnzeige = m_dataModel.getObject(anzeige);
				// Eine Anzeige, die es nicht gibt, kann nicht geschaltet werden
				if (objAnzeige == null) {
					continue;
				}

				final Vector<Schaltbild> vSchaltbilder = vAnzeigen.get(anzeige);

				/**
				 * Erstes Bild zunächst setzen
				 */
				Schaltbild schaltbild2 = schaltbildAnzeigenErgebnis.get(anzeige);
				// Without a prior entry, a placeholder with no picture text is stored, so the
				// first candidate below replaces it without any priority comparison.
				if (schaltbild2 == null) {
					schaltbild2 = new Schaltbild();
					final int prio = bestimmePrioAnzeige(anzeige, schaltbild2);
					schaltbild2.setPriorität(prio);
					schaltbild2.setPrioritätErg(prio);
					schaltbildAnzeigenErgebnis.put(anzeige, schaltbild2);
				}

				/**
				 * Alle Einträge für die Anzeige durchlaufen
				 */
				for (int j = 0; j < vSchaltbilder.size(); j++) {
					final Schaltbild schaltbild1 = vSchaltbilder.get(j);

					// A winner without picture text is replaced by the candidate outright, with no
					// priority check. So a candidate whose picture text stayed null gives way to
					// the next one.
					if (schaltbild2.getSchaltbild() == null) {
						// The winner is the candidate object itself, and its priority fields are
						// overwritten with the looked-up value.
						schaltbild2 = schaltbild1;
						final int prio = bestimmePrioAnzeige(anzeige, schaltbild2);
						schaltbild2.setPriorität(prio);
						schaltbild2.setPrioritätErg(prio);
						schaltbildAnzeigenErgebnis.put(anzeige, schaltbild2);
					}
					else {
						final int prioBild1 = bestimmePrioAnzeige(anzeige, schaltbild1);
						final int prioBild2 = bestimmePrioAnzeige(anzeige, schaltbild2);

						// -1 means bestimmePrioAnzeige found no priority; the comparison is then
						// skipped and the current winner stays. Example: against a winner with
						// priority 3, a candidate with 5 replaces it, but one with 3 does not.
						if ((prioBild1 != -1) && (prioBild2 != -1)) {
							/**
							 * Bei gleichen Prioritäten: keine Änderung
							 */
							if (prioBild1 > prioBild2) {
								schaltbild2 = schaltbild1;
								schaltbild2.setPriorität(prioBild1);
								schaltbild2.setPrioritätErg(prioBild1);
								schaltbildAnzeigenErgebnis.put(anzeige, schaltbild2);
							}
						}
						else {
							System.out.println("anzeigenSonderprogrammBestimmen ->  Objekt " + objAnzeige.getPid() + " Bild 1 "
									+ schaltbild1.getSchaltbild() + " Bild 2 " + schaltbild2.getSchaltbild() + " Keine Priorität gefunden!");
						}
					}
				}
			}
		}
		catch (final RuntimeException e) {
			// A runtime failure ends the selection early; the entries chosen so far are still
			// returned in the same map.
			e.printStackTrace();
		}
		return schaltbildAnzeigenErgebnis;
	}

	/**
	 * Expands one program's picture data, an array of switch entries that each hold an array of
	 * displays, into one Schaltbild per display. Each is appended to vAnzeigen under the display
	 * reference's text; null data adds nothing.
	 */
	public void schaltbildVectorAnzeigenÜbernehmen(final Data datenSonderprogramm,
			final HashMap<String, Vector<Schaltbild>> vAnzeigen) {

		if (datenSonderprogramm != null) {
			/**
			 * Schalteintraege
			 */
			for (int i = 0; i < datenSonderprogramm.asArray().getLength(); i++) {
				final Data schalteintrag = datenSonderprogramm.asArray().getItem(i);

				/**
				 * Anzeigen des Schalteintrages
				 */
				final int nbAnzeigen = schalteintrag.getArray("Anzeigen").getLength();

				for (int j = 0; j < nbAnzeigen; j++) {
					final Data anzeige = schalteintrag.getArray("Anzeigen").getItem(j);

					final String anzeigeName = anzeige.getReferenceValue("Anzeige").getValueText();

					Vector<Schaltbild> vSchaltbilder = vAnzeigen.get(anzeigeName);
					if (vSchaltbilder == null) {
						vSchaltbilder = new Vector<Schaltbild>();
						vAnzeigen.put(anzeigeName, vSchaltbilder);
					}

					final Schaltbild schaltbild = new Schaltbild();
					schaltbild.setNotwendig(anzeige.getScaledValue("notwendig").getValueText());
					schaltbild.setAspekt(m_aspektSenden);
					// -1 marks a missing or non-numeric priority, which makes bestimmePrioAnzeige
					// look the priority up later.
					int prio = -1;
					if (anzeige.getUnscaledValue("Priorität").isNumber()) {
						prio = anzeige.getUnscaledValue("Priorität").intValue();
					}
					schaltbild.setPriorität(prio);
					schaltbild.setQuelle(anzeige.getReferenceValue("Quelle").getValueText());
					schaltbild.setProgrammstatus(anzeige.getScaledValue("Programmstatus").getValueText());
					schaltbild.setSchaltbildDaten(anzeige.getItem("Schaltbild"));
					schaltbild.setBlinken(anzeige.getItem("Schaltbild").getScaledValue("Blinken").getValueText());
					// Blinktakt stays -1 when the value is not a number.
					float blinktakt = -1;
					if (anzeige.getItem("Schaltbild").getScaledValue("Blinktakt").isNumber()) {
						blinktakt = anzeige.getItem("Schaltbild").getScaledValue("Blinktakt").floatValue();
					}
					schaltbild.setBlinktakt(blinktakt);

					String sSchaltbild = null;
					// The picture text is chosen in order: the AnzeigeInhalt reference if its id
					// is not 0, else Wechseltext under the same rule, else the joined Zeichenname
					// texts of the dynamic change text. If all of these yield nothing, the text
					// stays null and setSchaltbildTyp is not called.
					if (anzeige.getItem("Schaltbild").getReferenceValue("AnzeigeInhalt").getId() != 0) {
						sSchaltbild = anzeige.getItem("Schaltbild").getReferenceValue("AnzeigeInhalt").getValueText();
						schaltbild.setSchaltbildTyp("AnzeigeInhalt");
					}
					if (sSchaltbild == null) {
						if (anzeige.getItem("Schaltbild").getReferenceValue("Wechseltext").getId() != 0) {
							sSchaltbild = anzeige.getItem("Schaltbild").getReferenceValue("Wechseltext").getValueText();
							schaltbild.setSchaltbildTyp("Wechseltext");
						}
						if (sSchaltbild == null) {
							/**
							 * Dynamischer Wechseltext
							 */
							final StringBuffer sb = new StringBuffer();
							final int nbReferenzen = anzeige.getItem("Schaltbild").getItem("DynamischerWechseltext")
									.getReferenceArray("Textdefinition").getLength();
							for (int k = 0; k < nbReferenzen; k++) {
								final String zeichen = anzeige.getItem("Schaltbild").getItem("DynamischerWechseltext")
										.getReferenceArray("Textdefinition").getReferenceValue(k).getValueText();
								// Each referenced character object is resolved by pid, and the
								// Zeichenname from its atg.zeichen configuration data is appended;
								// empty names are skipped. Example: two references whose names are
								// X and Y give XY.
								final SystemObject objZeichen = m_dataModel.getObject(zeichen);
								final Data datenZeichen = objZeichen.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen"));
								final String zeichenText = datenZeichen.getTextValue("Zeichenname").getValueText();
								if (zeichenText.length() > 0) {
									sb.append(zeichenText);
								}
							}
							if (sb.length() > 0) {
								sSchaltbild = sb.toString();
								schaltbild.setSchaltbildTyp("DynamischerWechseltext");
							}
						}
					}
					schaltbild.setSchaltbild(sSchaltbild);
					vSchaltbilder.add(schaltbild);
				}
			}
		}
	}

	/**
	 * Returns the priority of a picture on a display. It uses the picture's own stored value
	 * first, then the lookup by aspect and picture text, then the lookup by display and picture
	 * text. It returns -1 for a null picture or when every source yields -1.
	 */
	private int bestimmePrioAnzeige(final String anzeige, final Schaltbild schaltbild) {
		int prio = -1;

		if (schaltbild == null) {
			return prio;
		}

		prio = schaltbild.getPriorität();
		if (prio == -1) {
			prio = m_prio.getPrioAspekt(schaltbild.getAspekt(), schaltbild.getSchaltbild());
			if (prio == -1) {
				prio = m_prio.bestimmePrioWvzInhaltAnzeige(anzeige, schaltbild.getSchaltbild());
			}
		}
		return prio;
	}

}

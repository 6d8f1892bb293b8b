package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.MutableSet;
import de.aldenor.dav.daf.main.config.MutableSetChangeListener;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Verwaltung der Sonderprogramm-Objekte des Datenverteilers
 */
public class Sonderprogramme implements MutableSetChangeListener, INeueDatenListener {

	/**
	 * These fields are static, so each new instance overwrites the logger, connection and data
	 * model for all instances.
	 */
	private static Debug m_debug;

	/** Verbindung zum Datenverteiler */
	private static ClientDavConnection m_connection;

	/** Datenmodell auf den Konfigurationsdaten */
	private static DataModel m_dataModel;

	/** Systembetrachtungsatom der Sonderprogramm Schaltung */
	private ConfigurationObject m_sba;

	private List<DynamicObject> m_sonderprogramme;

	private boolean m_initialisiert = false;

	private HashMap<String, Sonderprogramm> m_hashMapDerSonderprogramme = new HashMap<String, Sonderprogramm>();

	/** Veränderung in der Liste der Sonderprogramme (neu, gelöscht) */
	private boolean m_aenderungSonderprogrammListe = false;

	/** Neue Datensätze in den Sonderprogrammen */
	private boolean m_aenderungSonderprogammDaten = false;

	/**
	 * Standardkonstruktor
	 * 
	 * @param connection
	 *            Verbindung zum Datenverteiler
	 * @param sbaPid
	 *            Pid des Systembetrachtungsatoms der Sonderprogramm Schaltung
	 */
	public Sonderprogramme(ClientDavConnection connection, String sbaPid) {
		m_debug = Debug.getLogger();
		m_connection = connection;
		m_dataModel = m_connection.getDataModel();

		m_sonderprogramme = new ArrayList<DynamicObject>();

		// With a null sbaPid, nothing is loaded and isInitialisert stays false. A non-null sbaPid
		// must name a ConfigurationObject with a mutable set "Sonderprogramme".
		if (sbaPid != null) {
			m_sba = (ConfigurationObject) m_dataModel.getObject(sbaPid);

			// The change listener is registered before the initial load. An update arriving during
			// the load is absorbed by the contains check when adding.
			m_sba.getMutableSet("Sonderprogramme").addChangeListener(this);

			sonderprogrammObjekteBestimmen();

			m_initialisiert = true;
		}

		System.out.println("Verwaltung der Sonderprogramme initialisiert (" + m_initialisiert + ")");
	}

	public void update(MutableSet aenderung, SystemObject[] hinzugekommen, SystemObject[] entfernt) {
		// Removals are handled before additions. An object listed in both arrays ends up present
		// again if it is still valid. The elements must be DynamicObjects or the cast throws.
		for (int i = 0; i < entfernt.length; i++) {
			DynamicObject sp = (DynamicObject) entfernt[i];
			sonderprogrammListeVerwalten(sp, 0);

			System.out.println("#" + i + " Sonderprogramm entfernt " + sp.getPid() + " " + sp.isValid());
		}

		for (int i = 0; i < hinzugekommen.length; i++) {
			DynamicObject sp = (DynamicObject) hinzugekommen[i];
			sonderprogrammListeVerwalten(sp, 1);

			System.out.println("#" + i + " Sonderprogramm hinzu " + sp.getPid() + " " + sp.isValid());
		}

		System.out.println("aktuelle Liste der Sonderprogramme" + m_sonderprogramme);
		m_debug.fine("aktuelle Liste der Sonderprogramme " + m_sonderprogramme);
	}

	/**
	 * Verwaltung der Sonderprogramm Liste
	 * 
	 * @param programm
	 *            Systemobjekt des zu verwaltenden Sonderprogramms
	 * @param hinzufuegen
	 *            1, wenn das Programm hinzugefuegt, 0, wenn es gelöscht werden soll
	 */
	private synchronized void sonderprogrammListeVerwalten(DynamicObject programm, int hinzufuegen) {
		if (programm == null) {
			return;
		}

		// Only 1 adds and 0 removes. Any other value changes nothing. The list and the pid-keyed
		// map are kept in step.
		if (hinzufuegen == 1) {
			// gueltigen Sonderprogramm Objekte der Liste hinzufuegen
			if (programm.isValid() && !m_sonderprogramme.contains(programm)) {
				m_sonderprogramme.add(programm);

				Sonderprogramm sonderprogramm = new Sonderprogramm(m_connection, programm);
				sonderprogramm.addListener(this);

				m_hashMapDerSonderprogramme.put(programm.getPid(), sonderprogramm);

				m_aenderungSonderprogrammListe = true;

				System.out.println("Sonderprogramm " + programm.getPid() + " in Liste eingetragen");
				m_debug.fine("Sonderprogramm " + programm.getPid() + " in Liste eingetragen");
			}
		}

		if (hinzufuegen == 0) {
			// Sonderprogramm aus der Liste entfernen
			m_sonderprogramme.remove(programm);

			if (m_hashMapDerSonderprogramme.containsKey(programm.getPid())) {
				Sonderprogramm sp = m_hashMapDerSonderprogramme.get(programm.getPid());
				// The listener is detached before unsubscribing, so this instance no longer sets
				// the data flag for a program being dropped.
				sp.removeListener(this);

				sp.datenAbmelden();

				m_hashMapDerSonderprogramme.remove(programm.getPid());

				m_aenderungSonderprogrammListe = true;
			}

			System.out.println("Sonderprogramm " + programm.getPid() + " aus Liste gelöscht");
			m_debug.fine("Sonderprogramm " + programm.getPid() + " aus Liste gelöscht");
		}
	}

	/**
	 * Systemobjekte der Sonderprogramme bestimmen
	 */
	private void sonderprogrammObjekteBestimmen() {
		if (m_sba == null) {
			// Initialisieren noch nicht ausgefuehrt
			return;
		}

		MutableSet sonderprogramme = m_sba.getMutableSet("Sonderprogramme");
		List<SystemObject> objektListe = sonderprogramme.getElements();

		for (int i = 0; i < objektListe.size(); i++) {
			DynamicObject sonderprogramm = (DynamicObject) objektListe.get(i);

			System.out.println("Sonderprogramm " + sonderprogramm + " Id " + sonderprogramm.getId() + " gültig " + sonderprogramm.getValidSince() + " bis "
					+ sonderprogramm.getNotValidSince() + " noch gültig " + sonderprogramm.isValid());

			sonderprogrammListeVerwalten(sonderprogramm, 1);
		}
	}

	/**
	 * Informiert wenn die Verwaltung der Sonderprogramme gestartet wurde (Systembetrachtungsatom der Sonderprogramm Schaltung wurde übergeben)
	 * 
	 * @return isInitialisert
	 */
	public boolean isInitialisert() {
		return m_initialisiert;
	}

	/**
	 * Informiert über Änderungen in der Sonderprogramm Liste oder der Sonderprogramm Daten und setzt die Änderungsmerker zurück
	 * 
	 * @return true, wenn seit der letzten Abfrage eine Änderung vorlag
	 */
	public boolean isÄnderungVorhanden() {
		// Reading clears both flags. Two calls in a row after a change give true, then false.
		if ((m_aenderungSonderprogrammListe) || (m_aenderungSonderprogammDaten)) {
			m_aenderungSonderprogrammListe = false;
			m_aenderungSonderprogammDaten = false;

			return true;
		}
		return false;
	}

	/**
	 * Informiert ob das Objekt vorhanden ist
	 * 
	 * @param pid
	 *            des Systemobjektes
	 * @return true, wenn das Sonderprogramm in der Liste enthalten ist
	 */
	public synchronized boolean isSonderprogrammObjektVorhanden(String pid) {
		if (pid != null) {
			DynamicObject obj = (DynamicObject) m_dataModel.getObject(pid);

			if (m_sonderprogramme.contains(obj)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Systemobjekt aus der Liste der Sonderprogramme holen
	 * 
	 * @param pid
	 *            des Systemobjektes
	 * @return Systemobjekt oder null wenn es nicht vorhanden ist
	 */
	public synchronized DynamicObject getSonderprogrammObjekt(String pid) {
		if (pid != null) {
			DynamicObject program = (DynamicObject) m_dataModel.getObject(pid);

			if (program != null) {
				int idx = m_sonderprogramme.indexOf(program);

				if (idx != -1) {
					return m_sonderprogramme.get(idx);
				}
			}
		}

		return null;
	}

	/**
	 * Sonderprogramm holen
	 * 
	 * @param pid
	 *            des zu verwaltenden Sonderprogramms
	 * @return Sonderprogramm oder null wenn es nicht vorhanden ist
	 */
	public synchronized Sonderprogramm getSonderprogramm(String pid) {
		if (m_hashMapDerSonderprogramme.containsKey(pid)) {
			return m_hashMapDerSonderprogramme.get(pid);
		}

		return null;
	}

	/**
	 * Zu verwaltende Sonderprogramme holen
	 * 
	 * @return Liste der Sonderprogramme
	 */
	public synchronized List<DynamicObject> getSonderprogrammListe() {
		// A copy: set changes arrive on another thread while the caller walks the list.
		return new ArrayList<DynamicObject>(m_sonderprogramme);
	}

	@Override
	public void neueDaten(String pid) {
		System.out.println(pid + " Neue Daten empfangen");
		// Only the flag is recorded. The pid is just printed.
		m_aenderungSonderprogammDaten = true;
	}
}

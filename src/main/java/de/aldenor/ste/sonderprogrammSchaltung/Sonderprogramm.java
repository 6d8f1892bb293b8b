package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.DynamicObject;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Klasse für ein Sonderprogramm Objekt, enthält Methoden für das Empfangen seiner Daten
 *
 */
public class Sonderprogramm implements ClientReceiverInterface {

	/**
	 * Objekt für die Debugausgabe
	 */
	private static Debug m_debug;

	/**
	 * Verbindung zum Datenverteiler
	 */
	private ClientDavConnection m_connection;

	/**
	 * Das Datenmodell
	 */
	private DataModel m_dataModel;

	/**
	 * Das Systemobjekt, das dieses Objekt ueberwacht
	 */
	private DynamicObject m_objekt;

	/**
	 * Puffert den fuer das Sonderprogramm zuletzt empfangenen Datensatz, der vom Datenverteiler verwaltet wird
	 */
	private ResultData m_sonderprogrammDatensatz = null;

	/**
	 * Liste der zu empfangenenen Attributgruppen und Aspekte
	 */
	private final String[][] m_atgAspEmpfangen = {{"atg.sonderprogramm", "asp.parameterSoll"}};

	/**
	 * Liste der angemeldeten Daten
	 */
	private Vector<String> m_datenAngemeldet = new Vector<String>();

	/**
	 * Puffert die Daten die zu diesem Sonderprogramm gehören
	 */
	private SonderprogrammDaten m_sonderprogrammDaten = null;

	/**
	 * Enthält alle Listeners, die auf neue Daten warten
	 */
	private List<INeueDatenListener> m_angemeldeteListener = new LinkedList<INeueDatenListener>();

	/**
	 * Konstruktor für die Klasse. Meldet den Empfänger für den Parameter Soll an
	 * 
	 * @param connection
	 * @param objekt
	 */
	public Sonderprogramm(ClientDavConnection connection, DynamicObject objekt) {
		// m_debug is static, so every new instance replaces the shared logger.
		m_debug = Debug.getLogger();
		m_connection = connection;
		m_dataModel = connection.getDataModel();
		m_objekt = objekt;
		// The subscription starts before any listener can be added. Listeners added later miss
		// earlier records and must read getSonderprogrammDaten.
		empfängerAnmeldenObjekt(this, m_objekt, m_atgAspEmpfangen[0][0], m_atgAspEmpfangen[0][1]);
		m_debug.fine("Sonderprogrammobjekt " + m_objekt.getPid() + " erstellt");
		System.out.println("Sonderprogrammobjekt " + m_objekt.getPid() + " erstellt");

	}

	/**
	 * Liefert die PID des internen korrespondierenden Sonderprogrammobjektes
	 * 
	 * @return
	 */
	public String getPid() {
		if(m_objekt != null) {
			return m_objekt.getPid();
		}
		return null;
	}

	/**
	 * Abmelden der Daten
	 */
	public void datenAbmelden() {
		// Listeners are cleared before unsubscribing, so none is notified after this point.
		synchronized(m_angemeldeteListener) {
			m_angemeldeteListener.clear();
		}
		empfängerAbmeldenObjekt(this, m_objekt, m_atgAspEmpfangen[0][0], m_atgAspEmpfangen[0][1]);
	}

	/**
	 * Methode für das Anmelden von Empfangen
	 * 
	 * @param receiver
	 * @param objekt
	 * @param attributGruppe
	 * @param aspekt
	 * @return true, wenn das Anmelden erfolgreich war
	 */
	private boolean empfängerAnmeldenObjekt(ClientReceiverInterface receiver, SystemObject objekt, String attributGruppe, String aspekt) {
		boolean erfolgreich = false;
		AttributeGroup atg = null;
		Aspect asp = null;
		// The key objekt:atg:asp blocks double subscription. It is not removed by datenAbmelden,
		// so subscribing the same triple again returns false without subscribing.
		if(!m_datenAngemeldet.contains(objekt + ":" + attributGruppe + ":" + aspekt)) {
			m_debug.fine("DatenAnmeldenObjekt " + attributGruppe + " " + aspekt + " für " + objekt);
			try {
				atg = m_dataModel.getAttributeGroup(attributGruppe);
				asp = m_dataModel.getAspect(aspekt);
				DataDescription dataDescription = new DataDescription(atg, asp);
				m_connection.subscribeReceiver(receiver, objekt, dataDescription, ReceiveOptions.normal(), ReceiverRole.receiver());
				m_datenAngemeldet.add(objekt + ":" + attributGruppe + ":" + aspekt);
				erfolgreich = true;
			} catch(DataNotSubscribedException e) {
				m_debug.error("Daten nicht zum Empfangen angemeldet " + e.getMessage());
			}
		}
		return erfolgreich;
	}

	/**
	 * Methode für das Abmelden von Empfangen
	 * 
	 * @param receiver
	 * @param objekt
	 * @param attributGruppe
	 * @param aspekt
	 * @return true, wenn das Abmelden erfolgreich war
	 */
	private boolean empfängerAbmeldenObjekt(ClientReceiverInterface receiver, SystemObject objekt, String attributGruppe, String aspekt) {
		boolean erfolgreich = false;
		AttributeGroup atg = null;
		Aspect asp = null;
		m_debug.fine("DatenAbmeldenObjekt " + attributGruppe + " " + aspekt + " für " + objekt);
		try {
			atg = m_dataModel.getAttributeGroup(attributGruppe);
			asp = m_dataModel.getAspect(aspekt);
			DataDescription dataDescription = new DataDescription(atg, asp);
			m_connection.unsubscribeReceiver(receiver, objekt, dataDescription);
			erfolgreich = true;
		} catch(DataNotSubscribedException e) {
			m_debug.error("Daten nicht abgemeldet " + e.getMessage());
		}
		return erfolgreich;
	}

	/**
	 * Wird vom Datenverteiler ausgeführt wenn neue Daten vorliegen
	 * 
	 * @param resultData
	 */
	public void update(ResultData[] resultData) {
		for(int i = 0; i < resultData.length; i++) {
			ResultData einResultData = resultData[i];
			// Records of other attribute groups are ignored. A matching record is stored even when
			// it carries no data.
			if(einResultData.getDataDescription().getAttributeGroup().equals(m_dataModel.getAttributeGroup("atg.sonderprogramm"))) {
				m_sonderprogrammDatensatz = einResultData;
				sonderprogrammDatenUebernehmen(einResultData);
				benachrichtigeListener();
			}
		}
	}

	/**
	 * Neue Daten vom DAV übernehmen in das m_sonderprogrammDaten Objekt
	 * 
	 * @param daten
	 */
	private void sonderprogrammDatenUebernehmen(ResultData daten) {
		// A record without data resets existing data via init. If no data was created yet,
		// getSonderprogrammDaten stays null.
		if(daten != null) {
			Data datensatz = daten.getData();
			if(datensatz != null) {
				if(m_sonderprogrammDaten == null) {
					m_sonderprogrammDaten = new SonderprogrammDaten(datensatz);
				} else {
					m_sonderprogrammDaten.setDaten(datensatz);
				}
			} else if(m_sonderprogrammDaten != null) {
				m_sonderprogrammDaten.init();
			}
		}
	}

	/**
	 * Liefert die Daten des Sonderprogramms
	 * 
	 * @return
	 */
	public SonderprogrammDaten getSonderprogrammDaten() {
		return m_sonderprogrammDaten;
	}

	/**
	 * Setzen der Sonderprogramm Daten
	 * 
	 * @param sonderprogrammDaten
	 */
	public void setSonderprogrammDaten(SonderprogrammDaten sonderprogrammDaten) {
		m_sonderprogrammDaten = sonderprogrammDaten;
	}

	/**
	 * Liefert den Letzten Datensatz des Datenverteilers zurück
	 * 
	 * @return
	 */
	public ResultData getSonderprogrammDatensatz() {
		return m_sonderprogrammDatensatz;
	}

	/**
	 * Erstellt eine veränderbare Kopie des letzten Datensatzes und setzt den Zustand auf den Wert aus den
	 * Sonderprogrammdaten, damit die Daten dann versendet werden können
	 * 
	 * @return
	 */
	public Data sonderprogrammDatensatzAktualisieren() {
		// Returns null until a record with data has been received, or when the last record carried
		// none.
		if(m_sonderprogrammDatensatz != null && m_sonderprogrammDatensatz.getData() != null) {
			Data datenParameterSoll = m_sonderprogrammDatensatz.getData().createModifiableCopy();
			datenParameterSoll.getScaledValue("Zustand").setText(m_sonderprogrammDaten.getZustand());
			return datenParameterSoll;
		}
		return null;
	}

	/**
	 * Fügt einen INeueDatenListener hinzu
	 * 
	 * @param listener
	 */
	public void addListener(INeueDatenListener listener) {
		synchronized(m_angemeldeteListener) {
			m_angemeldeteListener.add(listener);
		}
	}

	/**
	 * Entfernt einen INeueDatenListener
	 * 
	 * @param listener
	 */
	public void removeListener(INeueDatenListener listener) {
		synchronized(m_angemeldeteListener) {
			m_angemeldeteListener.remove(listener);
		}
	}

	/**
	 * Benachrichtigt alle angemeldeten Listener, dass für dieses Sonderprogrammobjekt wieder Daten
	 * eingetroffen sind
	 */
	private void benachrichtigeListener() {
		// Listeners run while the lock is held. A listener that adds or removes listeners inside
		// neueDaten changes the list during iteration and causes a
		// ConcurrentModificationException.
		synchronized(m_angemeldeteListener) {
			for(INeueDatenListener listener : m_angemeldeteListener) {
				// Listeners receive only the PID and must fetch the data through this object.
				listener.neueDaten(m_objekt.getPid());
			}
		}
	}
}

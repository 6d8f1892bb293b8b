package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationException;
import de.aldenor.dav.daf.main.config.ConfigurationObject;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.NonMutableSet;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class SonderprogrammSchaltungGlobal extends TimerTask {

	protected Debug m_debug = Debug.getLogger();

	protected ClientDavInterface m_connection;

	/** Datenmodell auf den Konfigurationsdaten */
	protected static DataModel m_dataModel;

	/**
	 * With a null connection, m_connection stays null and the shared static m_dataModel keeps
	 * whatever an earlier instance set. The subscription methods need a non-null connection. A
	 * non-null connection replaces m_dataModel for all instances.
	 */
	public SonderprogrammSchaltungGlobal(ClientDavInterface connection) {
		if (connection != null) {
			m_debug = Debug.getLogger();
			m_connection = connection;
			m_dataModel = m_connection.getDataModel();
		}
	}

	/**
	 * Anmelden auf Empfang von Daten für ein Systemobjekt, dabei wird der Aspekt und die Attributgruppe als Zeichenketten übergeben
	 * 
	 * @param rec
	 * @param objekt
	 * @param atg
	 * @param asp
	 * @return true, wenn die Anmeldung erfolgreich war
	 */
	public boolean datenAnmeldenObjekt(ClientReceiverInterface rec, SystemObject objekt, String atg, String asp) {
		boolean erfolgreichAngemeldet = false;

		m_debug.fine("DatenAnmeldenObjekte " + atg + " " + asp + " für " + objekt);
		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			// Only DataNotSubscribedException is turned into false. Any other exception, such as
			// an unknown attribute group or aspect, propagates to the caller.
			m_connection.subscribeReceiver(rec, objekt, dataDescription, ReceiveOptions.normal(), ReceiverRole.receiver());
			erfolgreichAngemeldet = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht zum Empfang angemeldet " + e.getMessage());
		}

		return erfolgreichAngemeldet;
	}

	/**
	 * Abmelden für ein Systemobjekt, dabei wird der Aspekt und die Attributgruppe als Zeichenketten übergeben
	 * 
	 * @param rec
	 * @param objekt
	 * @param atg
	 * @param asp
	 * @return true, wenn die Abmeldung erfolgreich war
	 */
	public boolean datenAbmeldenObjekt(ClientReceiverInterface rec, SystemObject objekt, String atg, String asp) {
		boolean erfolgreichAbgemeldet = false;

		m_debug.fine("DatenAbmeldenObjekte " + atg + " " + asp + " für " + objekt);

		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			m_connection.unsubscribeReceiver(rec, objekt, dataDescription);
			erfolgreichAbgemeldet = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht abgemeldet " + e.getMessage());
		}

		return erfolgreichAbgemeldet;
	}

	/**
	 * Abmelden eines Senders für eine Liste von Systemobjekten
	 * 
	 * @param sender
	 * @param objektListe
	 * @param atg
	 * @param asp
	 */
	public void senderAbmeldenObjekte(ClientSenderInterface sender, List<SystemObject> objektListe, String atg, String asp) {
		m_debug.fine("SenderAbmeldenObjekte " + atg + " " + asp + " für " + objektListe);
		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			m_connection.unsubscribeSender(sender, objektListe, dataDescription);
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht abgemeldet " + e.getMessage());
		}
	}

	/**
	 * Abmelden eines Senders für ein Systemobjekt
	 * 
	 * @param sender
	 * @param objekt
	 * @param atg
	 * @param asp
	 * @return true, wenn die Abmeldung erfolgreich war
	 */
	public boolean senderAbmeldenObjekt(ClientSenderInterface sender, SystemObject objekt, String atg, String asp) {
		boolean erfolgreichAbgemeldet = false;

		m_debug.fine("DatenAbmeldenObjekte " + atg + " " + asp + " fr " + objekt);

		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			m_connection.unsubscribeSender(sender, objekt, dataDescription);
			erfolgreichAbgemeldet = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht abgemeldet " + e.getMessage());
		}

		return erfolgreichAbgemeldet;
	}

	/**
	 * Anmelden auf senden von Daten für ein Systemobjekt, dabei wird der Aspekt und die Attributgruppe als Zeichenketten übergeben
	 * 
	 * @param sender
	 * @param objekt
	 * @param atg
	 * @param asp
	 * @return true, wenn die Anmeldung erfolgreich war
	 */
	public boolean senderAnmeldenObjekt(ClientSenderInterface sender, SystemObject objekt, String atg, String asp) {
		boolean erfolgreichAngemeldet = false;

		m_debug.fine("DatenAbmeldenObjekte " + atg + " " + asp + " fr " + objekt);

		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			// OneSubscriptionPerSendData is logged at finest only and gives false. Other
			// exceptions propagate.
			m_connection.subscribeSender(sender, objekt, dataDescription, SenderRole.sender());
			erfolgreichAngemeldet = true;
		} catch (OneSubscriptionPerSendData e) {
			m_debug.finest("OneSubscriptionPerSendData " + e.getMessage());
		}

		return erfolgreichAngemeldet;
	}

	/**
	 * Anmelden für eine Quelle
	 * 
	 * @param senderQuelle
	 * @param objekt
	 * @param atg
	 * @param asp
	 * @return true, wenn die Anmeldung erfolgreich war
	 */
	public boolean quelleAnmeldenObjekt(ClientSenderInterface senderQuelle, SystemObject objekt, String atg, String asp) {
		boolean erfolgreichAngemeldet = false;

		m_debug.fine("QuelleAnmeldenObjekte " + atg + " " + asp + " für " + objekt);

		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			// Same as senderAnmeldenObjekt but in the source role.
			m_connection.subscribeSender(senderQuelle, objekt, dataDescription, SenderRole.source());
			erfolgreichAngemeldet = true;
		} catch (OneSubscriptionPerSendData e) {
			m_debug.finest("OneSubscriptionPerSendData " + e.getMessage());
		}

		return erfolgreichAngemeldet;
	}

	/**
	 * Anmelden als Senke für ein Systemobjekt, dabei wird der Aspekt und die Attributgruppe als Zeichenketten übergeben
	 * 
	 * @param rec
	 * @param objekt
	 * @param atg
	 * @param asp
	 * @return true, wenn die Anmeldung erfolgreich war
	 */
	public boolean senkeAnmeldenObjekt(ClientReceiverInterface rec, SystemObject objekt, String atg, String asp) {
		boolean erfolgreichAngemeldet = false;

		m_debug.fine("SenkeAnmeldenObjekte " + atg + " " + asp + " für " + objekt);

		try {
			AttributeGroup attributgruppe = m_dataModel.getAttributeGroup(atg);
			Aspect aspekt = m_dataModel.getAspect(asp);

			DataDescription dataDescription = new DataDescription(attributgruppe, aspekt);
			// Subscribes in the drain role. Only DataNotSubscribedException gives false.
			m_connection.subscribeReceiver(rec, objekt, dataDescription, ReceiveOptions.normal(), ReceiverRole.drain());
			erfolgreichAngemeldet = true;
		} catch (DataNotSubscribedException e) {
			m_debug.error("Daten nicht als Senke angemeldet " + e.getMessage());
		}

		return erfolgreichAngemeldet;
	}

	/**
	 * Berechnen welche Objekte nicht mehr in den ObjektListen enthalten sind, also abgemeldet werden müssen. Dazu wird Liste 'listeAb' nach Objekten durchsucht, die nicht in 'listeAn' enthalten sind, diese werden in einer weiteren Liste zurückgegeben
	 * 
	 * @param listeAn
	 * @param listeAb
	 * @return Liste der abzumeldenden Objekte
	 */
	public List<SystemObject> ObjekteAbmeldenBestimmen(List<SystemObject> listeAn, List<SystemObject> listeAb) {
		// Keeps listeAb's order and duplicates. Example: listeAn [A, B], listeAb [B, C, C] gives
		// [C, C]. Membership uses contains, i.e. equals.
		List<SystemObject> objekteZumAbmelden = new ArrayList<SystemObject>();

		for (int i = 0; i < listeAb.size(); i++) {
			SystemObject tmp = listeAb.get(i);
			if (!listeAn.contains(tmp)) {
				objekteZumAbmelden.add(tmp);
			}
		}
		return objekteZumAbmelden;
	}

	/**
	 * Bestimmt die Anzeigen eines Querschnitts
	 * 
	 * @param objId
	 * @return Liste der Anzeigen
	 */
	public List<SystemObject> bestimmeAnzeigenAq(String objId) {
		List<SystemObject> liste = new ArrayList<SystemObject>();
		// Two steps: the cross section's configuration data atg.sbaAnzeigeQuerschnitt refers to an
		// AnzeigeQuerschnitt object, whose set "Anzeigen" is returned. objId must name a
		// ConfigurationObject, otherwise the cast throws. If the object or its data is missing,
		// the result is an empty list.
		ConfigurationObject objekt = (ConfigurationObject) m_dataModel.getObject(objId);

		if (objekt != null) {
			AttributeGroup atg = m_dataModel.getAttributeGroup("atg.sbaAnzeigeQuerschnitt");
			Data datenObjekt = objekt.getConfigurationData(atg);
			if (datenObjekt != null) {
				Data.ReferenceValue referenz = datenObjekt.getReferenceValue("AnzeigeQuerschnitt");
				String objId_Objekt = referenz.getValueText();
				objekt = (ConfigurationObject) m_dataModel.getObject(objId_Objekt);
				if (objekt != null) {
					NonMutableSet anzeigenSet = objekt.getNonMutableSet("Anzeigen");
					for (SystemObject tmpAnzeige : anzeigenSet.getElements()) {
						liste.add(tmpAnzeige);
					}
				}
			}
		}
		return liste;
	}

	/**
	 * Erhalten Liste des Objektyps aus den übergebenen Argumenten
	 * 
	 * @param dataModel
	 * @param objektTyp - gesuchter Objekttyp
	 * @param argument - übergebenes Argument
	 * @param objektListe - Liste mit Objekten die die Bedingung erfüllen wird gefüllt
	 */
	public void objektListeErstellen(DataModel dataModel, String objektTyp, String argument, List<SystemObject> objektListe) throws ConfigurationException {
		String[] argumentListe = null;
		List<SystemObject> mqListe = null;

		// Fails before any lookup if objektTyp is not a known type.
		if (dataModel.getType(objektTyp) == null) {
			throw new ConfigurationException("Gesuchter Objekttyp nicht vorhanden " + objektTyp);
		}

		// An empty argument means every configuration area. A non-empty one is split on ':', so
		// "a:b" gives the two pids "a" and "b". A null argument throws NullPointerException.
		if (argument.length() == 0) {
			m_debug.config("Kein Argument übergeben, alle Konfigurationsbereiche werden verwendet.");
			List<SystemObject> konfigurationsBereiche = dataModel.getType("typ.konfigurationsBereich").getElements();
			argumentListe = new String[konfigurationsBereiche.size()];
			for (int i = 0; i < konfigurationsBereiche.size(); i++) {
				argumentListe[i] = konfigurationsBereiche.get(i).getPid();
			}
		}

		if (argument.length() != 0) {
			m_debug.config("Argument '" + argument + " wird verwendet.");
			argumentListe = argument.split(":");
		}

		// Each entry is either an object of objektTyp, which is added directly, or a configuration
		// area, which adds every object of objektTyp in that area. The objektTyp check comes
		// first, so if objektTyp is itself typ.konfigurationsBereich, areas are added as objects
		// and not expanded. Pids not in the configuration are logged and skipped.
		if (argumentListe != null) {
			for (int i = 0; i < argumentListe.length; i++) {
				SystemObject objekt = dataModel.getObject(argumentListe[i]);
				if (objekt != null) {
					if (objekt.isOfType(objektTyp)) {
						m_debug.finer("Einzelobjekt gefunden " + objekt.getPid());
						// objektListe is appended to, never cleared. Objects already present, from
						// earlier calls or earlier entries, are not added twice.
						if (!objektListe.contains(objekt)) {
							objektListe.add(objekt);
							m_debug.finest("MessQuerschnitt in Liste eingefügt " + objekt.getPid());
						} else {
							m_debug.finest("MessQuerschnitt schon in Liste vorhanden " + objekt.getPid());
						}
					} else if (objekt.isOfType("typ.konfigurationsBereich")) {
						m_debug.finer("Konfigurationsbereich gefunden " + objekt.getPid());
						// The full element list of objektTyp is fetched once, on the first area
						// found, and reused for later areas.
						if (mqListe == null) {
							mqListe = dataModel.getType(objektTyp).getElements();
						}
						for (int j = 0; j < mqListe.size(); j++) {
							SystemObject objektTmp = mqListe.get(j);
							if (objektTmp.getConfigurationArea().equals(objekt)) {
								if (!objektListe.contains(objektTmp)) {
									objektListe.add(objektTmp);
									m_debug.finest("MessQuerschnitt in Liste eingefügt " + objektTmp.getPid() + " " + objektTmp.getConfigurationArea().getPid());
								} else {
									m_debug.finest("MessQuerschnitt schon in Liste vorhanden " + objektTmp.getPid());
								}
							}
						}
					} else {
						m_debug.error("Falscher Typ gefunden " + objekt.getPid() + " " + objekt.getType().getPid());
					}
				} else {
					m_debug.config("Objekt nicht in Konfiguration " + argumentListe[i]);
				}
			}
		}
	}

	/**
	 * Does nothing here. A timer scheduling an instance of this class directly runs no work unless
	 * a subclass overrides run.
	 */
	@Override
	public void run() {
	}
}

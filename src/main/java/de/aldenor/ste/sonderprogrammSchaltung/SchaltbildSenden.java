/*
 * Turns Schaltbild objects keyed by display PID into atg.sbaUeSchaltbild records and sends them to
 * the data distributor as a source, using the connection, data model and logger held by
 * SonderprogrammSchaltungGlobal. The sender is first registered through datenAmDavAnmelden, which
 * calls quelleAnmeldenObjekt. A record is then built with one of the atgSchaltbildErzeugen
 * overloads, which calls schaltbildSetzen once per display with a running 1-based index. Finally
 * schaltbildToDav sends the record under the aspect named by the quelle string. For logging,
 * schaltbildKlartext derives a readable command text from each copied Schaltbild.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.Aspect;
import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.ste.sbaSteuerung.lib.Schaltbild;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Diese Klasse enthält alle Methoden die das senden von Sonderprogrammschaltungen betrifft. Am Korrespondierenden Sonderprogrammobjekt wird die
 * Quelle von z.b. sbaSteuerung registriert
 * 
 * 
 */
public class SchaltbildSenden extends SonderprogrammSchaltungGlobal implements ClientSenderInterface {

	public SchaltbildSenden(ClientDavInterface connection) {
		super(connection);
	}

	/* (non-Javadoc)
	 * @see de.aldenor.ste.sonderprogrammSchaltung.SonderprogrammSchaltungGlobal#datenAmDavAnmelden(de.aldenor.dav.daf.main.config.SystemObject, java.lang.String,
	 * java.lang.String)
	 */
	public void datenAmDavAnmelden(SystemObject systemObject, String attributGruppe, String aspekt) {
		// The boolean result is discarded, so a failed registration shows up only in the
		// finest-level log.
		quelleAnmeldenObjekt(this, systemObject, attributGruppe, aspekt);
	}

	/**
	 * Erzeugen eines Datensatz im Format atg.sbaUeSchaltbild für alle Anzeigen
	 * 
	 * @param schaltbildDaten
	 * @return
	 */
	protected Data atgSchaltbildErzeugen(HashMap<String, Schaltbild> schaltbildDaten) {
		String pid;
		// i counts the entries written so far and is passed 1-based, so schaltbildSetzen can grow
		// the Anzeigen array to exactly i.
		int i = 0;

		Data sysData = m_connection.createData(m_dataModel.getAttributeGroup("atg.sbaUeSchaltbild"));
		// A HashMap has no defined order, so entries land in Anzeigen in hash order. Three PIDs
		// give an array of length 3. An empty map leaves Anzeigen empty and Urlasser at its
		// createData defaults.
		Iterator<String> iterSchaltbildDaten = schaltbildDaten.keySet().iterator();
		while(iterSchaltbildDaten.hasNext()) {
			pid = iterSchaltbildDaten.next();
			SystemObject objekt = m_dataModel.getObject(pid);
			Schaltbild schaltbild = schaltbildDaten.get(pid);
			i++;
			schaltbildSetzen(sysData, objekt, schaltbild, i);
		}
		return sysData;
	}

	/**
	 * Erzeugen eines Datensatz im Format atg.sbaUeSchaltbild für die angegebenen Anzeigen
	 * 
	 * @param quelle
	 * @param anzeigen
	 * @param schaltbildDaten
	 * @return
	 */
	protected Data atgSchaltbildErzeugen(String quelle, List<SystemObject> anzeigen, HashMap<String, Schaltbild> schaltbildDaten) {
		// Erzeuge Datensatz im Format atg.sbaUeSchaltbild
		String pid;
		int i = 0;

		Data sysData = m_connection.createData(m_dataModel.getAttributeGroup("atg.sbaUeSchaltbild"));
		Iterator<String> iterSchaltbildDaten = schaltbildDaten.keySet().iterator();
		while(iterSchaltbildDaten.hasNext()) {
			pid = iterSchaltbildDaten.next();
			SystemObject objekt = m_dataModel.getObject(pid);
			// Only PIDs whose object is in anzeigen are written, and i counts only those, so the
			// array has no gaps. With 4 map entries, 2 of them listed, Anzeigen gets length 2.
			if(anzeigen.contains(objekt)) {
				Schaltbild schaltbild = schaltbildDaten.get(pid);
				i++;
				schaltbildSetzen(sysData, objekt, schaltbild, i);
			}
		}
		return sysData;
	}

	/**
	 * Senden der Daten an das DAV. Bei Datensatz gleich Null wird ein Datensatz ohne Daten gesendet
	 * 
	 * @param objekt
	 * @param sysData
	 * @param quelle
	 * @return
	 */
	protected ResultData schaltbildToDav(SystemObject objekt, Data sysData, String quelle) {
		ResultData resultat = null;
		// The quelle string is resolved as an aspect PID, so it must name the same aspect the
		// sender was registered with.
		Aspect asp = m_dataModel.getAspect(quelle);
		DataDescription dd = new DataDescription(m_dataModel.getAttributeGroup("atg.sbaUeSchaltbild"), asp);
		// With null data, the ResultData carries no data, so an empty record is sent for the
		// object.
		if(sysData != null) {
			 resultat = new ResultData(objekt, dd, m_connection.getTime(), sysData);
		} else {
			 resultat = new ResultData(objekt, dd, m_connection.getTime(), null);
		}
        // Send failures are only printed and the ResultData is returned either way, so the return
        // value does not show whether sending succeeded.
        try {
            m_connection.sendData(resultat);
        } catch(DataNotSubscribedException e) {
        	e.printStackTrace();
        } catch(SendSubscriptionNotConfirmed e) {
        	e.printStackTrace();
		}
        return resultat;
	}

	/**
	 * @param sysData
	 * @param objekt
	 * @param schaltbild
	 * @param i
	 * @return
	 */
	protected Data schaltbildSetzen(Data sysData, SystemObject objekt, Schaltbild schaltbild, int i) {
		
		// Each call lengthens the array to i and fills its last item. On the third call, i=3 gives
		// length 3 and item 2 is written.
		sysData.getArray("Anzeigen").setLength(i);
		Data datenAnzeige = sysData.getArray("Anzeigen").getItem(i - 1);
		
		// Urlasser is rewritten with the same values for every display, so its final content does
		// not depend on how many displays were added.
		Data urlasser = sysData.getItem("Urlasser");

		datenAnzeige.getReferenceValue("Anzeige").setText(objekt.getPid());
		// A PrioritätErg of -1 selects the plain priority. Priorität 5 with PrioritätErg -1 writes
		// 5, while PrioritätErg 7 writes 7.
		if(schaltbild.getPrioritätErg() == -1) {
			datenAnzeige.getUnscaledValue("Priorität").set(schaltbild.getPriorität());
		} else {
			datenAnzeige.getUnscaledValue("Priorität").set(schaltbild.getPrioritätErg());
		}
		datenAnzeige.getScaledValue("notwendig").setText(schaltbild.getNotwendig());
		datenAnzeige.getScaledValue("Programmstatus").setText(schaltbild.getProgrammstatus());
		datenAnzeige.getReferenceValue("Quelle").setText(schaltbild.getQuelle());

		// Das Schaltbild selbst
		Data schaltbildDaten = schaltbild.getSchaltbildDaten();
		Data schaltbildZiel = datenAnzeige.getItem("Schaltbild");
		Schaltbild.copyAtgSchaltbild(schaltbildDaten, schaltbildZiel);

		// The text is taken from the target item after copying, so it reflects what is actually
		// sent.
		String befehl = schaltbildKlartext(schaltbildZiel);

		// The logged priority is always PrioritätErg, so the log can show -1 even though the plain
		// priority was written.
		System.out.println("SonderprogrammSchaltung -> " + objekt.getPid() + " Befehl '" + befehl + "'" + " Priorität "
				+ schaltbild.getPrioritätErg());

		m_debug.fine("SonderprogrammSchaltung -> " + objekt.getPid() + " Befehl '" + befehl + "'" + " Priorität "
				+ schaltbild.getPrioritätErg());

		// Urlasser setzen
		urlasser.getReferenceValue("BenutzerReferenz").setText("benutzer.tester");
		urlasser.getTextValue("Ursache").setText("");
		urlasser.getTextValue("Veranlasser").setText("");
		return sysData;
	}

	/**
	 * @param schaltung
	 * @return klartext
	 */
	private String schaltbildKlartext(Data schaltung) {
		// Klartext der Schaltung
		StringBuffer klartext = new StringBuffer();
		// A null Schaltbild yields an empty string rather than null.
		if(schaltung == null) {
			return klartext.toString();
		}

		String std_anzeigetext = null;
		String klartext_erg = null;
		
		// An id of 0 means the reference is unset; a set AnzeigeInhalt wins and its value text is
		// returned unchanged.
		if(schaltung.getReferenceValue("AnzeigeInhalt").getId() != 0) {
			std_anzeigetext = schaltung.getReferenceValue("AnzeigeInhalt").getValueText();
		}

		if(std_anzeigetext == null) {
			// Wechseltext
			if(schaltung.getReferenceValue("Wechseltext").getId() != 0) {
				std_anzeigetext = schaltung.getReferenceValue("Wechseltext").getValueText();
				// The Wechseltext reference's text is used as a PID to load its configuration.
				// Each Textdefinition entry names a character object, whose Zeichenname is mapped
				// and appended in array order.
				SystemObject wechseltext = m_dataModel.getObject(std_anzeigetext);
				Data wechseltextData = wechseltext.getConfigurationData(m_dataModel.getAttributeGroup("atg.wechseltext"));
				int anzahl = wechseltextData.getArray("Textdefinition").getLength();
				for(int i = 0; i < anzahl; i++) {
					// Zeichen
					String zeichenPid = wechseltextData.getArray("Textdefinition").getReferenceValue(i).getValueText();
					SystemObject zeichen = m_dataModel.getObject(zeichenPid);
					String zeichenname = zeichen.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen")).getTextValue("Zeichenname").getValueText();
					zeichenname = UmsetzungZeichenname.getName(zeichenname);
					if(zeichenname.length() > 0) {
						klartext.append(zeichenname);
					}
				}
				if(klartext.length() > 0) {
					klartext_erg = klartext.toString();
				}
			}
			
			// Dynamic change text is used only when neither AnzeigeInhalt nor Wechseltext is set,
			// because the Wechseltext branch assigns std_anzeigetext.
			if(std_anzeigetext == null) {
				//Dynamischer Wechseltext
				int anzahl = schaltung.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getLength();
				if(anzahl > 0) {
					for(int i = 0; i < anzahl; i++) {
						String zeichenPid = schaltung.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(
								i).getValueText();
	
						SystemObject zeichen = m_dataModel.getObject(zeichenPid);
						String zeichenname = zeichen.getConfigurationData(m_dataModel.getAttributeGroup("atg.zeichen")).getTextValue("Zeichenname").getValueText();
						if(zeichenname.length() > 0) {
							klartext.append(UmsetzungZeichenname.getName(zeichenname));
						}
					}
					if(klartext.length() > 0) {
						klartext_erg = klartext.toString();
					}
				}
			}
		}
		// Collected character names take precedence. Otherwise the reference text is returned,
		// which is the Wechseltext PID text if its names all mapped to empty, or null if no
		// reference was set.
		if(klartext_erg != null) {
			return klartext.toString();
		} else {
			return std_anzeigetext;
		}
	}
	
	/**
	 * Methode für das Anmelden an Daten
	 * 
	 * @param sender
	 * @param objekt
	 * @param attributGruppe
	 * @param aspekt
	 * @return true, wenn das Anmelden erfolgreich war
	 */
	@Override
	public boolean quelleAnmeldenObjekt(ClientSenderInterface sender, SystemObject objekt, String attributGruppe, String aspekt) {
 		boolean erfolgreich = false;
		AttributeGroup atg = null;
		Aspect asp = null;
 		m_debug.fine("QuelleAnmeldenObjekte " + attributGruppe + " " + aspekt + " für " + objekt);
 		try {
 			atg = m_dataModel.getAttributeGroup(attributGruppe);
 			asp = m_dataModel.getAspect(aspekt);
 			DataDescription dataDescription = new DataDescription(atg, asp);
 			// The sender is registered as a source. A OneSubscriptionPerSendData failure is logged
 			// at finest level only and yields false.
 			m_connection.subscribeSender(sender, objekt, dataDescription, SenderRole.source());
 			erfolgreich = true;
 		} catch(OneSubscriptionPerSendData e) {
 			m_debug.finest("OneSubscriptionPerSendData " + e.getMessage());
 		}
 		return erfolgreich;
 		
 	}

	/* (non-Javadoc)
	 * @see de.aldenor.dav.daf.main.ClientSenderInterface#dataRequest(de.aldenor.dav.daf.main.config.SystemObject, de.aldenor.dav.daf.main.DataDescription, byte)
	 */
	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {

	}

	/* (non-Javadoc)
	 * @see de.aldenor.dav.daf.main.ClientSenderInterface#isRequestSupported(de.aldenor.dav.daf.main.config.SystemObject, de.aldenor.dav.daf.main.DataDescription)
	 */
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		// Together with the empty dataRequest, this sender does not react to send-control
		// notifications.
		return false;
	}
}

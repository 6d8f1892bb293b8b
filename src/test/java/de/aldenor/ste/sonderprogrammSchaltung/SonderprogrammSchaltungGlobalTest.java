/*
 * Tests the helpers of SonderprogrammSchaltungGlobal on a small configuration built from
 * instruction text. The configuration has two areas and two displays, a display cross-section aq.a
 * whose set Anzeigen holds both displays, and sbaAq.a, which refers to aq.a through its
 * configuration data. The tests cover object lists built from pids and areas, the displays of a
 * cross-section, the objects to unsubscribe, and the subscription of receivers, drains, senders
 * and sources.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.beschreibung;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.ConfigurationException;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Die Hilfen am Datenverteiler.
 */
public class SonderprogrammSchaltungGlobalTest {

	private ClientDavConnection m_verbindung;

	private DataModel m_dataModel;

	private SonderprogrammSchaltungGlobal m_global;

	private SystemObject m_a;

	private SystemObject m_b;

	@Before
	public void verbinden() throws Exception {
		// Each objekt line takes the most recent bereich line, so anzeige.a lies in kb.a and
		// anzeige.b in kb.b.
		m_verbindung = new ClientDavConnection(new StringReader("bereich kb.a\nobjekt typ.anzeige anzeige.a\n"
				+ "objekt typ.anzeigeQuerschnitt aq.a\nobjekt typ.sbaAnzeigeQuerschnitt sbaAq.a\n"
				+ "bereich kb.b\nobjekt typ.anzeige anzeige.b\nmenge aq.a Anzeigen anzeige.a anzeige.b\n"
				+ "konfiguration sbaAq.a atg.sbaAnzeigeQuerschnitt\nAnzeigeQuerschnitt=aq.a\n"));
		m_dataModel = m_verbindung.getDataModel();
		m_global = new SonderprogrammSchaltungGlobal(m_verbindung);
		m_a = m_dataModel.getObject("anzeige.a");
		m_b = m_dataModel.getObject("anzeige.b");
	}

	@Test
	public void objektListeAusPidsUndKonfigurationsbereichen() throws Exception {
		final List<SystemObject> liste = new ArrayList<SystemObject>();
		// Only anzeige.b, by its pid, and then anzeige.a, through area kb.a, end up in the list;
		// aq.a, which has another type, and the unknown pid add no entries.
		m_global.objektListeErstellen(m_dataModel, "typ.anzeige", "anzeige.b:kb.a:aq.a:gibtsnicht", liste);
		assertEquals(List.of(m_b, m_a), liste);

		liste.clear();
		// An empty selection gives every object of the type, in creation order.
		m_global.objektListeErstellen(m_dataModel, "typ.anzeige", "", liste);
		assertEquals(List.of(m_a, m_b), liste);

		// An unknown type is expected to throw ConfigurationException instead of returning an
		// empty list.
		assertThrows(ConfigurationException.class, () -> m_global.objektListeErstellen(m_dataModel, "typ.gibtsnicht", "", liste));
	}

	@Test
	public void anzeigenEinesQuerschnitts() {
		// Follows the AnzeigeQuerschnitt reference of sbaAq.a to aq.a and returns its set
		// Anzeigen; an unknown pid is expected to give an empty list, not an exception.
		assertEquals(List.of(m_a, m_b), m_global.bestimmeAnzeigenAq("sbaAq.a"));
		assertEquals(List.of(), m_global.bestimmeAnzeigenAq("gibtsnicht"));
	}

	@Test
	public void objekteZumAbmelden() {
		// The expected result keeps duplicates: each occurrence in the second list that is not in
		// the first list stays, so anzeige.b appears twice.
		assertEquals(List.of(m_b, m_b), m_global.ObjekteAbmeldenBestimmen(List.of(m_a), List.of(m_a, m_b, m_b)));
	}

	@Test
	public void anUndAbmelden() throws Exception {
		final List<ResultData> empfangen = new ArrayList<ResultData>();
		final SchaltbildSenden quelle = new SchaltbildSenden(m_verbindung);
		final ResultData datensatz = new ResultData(m_a, beschreibung(m_verbindung, "atg.test", "asp.test"), 0, null);
		// A receiver gets the current dataset as soon as it subscribes, here one without data
		// because nothing has been sent, so after one send the list holds two.
		assertTrue(m_global.datenAnmeldenObjekt(r -> empfangen.addAll(List.of(r)), m_a, "atg.test", "asp.test"));
		assertTrue(m_global.quelleAnmeldenObjekt(quelle, m_a, "atg.test", "asp.test"));
		// Rejected, because the source already holds this object and data description.
		assertFalse(m_global.senderAnmeldenObjekt(quelle, m_a, "atg.test", "asp.test"));
		// A source needs no drain, so this send goes through.
		m_verbindung.sendData(datensatz);
		assertEquals(2, empfangen.size());

		assertTrue(m_global.senderAbmeldenObjekt(quelle, m_a, "atg.test", "asp.test"));
		// Once the source is removed, no sender is registered for the key, so sendData throws.
		assertThrows(DataNotSubscribedException.class, () -> m_verbindung.sendData(datensatz));

		final TestDaV.Empfaenger senke = new TestDaV.Empfaenger(m_verbindung, "anzeige.b", "atg.test", "asp.test", ReceiverRole.receiver());
		assertTrue(m_global.senkeAnmeldenObjekt(r -> { }, m_b, "atg.test", "asp.test"));
		// The drain registered just before lets the new sender send at once.
		assertTrue(m_global.senderAnmeldenObjekt(quelle, m_b, "atg.test", "asp.test"));
		m_verbindung.sendData(new ResultData(m_b, datensatz.getDataDescription(), 0, null));
		// The dataset without data that came on subscription, plus the one sent.
		assertEquals(2, senke.m_anzahl);
	}
}

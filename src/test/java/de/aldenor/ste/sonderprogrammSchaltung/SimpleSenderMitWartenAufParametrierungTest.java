/*
 * Checks sendWait in two settings: once with the parametrisation as receiver, where a dataset sent
 * at asp.parameterVorgabe reappears at asp.parameterSoll, and once with no drain at all, where
 * sendWait must time out and still unsubscribe its sender.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.beschreibung;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.losb.exceptions.SenderException;

import org.junit.Test;

/**
 * Zurückschreiben eines Datensatzes über die Parametrierung.
 */
public class SimpleSenderMitWartenAufParametrierungTest {

	@Test
	public void neuerZustandKommtAnParameterSollAn() throws Exception {
		final ClientDavConnection verbindung = TestDaV.beispielstation();
		final TestDaV.Empfaenger soll = new TestDaV.Empfaenger(verbindung, "sp.live1", "atg.sonderprogramm", "asp.parameterSoll",
				ReceiverRole.receiver());
		// Copies the current parameterSoll dataset, which the receiver got at subscription, so the
		// sent parameters differ from the existing ones only in Zustand.
		final Data daten = soll.m_letzter.getData().createModifiableCopy();
		daten.getScaledValue("Zustand").setText("Live");
		SimpleSenderMitWartenAufParametrierung.sendWait(verbindung, verbindung.getDataModel().getObject("sp.live1"),
				beschreibung(verbindung, "atg.sonderprogramm", "asp.parameterVorgabe"), daten, 1000L);
		// sendData republishes a dataset sent at asp.parameterVorgabe at asp.parameterSoll before
		// it returns, so the receiver already holds the new value and no waiting is needed.
		assertEquals("Live", soll.m_letzter.getData().getTextValue("Zustand").getValueText());
	}

	@Test
	public void ohneSenkeSenderExceptionNachTimeoutUndAbgemeldet() throws Exception {
		final ClientDavConnection verbindung = TestDaV.beispielstation();
		final SystemObject objekt = verbindung.getDataModel().getObject("sp.live1");
		final Data daten = verbindung.createData(verbindung.getDataModel().getAttributeGroup("atg.sonderprogramm"));
		final long beginn = System.currentTimeMillis();
		assertThrows(SenderException.class, () -> SimpleSenderMitWartenAufParametrierung.sendWait(verbindung, objekt,
				beschreibung(verbindung, "atg.sonderprogramm", "asp.ohneSenke"), daten, 200L));
		// With no drain, no START_SENDING arrives, so the wait loop runs until its 200 ms deadline
		// before the exception is thrown.
		assertTrue(System.currentTimeMillis() - beginn >= 200);

		// wieder abgemeldet: mit einer Senke gelingt das Senden
		final TestDaV.Empfaenger senke = new TestDaV.Empfaenger(verbindung, "sp.live1", "atg.sonderprogramm", "asp.ohneSenke",
				ReceiverRole.drain());
		// This second sendWait would fail with OneSubscriptionPerSendData if the failed call had
		// left its sender registered; the drain now gives the new sender START_SENDING as soon as
		// it subscribes.
		SimpleSenderMitWartenAufParametrierung.sendWait(verbindung, objekt, beschreibung(verbindung, "atg.sonderprogramm",
				"asp.ohneSenke"), daten, 200L);
		// Two datasets: the one without data that the drain gets on subscribing, plus the one
		// sent.
		assertEquals(2, senke.m_anzahl);
	}
}

/*
 * Checks that a Sonderprogramm reads the parameters of sp.live1 on construction, takes over a
 * later parameter change while telling its listeners its pid, and clears its data when it receives
 * a dataset without data.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.anweisungen;
import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.beschreibung;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.config.DynamicObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Ein Sonderprogramm übernimmt seine Parameter.
 */
public class SonderprogrammTest {

	@Test
	public void übernimmtParameterMeldetPidUndSetztZurück() throws Exception {
		final ClientDavConnection verbindung = TestDaV.beispielstation();
		final DynamicObject objekt = (DynamicObject) verbindung.getDataModel().getObject("sp.live1");
		final Sonderprogramm sonderprogramm = new Sonderprogramm(verbindung, objekt);
		final SonderprogrammDaten daten = sonderprogramm.getSonderprogrammDaten();
		// These are the initial values from the example station, read from the dataset delivered
		// when it subscribes.
		assertEquals("undefiniert", daten.getZustand());
		assertTrue(daten.isSchaltanforderung());
		assertEquals("Ja", daten.getAbSofort());
		assertEquals("Ja", daten.getBisAufWeiteres());
		assertEquals("anzeige.1", daten.getSchaltbild().asArray().getItem(0).getArray("Anzeigen").getItem(0)
				.getReferenceValue("Anzeige").getValueText());

		final List<String> gemeldet = new ArrayList<String>();
		sonderprogramm.addListener(gemeldet::add);
		// The parameter is sent to subscribers inside anweisungen, so the listener has been called
		// before the assertions run.
		anweisungen(verbindung, "parameter sp.live1 atg.sonderprogramm\nZustand=Live\n");
		assertEquals(List.of("sp.live1"), gemeldet);
		assertEquals("Live", daten.getZustand());

		// Calls update directly with a dataset without data; the state is then expected to be an
		// empty string and the switching image null.
		sonderprogramm.update(new ResultData[] {new ResultData(objekt,
				beschreibung(verbindung, "atg.sonderprogramm", "asp.parameterSoll"), 0, null)});
		assertEquals("", daten.getZustand());
		assertNull(daten.getSchaltbild());
	}
}

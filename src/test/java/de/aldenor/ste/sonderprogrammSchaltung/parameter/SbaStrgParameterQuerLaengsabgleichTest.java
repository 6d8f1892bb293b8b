/*
 * Fills a dataset of atg.sbaStrgParameterQuerLaengsabgleich by hand and checks that
 * SbaStrgParameterQuerLaengsabgleich reads each value from it. It then checks that a dataset
 * without data resets the counts to 0, the texts to null and the flags to false.
 */
package de.aldenor.ste.sonderprogrammSchaltung.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;

import java.io.StringReader;

import org.junit.Test;

/**
 * Die Parameter des Quer- und Längsabgleichs aus einem Datensatz.
 */
public class SbaStrgParameterQuerLaengsabgleichTest {

	@Test
	public void übernimmtDatensatzUndSetztOhneDatenZurück() throws Exception {
		// Empty instruction text: the connection holds no objects and is used only to create data.
		final ClientDavConnection verbindung = new ClientDavConnection(new StringReader(""));
		final Data daten = verbindung.createData(verbindung.getDataModel().getAttributeGroup("atg.sbaStrgParameterQuerLaengsabgleich"));
		daten.getUnscaledValue("maxIterationen").set(3);
		daten.getItem("Querabgleich").getScaledValue("maxGeschwDiff").setText("10 km/h");
		final Data längs = daten.getItem("Längsabgleich");
		längs.getScaledValue("maxGeschwDiff").setText("20 km/h");
		längs.getUnscaledValue("maxGeschwLücke").set(2);
		längs.getUnscaledValue("Füllmodus").set(1);
		längs.getScaledValue("maxGeschw").setText("120 km/h");
		längs.getScaledValue("minGeschw").setText("60 km/h");
		längs.getUnscaledValue("maxLkwÜvLücke").set(4);
		längs.getScaledValue("LkwÜvDoppelSAufw").setText("Ja");
		längs.getScaledValue("LkwÜvDoppelSAbw").setText("Nein");
		// This lower-case ja is expected to read as false, so only the exact text Ja counts as
		// true.
		längs.getScaledValue("GeschwDoppelSAufw").setText("ja");
		längs.getScaledValue("GeschwDoppelSAbw").setText("Ja");

		// Object and data description are null; only the data are read.
		final SbaStrgParameterQuerLaengsabgleich parameter = new SbaStrgParameterQuerLaengsabgleich(new ResultData(null, null, 0, daten));
		assertEquals(3, parameter.getMaxIterationen());
		assertEquals("10 km/h", parameter.getMaxGeschDiffQuer());
		assertEquals("20 km/h", parameter.getMaxGeschDiffLaengs());
		assertEquals(2, parameter.getMaxGeschwLuecke());
		assertEquals(1, parameter.getFüllmodus());
		assertEquals("120 km/h", parameter.getMaxGeschw());
		assertEquals("60 km/h", parameter.getMinGeschw());
		assertEquals(4, parameter.getMaxLkwUevLuecke());
		assertTrue(parameter.isLkwUevDoppelSAufw());
		assertFalse(parameter.isLkwUevDoppelSAbw());
		assertFalse(parameter.isGeschwDoppelSAufw());
		assertTrue(parameter.isGeschwDoppelSAbw());

		// A dataset without data is expected to reset every value, not to keep the previous ones.
		parameter.datenÜbernehmen(new ResultData(null, null, 0, null));
		assertEquals(0, parameter.getMaxIterationen());
		assertNull(parameter.getMaxGeschDiffQuer());
		assertEquals(0, parameter.getMaxLkwUevLuecke());
		assertFalse(parameter.isGeschwDoppelSAbw());
	}
}

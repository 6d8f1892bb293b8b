/*
 * Checks that Sonderprogramme follows the set Sonderprogramme of sba.beispiel. The change flag is
 * cleared each time it is read. A new membership replaces the list. Only parameter changes of
 * programs in the set raise the flag.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static de.aldenor.ste.sonderprogrammSchaltung.TestDaV.anweisungen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.config.DataModel;

import java.util.List;

import org.junit.Test;

/**
 * Die Verwaltung folgt der Menge Sonderprogramme der SBA und meldet Änderungen.
 */
public class SonderprogrammeTest {

	@Test
	public void folgtDerMengeUndMeldetÄnderungen() throws Exception {
		final ClientDavConnection verbindung = TestDaV.beispielstation();
		final DataModel dataModel = verbindung.getDataModel();
		final Sonderprogramme sonderprogramme = new Sonderprogramme(verbindung, "sba.beispiel");
		// The first query after construction reports a change, and reading it clears it, so the
		// next query is false.
		assertTrue(sonderprogramme.isÄnderungVorhanden());
		assertFalse(sonderprogramme.isÄnderungVorhanden());
		assertTrue(sonderprogramme.isSonderprogrammObjektVorhanden("sp.live1"));
		assertFalse(sonderprogramme.isSonderprogrammObjektVorhanden("sp.neu"));

		// The new membership drops sp.live2 and adds sp.neu, which must already exist as an
		// object.
		anweisungen(verbindung, "menge sba.beispiel Sonderprogramme sp.live1 sp.neu\n");
		assertTrue(sonderprogramme.isÄnderungVorhanden());
		assertEquals(List.of(dataModel.getObject("sp.live1"), dataModel.getObject("sp.neu")), sonderprogramme.getSonderprogrammListe());
		assertSame(dataModel.getObject("sp.neu"), sonderprogramme.getSonderprogrammObjekt("sp.neu"));
		assertEquals("sp.neu", sonderprogramme.getSonderprogramm("sp.neu").getPid());
		// sp.live2 has left the set, so both lookups give null.
		assertNull(sonderprogramme.getSonderprogrammObjekt("sp.live2"));
		assertNull(sonderprogramme.getSonderprogramm("sp.live2"));

		anweisungen(verbindung, "parameter sp.neu atg.sonderprogramm\nZustand=Live\n");
		assertTrue(sonderprogramme.isÄnderungVorhanden());
		anweisungen(verbindung, "parameter sp.live2 atg.sonderprogramm\nZustand=Live\n");
		// sp.live2 is no longer in the set, so its parameter change is expected to raise no flag.
		assertFalse(sonderprogramme.isÄnderungVorhanden());
	}
}

/*
 * Helpers for the tests. They build a connection from the example station instruction file, feed
 * more instructions into an existing connection, and make data descriptions from pids. They also
 * poll a condition against a deadline, and provide a receiver that counts datasets and keeps the
 * last one.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import static org.junit.Assert.fail;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientReceiverInterface;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.ReceiveOptions;
import de.aldenor.dav.daf.main.ReceiverRole;
import de.aldenor.dav.daf.main.ResultData;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Hilfen der Tests: Stand-in-DaV der Beispielstation oder aus Anweisungen, ein Empfänger, der den
 * letzten Datensatz hält, und Warten mit Frist.
 */
class TestDaV {

	static ClientDavConnection beispielstation() throws IOException {
		// The path is relative to the working directory; each call builds a new connection with
		// its own state.
		return new ClientDavConnection(new InputStreamReader(new FileInputStream("stubs/datenverteiler.txt"),
				StandardCharsets.UTF_8));
	}

	static void anweisungen(final ClientDavConnection verbindung, final String anweisungen) throws IOException {
		// lesen ends with an empty instruction, so a parameter block at the end of the text is
		// published before this returns.
		verbindung.lesen(new StringReader(anweisungen));
	}

	static DataDescription beschreibung(final ClientDavConnection verbindung, final String atg, final String asp) {
		return new DataDescription(verbindung.getDataModel().getAttributeGroup(atg), verbindung.getDataModel().getAspect(asp));
	}

	static void warten(final String was, final BooleanSupplier bedingung) throws InterruptedException {
		// The condition is checked before each sleep of 50 ms; after 15 s without it holding, the
		// test fails, naming the awaited event.
		final long ende = System.currentTimeMillis() + 15000;
		while (!bedingung.getAsBoolean()) {
			if (System.currentTimeMillis() > ende) {
				fail("nicht eingetreten: " + was);
			}
			Thread.sleep(50);
		}
	}

	/** Empfänger, der die empfangenen Datensätze zählt und den letzten hält */
	static class Empfaenger implements ClientReceiverInterface {

		/**
		 * Volatile because update can run on a thread other than the test thread that reads these
		 * fields.
		 */
		volatile ResultData m_letzter;

		/**
		 * Includes the dataset delivered at subscription, so one send after subscribing makes 2.
		 */
		volatile int m_anzahl;

		Empfaenger(final ClientDavConnection verbindung, final String pid, final String atg, final String asp,
				final ReceiverRole rolle) {
			// subscribeReceiver hands over the current dataset at once, so m_letzter is set before
			// the constructor returns.
			verbindung.subscribeReceiver(this, verbindung.getDataModel().getObject(pid), beschreibung(verbindung, atg, asp),
					ReceiveOptions.normal(), rolle);
		}

		public void update(final ResultData[] results) {
			for (final ResultData result : results) {
				m_letzter = result;
				m_anzahl++;
			}
		}
	}
}

package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.ClientDavConnection;
import de.aldenor.dav.daf.main.ClientSenderInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.DataDescription;
import de.aldenor.dav.daf.main.DataNotSubscribedException;
import de.aldenor.dav.daf.main.OneSubscriptionPerSendData;
import de.aldenor.dav.daf.main.ResultData;
import de.aldenor.dav.daf.main.SendSubscriptionNotConfirmed;
import de.aldenor.dav.daf.main.SenderRole;
import de.aldenor.dav.daf.main.config.SystemObject;
import de.aldenor.sys.funclib.losb.exceptions.SenderException;

/**
 * Sendet einen Datensatz als Sender, sobald die Parametrierung die Sendesteuerung gibt, und meldet
 * sich danach wieder ab
 */
public class SimpleSenderMitWartenAufParametrierung implements ClientSenderInterface {

	/**
	 * Sendesteuerung START_SENDING erhalten
	 */
	private boolean m_sendenMöglich = false;

	/**
	 * Instances come only from sendWait, one per call, so every wait has its own flag and monitor.
	 */
	private SimpleSenderMitWartenAufParametrierung() {
	}

	/**
	 * Anmelden als Sender, auf die Sendesteuerung warten, Datensatz senden und abmelden
	 * 
	 * @param verbindung
	 *            Verbindung zum Datenverteiler
	 * @param objekt
	 *            Objekt des Datensatzes
	 * @param datenbeschreibung
	 *            Attributgruppe und Aspekt (z.B. asp.parameterVorgabe)
	 * @param daten
	 *            zu sendende Daten
	 * @param timeout
	 *            längste Wartezeit auf die Sendesteuerung in ms
	 * @throws SenderException
	 *             wenn die Sendesteuerung nicht rechtzeitig kam oder Anmelden oder Senden
	 *             fehlschlug
	 */
	public static void sendWait(final ClientDavConnection verbindung, final SystemObject objekt,
			final DataDescription datenbeschreibung, final Data daten, final long timeout) throws SenderException {
		// A new sender per call, so the flag starts false and no earlier send control carries
		// over.
		final SimpleSenderMitWartenAufParametrierung sender = new SimpleSenderMitWartenAufParametrierung();
		try {
			// Subscribing stays outside the try with finally: if it fails, there is nothing to
			// unsubscribe.
			verbindung.subscribeSender(sender, objekt, datenbeschreibung, SenderRole.sender());
		}
		catch (final OneSubscriptionPerSendData e) {
			throw new SenderException("Anmeldung als Sender fehlgeschlagen: " + e.getMessage());
		}
		try {
			// Send control may already have come while subscribing; the flag is then true and the
			// loop does not wait at all.
			if (!sender.aufSendesteuerungWarten(timeout)) {
				throw new SenderException("Keine Sendesteuerung für " + objekt.getPid() + " nach " + timeout + " ms");
			}
			verbindung.sendData(new ResultData(objekt, datenbeschreibung, verbindung.getTime(), daten));
		}
		catch (final DataNotSubscribedException | SendSubscriptionNotConfirmed e) {
			throw new SenderException("Senden fehlgeschlagen: " + e.getMessage());
		}
		finally {
			// Also runs after a timeout or a failed send, so a later call for the same object and
			// description can subscribe again.
			verbindung.unsubscribeSender(sender, objekt, datenbeschreibung);
		}
	}

	/**
	 * @return true, wenn die Sendesteuerung vor Ablauf des Timeouts kam
	 */
	private synchronized boolean aufSendesteuerungWarten(final long timeout) throws SenderException {
		// The deadline is fixed once. A wakeup for another state then waits only the rest: timeout
		// 1000, woken after 300, waits about 700 more.
		final long ende = System.currentTimeMillis() + timeout;
		try {
			// The rest > 0 check also keeps wait from being called with 0, which would wait
			// without limit.
			for (long rest = timeout; !m_sendenMöglich && rest > 0; rest = ende - System.currentTimeMillis()) {
				wait(rest);
			}
		}
		catch (final InterruptedException e) {
			throw new SenderException("Warten auf die Sendesteuerung unterbrochen");
		}
		return m_sendenMöglich;
	}

	public synchronized void dataRequest(final SystemObject object, final DataDescription dataDescription, final byte state) {
		// Any state other than START_SENDING clears the flag, so a stop that arrives before the
		// waiter wakes makes it keep waiting.
		m_sendenMöglich = state == START_SENDING;
		notifyAll();
	}

	public boolean isRequestSupported(final SystemObject object, final DataDescription dataDescription) {
		return true;
	}
}

package de.aldenor.dav.daf.main;

/**
 * Stand-in: für die Daten des Senders gibt es keine Senke.
 */
public class SendSubscriptionNotConfirmed extends Exception {

	public SendSubscriptionNotConfirmed(final String meldung) {
		super(meldung);
	}
}

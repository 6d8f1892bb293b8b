package de.aldenor.dav.daf.main;

/**
 * Stand-in: für diese Daten gibt es schon einen Sender oder eine Quelle.
 */
public class OneSubscriptionPerSendData extends Exception {

	public OneSubscriptionPerSendData(final String meldung) {
		super(meldung);
	}
}

package de.aldenor.dav.daf.main;

/**
 * Stand-in: nicht zum Senden oder Empfangen angemeldet.
 */
public class DataNotSubscribedException extends RuntimeException {

	public DataNotSubscribedException(final String meldung) {
		super(meldung);
	}
}

package de.aldenor.sys.funclib.losb.exceptions;

/**
 * Stand-in: Fehler beim Senden eines Datensatzes.
 */
public class SenderException extends Exception {

	public SenderException(final String meldung) {
		super(meldung);
	}
}

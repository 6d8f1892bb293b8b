package de.aldenor.sys.funclib.debug;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in für die Debug-Ausgabe der Funktionsbibliothek, auf java.util.logging: info und höher
 * erscheinen auf der Standardfehlerausgabe.
 */
public class Debug {

	private static final Debug m_debug = new Debug();

	private final Logger m_logger = Logger.getLogger("de.aldenor");

	public static Debug getLogger() {
		return m_debug;
	}

	public void error(final String meldung) {
		m_logger.log(Level.SEVERE, meldung);
	}

	public void info(final String meldung) {
		m_logger.log(Level.INFO, meldung);
	}

	public void config(final String meldung) {
		m_logger.log(Level.CONFIG, meldung);
	}

	public void fine(final String meldung) {
		m_logger.log(Level.FINE, meldung);
	}

	public void finer(final String meldung) {
		m_logger.log(Level.FINER, meldung);
	}

	public void finest(final String meldung) {
		m_logger.log(Level.FINEST, meldung);
	}
}

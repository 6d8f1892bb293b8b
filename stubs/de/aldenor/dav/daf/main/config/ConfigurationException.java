package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: Fehler in der Konfiguration.
 */
public class ConfigurationException extends Exception {

	public ConfigurationException(final String meldung) {
		super(meldung);
	}
}

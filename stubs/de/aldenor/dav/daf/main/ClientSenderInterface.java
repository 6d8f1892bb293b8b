package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.SystemObject;

/**
 * Stand-in: ein Sender von Datensätzen mit seiner Sendesteuerung.
 */
public interface ClientSenderInterface {

	/** Sendesteuerung: es gibt eine Senke, Senden ist möglich */
	byte START_SENDING = 0;

	void dataRequest(SystemObject object, DataDescription dataDescription, byte state);

	boolean isRequestSupported(SystemObject object, DataDescription dataDescription);
}

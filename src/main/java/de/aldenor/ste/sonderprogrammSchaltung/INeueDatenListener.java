package de.aldenor.ste.sonderprogrammSchaltung;

import java.util.EventListener;

/**
 * Interface für neue Daten angemeldet werden können
 * 
 *
 */
public interface INeueDatenListener extends EventListener{
	/**
	 * Method wird ausgeführt wenn neue Daten für die als Parameter angegebene Pid eingegangen sind
	 * @param PID
	 */
	public void neueDaten(String PID);

}

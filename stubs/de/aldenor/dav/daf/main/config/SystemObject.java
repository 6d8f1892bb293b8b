package de.aldenor.dav.daf.main.config;

import de.aldenor.dav.daf.main.Data;

/**
 * Stand-in: ein Objekt der Konfiguration des Datenverteilers.
 */
public interface SystemObject {

	long getId();

	String getPid();

	SystemObjectType getType();

	boolean isOfType(String typPid);

	ConfigurationArea getConfigurationArea();

	/** @return die Konfigurationsdaten des Objekts für die Attributgruppe, null wenn keine vorliegen */
	Data getConfigurationData(AttributeGroup atg);
}

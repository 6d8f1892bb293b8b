package de.aldenor.dav.daf.main.config;

import java.util.List;

/**
 * Stand-in: ein Typ der Konfiguration.
 */
public interface SystemObjectType extends ConfigurationObject {

	/** @return die Objekte dieses Typs */
	List<SystemObject> getElements();
}

package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: ein dynamisches Objekt der Konfiguration.
 */
public interface DynamicObject extends SystemObject {

	boolean isValid();

	long getValidSince();

	long getNotValidSince();
}

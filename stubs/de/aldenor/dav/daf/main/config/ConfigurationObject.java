package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: ein Konfigurationsobjekt mit benannten Mengen.
 */
public interface ConfigurationObject extends SystemObject {

	MutableSet getMutableSet(String name);

	NonMutableSet getNonMutableSet(String name);
}

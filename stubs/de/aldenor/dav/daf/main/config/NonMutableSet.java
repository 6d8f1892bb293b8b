package de.aldenor.dav.daf.main.config;

import java.util.List;

/**
 * Stand-in: eine Menge eines Konfigurationsobjekts.
 */
public interface NonMutableSet {

	List<SystemObject> getElements();
}

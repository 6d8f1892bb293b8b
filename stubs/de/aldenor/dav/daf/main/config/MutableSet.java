package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: eine änderbare Menge eines Konfigurationsobjekts.
 */
public interface MutableSet extends NonMutableSet {

	void addChangeListener(MutableSetChangeListener listener);
}

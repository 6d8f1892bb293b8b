package de.aldenor.dav.daf.main.config;

/**
 * Stand-in: hört auf die Änderungen einer änderbaren Menge.
 */
public interface MutableSetChangeListener {

	void update(MutableSet set, SystemObject[] addedObjects, SystemObject[] removedObjects);
}

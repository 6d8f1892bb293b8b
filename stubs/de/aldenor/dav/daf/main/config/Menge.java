package de.aldenor.dav.daf.main.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: eine Menge eines Konfigurationsobjekts. Eine neue Belegung meldet den Listenern, welche
 * Objekte hinzukamen und welche wegfielen.
 */
public class Menge implements MutableSet {

	private List<SystemObject> m_elemente = new ArrayList<SystemObject>();

	private final List<MutableSetChangeListener> m_listener = new ArrayList<MutableSetChangeListener>();

	public synchronized List<SystemObject> getElements() {
		return new ArrayList<SystemObject>(m_elemente);
	}

	public synchronized void addChangeListener(final MutableSetChangeListener listener) {
		m_listener.add(listener);
	}

	public void setElements(final List<SystemObject> elemente) {
		final List<SystemObject> hinzugekommen = new ArrayList<SystemObject>(elemente);
		final List<SystemObject> entfernt;
		final List<MutableSetChangeListener> listenerListe;
		synchronized (this) {
			hinzugekommen.removeAll(m_elemente);
			entfernt = new ArrayList<SystemObject>(m_elemente);
			entfernt.removeAll(elemente);
			m_elemente = new ArrayList<SystemObject>(elemente);
			listenerListe = new ArrayList<MutableSetChangeListener>(m_listener);
		}
		if (!hinzugekommen.isEmpty() || !entfernt.isEmpty()) {
			for (final MutableSetChangeListener listener : listenerListe) {
				listener.update(this, hinzugekommen.toArray(new SystemObject[0]), entfernt.toArray(new SystemObject[0]));
			}
		}
	}
}

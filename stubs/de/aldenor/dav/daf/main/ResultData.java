package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.SystemObject;

/**
 * Stand-in: ein Datensatz eines Objekts mit seiner Datenbeschreibung; ohne Daten, wenn data null
 * ist. Die Zeit braucht der Stand-in nicht.
 */
public class ResultData {

	private final SystemObject m_objekt;

	private final DataDescription m_datenbeschreibung;

	private final Data m_daten;

	public ResultData(final SystemObject object, final DataDescription dataDescription, final long dataTime, final Data data) {
		m_objekt = object;
		m_datenbeschreibung = dataDescription;
		m_daten = data;
	}

	public SystemObject getObject() {
		return m_objekt;
	}

	public DataDescription getDataDescription() {
		return m_datenbeschreibung;
	}

	public Data getData() {
		return m_daten;
	}
}

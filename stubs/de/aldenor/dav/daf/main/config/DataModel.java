package de.aldenor.dav.daf.main.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in für das Datenmodell des Datenverteilers: hält die Objekte, die der Stand-in-DaV aus
 * seiner Konfiguration liest. Ein Typ entsteht mit seinem ersten Objekt, Attributgruppen und
 * Aspekte entstehen bei der ersten Frage nach ihnen.
 */
public class DataModel {

	private final Map<String, Objekt> m_objekte = new HashMap<String, Objekt>();

	private final Map<String, Objekt> m_typen = new HashMap<String, Objekt>();

	private long m_letzteId = 0;

	/** @return das Objekt, null für eine unbekannte Pid */
	public synchronized SystemObject getObject(final String pid) {
		return m_objekte.get(pid);
	}

	public AttributeGroup getAttributeGroup(final String pid) {
		return objektAnlegen("typ.attributgruppe", pid, null);
	}

	public Aspect getAspect(final String pid) {
		return objektAnlegen("typ.aspekt", pid, null);
	}

	/** @return der Typ, null für einen unbekannten Typ */
	public synchronized SystemObjectType getType(final String pid) {
		return m_typen.get(pid);
	}

	/**
	 * Liefert das Objekt der Pid; fehlt es noch, wird es als Objekt des Typs im Bereich angelegt.
	 */
	public synchronized Objekt objektAnlegen(final String typPid, final String pid, final ConfigurationArea bereich) {
		Objekt objekt = m_objekte.get(pid);
		if (objekt == null) {
			Objekt typ = m_typen.get(typPid);
			if (typ == null) {
				typ = new Objekt(++m_letzteId, typPid, null, null);
				m_typen.put(typPid, typ);
			}
			objekt = new Objekt(++m_letzteId, pid, typ, bereich);
			m_objekte.put(pid, objekt);
		}
		return objekt;
	}
}

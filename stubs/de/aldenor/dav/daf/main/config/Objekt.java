package de.aldenor.dav.daf.main.config;

import de.aldenor.dav.daf.main.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: ein Objekt der Konfiguration jeder Art (Objekt, Typ, Konfigurationsbereich,
 * Attributgruppe, Aspekt) mit seinen Mengen und Konfigurationsdaten. Es bleibt immer gültig.
 */
public class Objekt implements DynamicObject, SystemObjectType, ConfigurationArea, AttributeGroup, Aspect {

	private final long m_id;

	private final String m_pid;

	private final Objekt m_typ;

	private final ConfigurationArea m_bereich;

	/** Die Objekte dieses Objekts, wenn es ein Typ ist */
	private final List<SystemObject> m_elemente = new ArrayList<SystemObject>();

	private final Map<String, Menge> m_mengen = new HashMap<String, Menge>();

	private final Map<AttributeGroup, Data> m_konfigurationsdaten = new HashMap<AttributeGroup, Data>();

	Objekt(final long id, final String pid, final Objekt typ, final ConfigurationArea bereich) {
		m_id = id;
		m_pid = pid;
		m_typ = typ;
		m_bereich = bereich;
		if (typ != null) {
			typ.m_elemente.add(this);
		}
	}

	public long getId() {
		return m_id;
	}

	public String getPid() {
		return m_pid;
	}

	public SystemObjectType getType() {
		return m_typ;
	}

	public boolean isOfType(final String typPid) {
		return m_typ != null && m_typ.m_pid.equals(typPid);
	}

	public ConfigurationArea getConfigurationArea() {
		return m_bereich;
	}

	public synchronized Data getConfigurationData(final AttributeGroup atg) {
		return m_konfigurationsdaten.get(atg);
	}

	public synchronized void setConfigurationData(final AttributeGroup atg, final Data daten) {
		m_konfigurationsdaten.put(atg, daten);
	}

	public boolean isValid() {
		return true;
	}

	public long getValidSince() {
		return 0;
	}

	public long getNotValidSince() {
		return 0;
	}

	public synchronized Menge getMutableSet(final String name) {
		return m_mengen.computeIfAbsent(name, n -> new Menge());
	}

	public NonMutableSet getNonMutableSet(final String name) {
		return getMutableSet(name);
	}

	public List<SystemObject> getElements() {
		return new ArrayList<SystemObject>(m_elemente);
	}

	@Override
	public String toString() {
		return m_pid;
	}
}

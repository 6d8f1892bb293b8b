package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: ein Knoten eines Datensatzes (Data). Er hält einen Wert als Text, benannte Unterknoten
 * und die Elemente eines Feldes; fehlende Unterknoten und Elemente entstehen beim ersten Zugriff.
 */
class Datenknoten implements Data.Array, Data.ReferenceArray, Data.NumberArray, Data.ReferenceValue, Data.NumberValue,
		Data.TextValue, Data.TimeValue {

	private final DataModel m_dataModel;

	private String m_text;

	private final Map<String, Datenknoten> m_unterknoten = new LinkedHashMap<String, Datenknoten>();

	private final List<Datenknoten> m_elemente = new ArrayList<Datenknoten>();

	Datenknoten(final DataModel dataModel) {
		m_dataModel = dataModel;
	}

	public synchronized Datenknoten getItem(final String name) {
		return m_unterknoten.computeIfAbsent(name, n -> new Datenknoten(m_dataModel));
	}

	public Array getArray(final String name) {
		return getItem(name);
	}

	public ReferenceArray getReferenceArray(final String name) {
		return getItem(name);
	}

	public NumberArray getScaledArray(final String name) {
		return getItem(name);
	}

	public ReferenceValue getReferenceValue(final String name) {
		return getItem(name);
	}

	public NumberValue getScaledValue(final String name) {
		return getItem(name);
	}

	public NumberValue getUnscaledValue(final String name) {
		return getItem(name);
	}

	public TextValue getTextValue(final String name) {
		return getItem(name);
	}

	public TimeValue getTimeValue(final String name) {
		return getItem(name);
	}

	public Array asArray() {
		return this;
	}

	public synchronized Data createModifiableCopy() {
		final Datenknoten kopie = new Datenknoten(m_dataModel);
		kopie.m_text = m_text;
		m_unterknoten.forEach((name, knoten) -> kopie.m_unterknoten.put(name, (Datenknoten) knoten.createModifiableCopy()));
		for (final Datenknoten element : m_elemente) {
			kopie.m_elemente.add((Datenknoten) element.createModifiableCopy());
		}
		return kopie;
	}

	public synchronized int getLength() {
		return m_elemente.size();
	}

	public synchronized void setLength(final int laenge) {
		while (m_elemente.size() > laenge) {
			m_elemente.remove(m_elemente.size() - 1);
		}
		while (m_elemente.size() < laenge) {
			m_elemente.add(new Datenknoten(m_dataModel));
		}
	}

	public synchronized Datenknoten getItem(final int index) {
		if (index >= m_elemente.size()) {
			setLength(index + 1);
		}
		return m_elemente.get(index);
	}

	public ReferenceValue getReferenceValue(final int index) {
		return getItem(index);
	}

	public NumberValue getValue(final int index) {
		return getItem(index);
	}

	public SystemObject getSystemObject(final int index) {
		return getItem(index).getSystemObject();
	}

	public String getValueText() {
		return m_text == null ? "" : m_text;
	}

	public void setText(final String text) {
		m_text = text;
	}

	public void set(final int wert) {
		m_text = Integer.toString(wert);
	}

	public boolean isNumber() {
		try {
			Double.parseDouble(getValueText());
			return true;
		}
		catch (final NumberFormatException e) {
			return false;
		}
	}

	public int intValue() {
		return (int) zahl();
	}

	public long longValue() {
		return (long) zahl();
	}

	public float floatValue() {
		return (float) zahl();
	}

	private double zahl() {
		return isNumber() ? Double.parseDouble(m_text) : 0;
	}

	public long getId() {
		final SystemObject objekt = getSystemObject();
		return objekt == null ? 0 : objekt.getId();
	}

	public SystemObject getSystemObject() {
		return m_dataModel.getObject(getValueText());
	}

	public long getMillis() {
		if (getValueText().isEmpty()) {
			return 0;
		}
		try {
			return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(m_text).getTime();
		}
		catch (final ParseException e) {
			throw new IllegalArgumentException("Keine Zeit: " + m_text, e);
		}
	}

	public void setzen(final String pfad, final String wert) {
		Datenknoten knoten = this;
		for (final String teil : pfad.split("\\.")) {
			knoten = teil.matches("\\d+") ? knoten.getItem(Integer.parseInt(teil)) : knoten.getItem(teil);
		}
		knoten.m_text = wert;
	}

	public Map<String, String> werte() {
		final Map<String, String> werte = new LinkedHashMap<String, String>();
		werteSammeln("", werte);
		return werte;
	}

	private synchronized void werteSammeln(final String pfad, final Map<String, String> werte) {
		if (m_text != null) {
			werte.put(pfad, m_text);
		}
		final String praefix = pfad.isEmpty() ? "" : pfad + ".";
		m_unterknoten.forEach((name, knoten) -> knoten.werteSammeln(praefix + name, werte));
		for (int i = 0; i < m_elemente.size(); i++) {
			m_elemente.get(i).werteSammeln(praefix + i, werte);
		}
	}
}

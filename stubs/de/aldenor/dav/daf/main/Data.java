package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.Map;

/**
 * Stand-in für einen Datensatz des Datenverteilers: ein Baum benannter Werte und Felder, der beim
 * ersten Zugriff wächst. Die Werte werden als Text gehalten; die Werttypen sind Sichten auf
 * denselben Knoten (Datenknoten).
 */
public interface Data {

	Data getItem(String name);

	Array getArray(String name);

	ReferenceArray getReferenceArray(String name);

	NumberArray getScaledArray(String name);

	ReferenceValue getReferenceValue(String name);

	NumberValue getScaledValue(String name);

	NumberValue getUnscaledValue(String name);

	TextValue getTextValue(String name);

	TimeValue getTimeValue(String name);

	Array asArray();

	/** @return eine tiefe Kopie */
	Data createModifiableCopy();

	// Feld

	int getLength();

	void setLength(int laenge);

	Data getItem(int index);

	ReferenceValue getReferenceValue(int index);

	NumberValue getValue(int index);

	SystemObject getSystemObject(int index);

	// Wert

	/** @return der Text des Wertes, "" wenn er nicht gesetzt ist */
	String getValueText();

	void setText(String text);

	void set(int wert);

	/** @return true, wenn der Text eine Zahl ist */
	boolean isNumber();

	/** Zahlen: 0, solange der Text keine Zahl ist */
	int intValue();

	long longValue();

	float floatValue();

	/** Referenz: Id des Objekts der Pid, 0 wenn keines */
	long getId();

	/** Referenz: Objekt der Pid, null wenn keines */
	SystemObject getSystemObject();

	/** Zeit im Format dd.MM.yyyy HH:mm:ss, 0 wenn nicht gesetzt */
	long getMillis();

	// Nur im Stand-in

	/** Setzt den Wert unter dem Pfad (Namen und Feldindizes, mit '.' verbunden) */
	void setzen(String pfad, String wert);

	/** @return die gesetzten Werte je Pfad, in der Reihenfolge ihres Entstehens */
	Map<String, String> werte();

	interface Array extends Data {
	}

	interface ReferenceArray extends Data {
	}

	interface NumberArray extends Data {
	}

	interface ReferenceValue extends Data {
	}

	interface NumberValue extends Data {
	}

	interface TextValue extends Data {
	}

	interface TimeValue extends Data {
	}
}

/*
 * Translates sign names from a script into printable text through a lookup table built on the
 * first call to getName. Names carrying the digit suffix are reduced to their bare digit, and
 * unknown names pass through unchanged.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import java.util.HashMap;

/**
 * Konkordanz zwischen den Namen der Zeichen im Skript und deren Ausgabe in Textform
 * 
 */
public class UmsetzungZeichenname {

	/**
	 * Stays null until getName first runs; the constructor then fills it.
	 */
	private static HashMap<String, String> m_umsetzungZeichen = null;

	/**
	 * Only called from getName; it writes the static table rather than any instance state.
	 */
	private UmsetzungZeichenname() {
		m_umsetzungZeichen = new HashMap<>();
		m_umsetzungZeichen.put("BAB1StelligAuf", new String("["));
		m_umsetzungZeichen.put("BAB1StelligZu", new String("]"));
		m_umsetzungZeichen.put("BAB2StelligAuf", new String("["));
		m_umsetzungZeichen.put("BAB2StelligZu", new String("]"));
		m_umsetzungZeichen.put("BAB3StelligAuf", new String("["));
		m_umsetzungZeichen.put("BAB3StelligZu", new String("]"));
		m_umsetzungZeichen.put("zwischenraum", new String(" "));
		m_umsetzungZeichen.put("0MitOberUndUnterstrich", new String("0"));
		m_umsetzungZeichen.put("1MitOberUndUnterstrich", new String("1"));
		m_umsetzungZeichen.put("2MitOberUndUnterstrich", new String("2"));
		m_umsetzungZeichen.put("3MitOberUndUnterstrich", new String("3"));
		m_umsetzungZeichen.put("4MitOberUndUnterstrich", new String("4"));
		m_umsetzungZeichen.put("5MitOberUndUnterstrich", new String("5"));
		m_umsetzungZeichen.put("6MitOberUndUnterstrich", new String("6"));
		m_umsetzungZeichen.put("7MitOberUndUnterstrich", new String("7"));
		m_umsetzungZeichen.put("8MitOberUndUnterstrich", new String("8"));
		m_umsetzungZeichen.put("9MitOberUndUnterstrich", new String("9"));
		m_umsetzungZeichen.put("AnschlussstelleAuf", new String("("));
		m_umsetzungZeichen.put("AnschlussstelleZu", new String(")"));
		// The arrow text includes a trailing space, unlike every other entry.
		m_umsetzungZeichen.put("PfeilAuf", new String("-> "));
	}

	public static String getName(String nameInSkript) {
		if (m_umsetzungZeichen == null) {
			new UmsetzungZeichenname();
		}

		// Stripping happens before the lookup, so "7MitOberUndUnterstrich" becomes "7", which is
		// not a key and is returned as is.
		if (nameInSkript.contains("MitOberUndUnterstrich")) {
			nameInSkript = nameInSkript.replace("MitOberUndUnterstrich", "");
		}

		if (m_umsetzungZeichen.containsKey(nameInSkript)) {
			return m_umsetzungZeichen.get(nameInSkript);
		}

		// Names missing from the table, such as "zwischenraum2", come back unchanged.
		return nameInSkript;
	}
}

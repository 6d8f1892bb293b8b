package de.aldenor.sys.funclib.commandLineArgs;

import java.util.Arrays;

/**
 * Stand-in für die Aufrufargumente der Funktionsbibliothek: Argumente der Form -name=wert.
 */
public class ArgumentList {

	private final String[] m_argumente;

	public ArgumentList(final String[] argumente) {
		m_argumente = argumente;
	}

	/**
	 * @param spezifikation
	 *            "-name=vorgabe" oder "-name"; ohne '=' muss das Argument angegeben sein
	 * @return das Argument mit dem angegebenen Wert, sonst mit der Vorgabe
	 */
	public Argument fetchArgument(final String spezifikation) {
		final int gleich = spezifikation.indexOf('=');
		final String name = (gleich < 0 ? spezifikation : spezifikation.substring(0, gleich)) + "=";
		for (final String argument : m_argumente) {
			if (argument.startsWith(name)) {
				return new Argument(argument.substring(name.length()));
			}
		}
		if (gleich < 0) {
			throw new IllegalArgumentException("Argument " + name + "... fehlt");
		}
		return new Argument(spezifikation.substring(gleich + 1));
	}

	@Override
	public String toString() {
		return Arrays.toString(m_argumente);
	}

	/** Wert eines Arguments */
	public static class Argument {

		private final String m_wert;

		Argument(final String wert) {
			m_wert = wert;
		}

		public String asString() {
			return m_wert;
		}
	}
}

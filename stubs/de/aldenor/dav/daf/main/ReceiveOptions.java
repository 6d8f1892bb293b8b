package de.aldenor.dav.daf.main;

/**
 * Stand-in: Empfangsoptionen; der Stand-in kennt nur die normale.
 */
public enum ReceiveOptions {
	NORMAL;

	public static ReceiveOptions normal() {
		return NORMAL;
	}
}

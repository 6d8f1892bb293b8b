package de.aldenor.dav.daf.main;

/**
 * Stand-in: Rolle eines Empfängers, Empfänger oder Senke.
 */
public enum ReceiverRole {
	RECEIVER, DRAIN;

	public static ReceiverRole receiver() {
		return RECEIVER;
	}

	public static ReceiverRole drain() {
		return DRAIN;
	}
}

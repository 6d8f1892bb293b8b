package de.aldenor.dav.daf.main;

/**
 * Stand-in: Rolle eines Senders, Sender oder Quelle.
 */
public enum SenderRole {
	SENDER, SOURCE;

	public static SenderRole sender() {
		return SENDER;
	}

	public static SenderRole source() {
		return SOURCE;
	}
}

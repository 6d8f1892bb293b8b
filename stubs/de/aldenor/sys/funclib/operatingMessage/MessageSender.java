package de.aldenor.sys.funclib.operatingMessage;

/**
 * Stand-in für den Versand von Betriebsmeldungen: es gibt keinen Empfänger, die Kennung der
 * Anwendung wird nicht gebraucht.
 */
public class MessageSender {

	private static final MessageSender m_instanz = new MessageSender();

	public static MessageSender getInstance() {
		return m_instanz;
	}

	public void setApplicationLabel(final String anwendung) {
	}
}

package de.aldenor.sys.funclib.operatingMessage;

/**
 * Stand-in für den Versand von Betriebsmeldungen: merkt sich nur die Kennung der Anwendung.
 */
public class MessageSender {

	private static final MessageSender m_instanz = new MessageSender();

	private String m_anwendung;

	public static MessageSender getInstance() {
		return m_instanz;
	}

	public void setApplicationLabel(final String anwendung) {
		m_anwendung = anwendung;
	}
}

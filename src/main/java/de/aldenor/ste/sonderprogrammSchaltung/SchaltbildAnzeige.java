package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.ste.sbaSteuerung.lib.Schaltbild;

/**
 * Hilfsklasse für das Verwalten einer Schaltung pro Anzeige
 *
 */
public class SchaltbildAnzeige {

	private String m_anzeige;
	private String m_notwendig;
	private int m_prioritaet;
	private String m_programmstatus;
	private String m_quelle;
	/**
	 * Unlike the other fields this one has package access, so classes in this package can read or
	 * replace it without going through the getter and setter.
	 */
	Schaltbild m_schaltbild;
	
	/**
	 * All texts start as null and the priority as 0 until the setters are called; the getters
	 * return the stored values unchanged.
	 */
	public SchaltbildAnzeige(){
		
	}

	/**
	 * Liefert die PID der Anzeige
	 * @return
	 */
	public String getAnzeige() {
		return m_anzeige;
	}

	/**
	 * Setzen der PID der Anzeige
	 * @param anzeige
	 */
	public void setAnzeige(String anzeige) {
		m_anzeige = anzeige;
	}

	/**
	 * Liefert den Text für notwendig
	 * @return
	 */
	public String getNotwendig() {
		return m_notwendig;
	}

	/**
	 * Setzen des Textes für notwendig
	 * @param notwendig
	 */
	public void setNotwendig(String notwendig) {
		m_notwendig = notwendig;
	}

	/**
	 * Liefert die Priorität
	 * @return
	 */
	public int getPrioritaet() {
		return m_prioritaet;
	}

	/**
	 * Setzen der Priorität
	 * @param prioritaet
	 */
	public void setPrioritaet(int prioritaet) {
		m_prioritaet = prioritaet;
	}

	/**
	 * Liefert den Text für den Programmstatus
	 * @return
	 */
	public String getProgrammstatus() {
		return m_programmstatus;
	}

	/**
	 * Setzen des Textes für den Programmstatus
	 * @param programmstatus
	 */
	public void setProgrammstatus(String programmstatus) {
		m_programmstatus = programmstatus;
	}

	/**
	 * Liefert den Text für die Quelle
	 * @return
	 */
	public String getQuelle() {
		return m_quelle;
	}

	/**
	 * Setzen des Textes der Quelle
	 * @param quelle
	 */
	public void setQuelle(String quelle) {
		m_quelle = quelle;
	}

	/**
	 * Liefert das Schaltbild
	 * @return
	 */
	public Schaltbild getSchaltbild() {
		return m_schaltbild;
	}

	/**
	 * Setzen des Schaltungsbildes
	 * @param schaltbild
	 */
	public void setSchaltbild(Schaltbild schaltbild) {
		m_schaltbild = schaltbild;
	}
	
}

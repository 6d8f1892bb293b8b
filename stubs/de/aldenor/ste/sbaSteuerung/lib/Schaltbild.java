package de.aldenor.ste.sbaSteuerung.lib;

import de.aldenor.dav.daf.main.Data;

/**
 * Stand-in für das Schaltbild einer Anzeige aus der Bibliothek der SBA-Steuerung: hält die Werte,
 * die die Sonderprogramm-Schaltung setzt und liest. Prioritäten beginnen bei -1 (keine).
 */
public class Schaltbild {

	private int m_priorität = -1;

	private int m_prioritätErg = -1;

	private String m_schaltbild;

	private String m_schaltbildTyp;

	private String m_aspekt;

	private String m_notwendig;

	private String m_quelle;

	private String m_programmstatus;

	private String m_blinken;

	private float m_blinktakt;

	private Data m_schaltbildDaten;

	/**
	 * Kopiert jeden Wert der Quelle in das Ziel; ohne Quelle nichts.
	 */
	public static void copyAtgSchaltbild(final Data quelle, final Data ziel) {
		if (quelle != null) {
			quelle.werte().forEach(ziel::setzen);
		}
	}

	public int getPriorität() {
		return m_priorität;
	}

	public void setPriorität(final int priorität) {
		m_priorität = priorität;
	}

	public int getPrioritätErg() {
		return m_prioritätErg;
	}

	public void setPrioritätErg(final int prioritätErg) {
		m_prioritätErg = prioritätErg;
	}

	public String getSchaltbild() {
		return m_schaltbild;
	}

	public void setSchaltbild(final String schaltbild) {
		m_schaltbild = schaltbild;
	}

	public void setSchaltbildTyp(final String schaltbildTyp) {
		m_schaltbildTyp = schaltbildTyp;
	}

	public String getAspekt() {
		return m_aspekt;
	}

	public void setAspekt(final String aspekt) {
		m_aspekt = aspekt;
	}

	public String getNotwendig() {
		return m_notwendig;
	}

	public void setNotwendig(final String notwendig) {
		m_notwendig = notwendig;
	}

	public String getQuelle() {
		return m_quelle;
	}

	public void setQuelle(final String quelle) {
		m_quelle = quelle;
	}

	public String getProgrammstatus() {
		return m_programmstatus;
	}

	public void setProgrammstatus(final String programmstatus) {
		m_programmstatus = programmstatus;
	}

	public void setBlinken(final String blinken) {
		m_blinken = blinken;
	}

	public void setBlinktakt(final float blinktakt) {
		m_blinktakt = blinktakt;
	}

	public Data getSchaltbildDaten() {
		return m_schaltbildDaten;
	}

	public void setSchaltbildDaten(final Data schaltbildDaten) {
		m_schaltbildDaten = schaltbildDaten;
	}
}

package de.aldenor.ste.sonderprogrammSchaltung;

import java.util.Vector;

/**
 * Verwaltet die Schaltbilder, die zu einem Querschnitt gehören
 *
 */
public class SchaltbildAnzeigeQuerschnitt {

	private String m_anzeigeQuerschnitt;
	
	/**
	 * Starts as an empty vector, so getSchaltbildAnzeigen never returns null unless null is passed
	 * to setSchaltbildAnzeigen.
	 */
	Vector<SchaltbildAnzeige> m_schaltbildAnzeigen = new Vector<SchaltbildAnzeige>(); 
	
	public SchaltbildAnzeigeQuerschnitt(){
		
	}

	/**
	 * Liefert die PID eines Querschnittes
	 * @return
	 */
	public String getAnzeigeQuerschnitt() {
		return m_anzeigeQuerschnitt;
	}

	/**
	 * Setzen der PID eines Querschnittes
	 * @param anzeigeQuerschnitt
	 */
	public void setAnzeigeQuerschnitt(String anzeigeQuerschnitt) {
		m_anzeigeQuerschnitt = anzeigeQuerschnitt;
	}

	/**
	 * Liefert alle zum Querschnitt gehörenden Schaltbilder
	 * @return
	 */
	public Vector<SchaltbildAnzeige> getSchaltbildAnzeigen() {
		// Returns the stored vector itself, so changes made by the caller change this object's
		// list.
		return m_schaltbildAnzeigen;
	}

	/**
	 * Setzen der Schaltbilder die zum Querschnitt gehören
	 * @param schaltbildAnzeigen
	 */
	public void setSchaltbildAnzeigen(Vector<SchaltbildAnzeige> schaltbildAnzeigen) {
		m_schaltbildAnzeigen = schaltbildAnzeigen;
	}

}

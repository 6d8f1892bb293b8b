package de.aldenor.ste.sbaSteuerung.lib;

import de.aldenor.dav.daf.main.ClientDavInterface;
import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.function.Predicate;

/**
 * Stand-in für die Prioritäten der Bibliothek der SBA-Steuerung: liest sie aus den
 * Konfigurationsdaten atg.sbaPrioritaeten der SBA, Felder Aspekte (Aspekt, Priorität) und Inhalte
 * (Anzeige, Inhalt, Priorität). -1 heißt: keine Priorität.
 */
public class Prioritaet {

	private final ClientDavInterface m_verbindung;

	private final SystemObject m_sba;

	public Prioritaet(final ClientDavInterface verbindung, final SystemObject sba) {
		m_verbindung = verbindung;
		m_sba = sba;
	}

	/**
	 * @return die Priorität des Eintrags unter Aspekte für den Aspekt
	 */
	public int getPrioAspekt(final String aspekt, final String schaltbild) {
		if (aspekt == null || schaltbild == null) {
			return -1;
		}
		return suchen("Aspekte", eintrag -> eintrag.getReferenceValue("Aspekt").getValueText().equals(aspekt));
	}

	/**
	 * @return die Priorität des Eintrags unter Inhalte für die Anzeige und den Inhalt (Text des
	 *         Schaltbilds)
	 */
	public int bestimmePrioWvzInhaltAnzeige(final String anzeige, final String schaltbild) {
		if (anzeige == null || schaltbild == null) {
			return -1;
		}
		return suchen("Inhalte", eintrag -> eintrag.getReferenceValue("Anzeige").getValueText().equals(anzeige)
				&& eintrag.getTextValue("Inhalt").getValueText().equals(schaltbild));
	}

	private int suchen(final String feld, final Predicate<Data> passt) {
		final Data prioritaeten = m_sba.getConfigurationData(m_verbindung.getDataModel().getAttributeGroup("atg.sbaPrioritaeten"));
		if (prioritaeten != null) {
			for (int i = 0; i < prioritaeten.getArray(feld).getLength(); i++) {
				final Data eintrag = prioritaeten.getArray(feld).getItem(i);
				if (passt.test(eintrag)) {
					return eintrag.getUnscaledValue("Priorität").intValue();
				}
			}
		}
		return -1;
	}
}

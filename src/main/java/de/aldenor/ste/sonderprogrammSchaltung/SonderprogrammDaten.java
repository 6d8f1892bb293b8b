/*
 * Holds the settings of one special program, copied from a Data record whose attributes are read
 * by name, and answers whether a given millisecond time falls inside its validity window. The
 * constructor and setDaten both load data through datenUebernehmen, which passes each value
 * through its setter. Yes/no options are kept as text and count as set only when they equal "Ja".
 * The time checks combine a start and end bound with hour, weekday and month selections. The
 * checks call equals on the string fields, so those fields must first be filled by loading data or
 * by init.
 */
package de.aldenor.ste.sonderprogrammSchaltung;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Daten eines Sonderprogramms.
 */

public class SonderprogrammDaten {

	// Absenderidentifikation
	private long absenderId;

	/**
	 * Text read directly from the record's absenderZeichen attribute.
	 */
	private String absenderZeichen;
	
	private String bezeichnung;

	// Definition
	private String definition;
		
	// Aktion für dieses Sonderprogramm
	private String aktion;
	
	// Zustand für dieses Sonderprogramm
	private String zustand;
	
	// VonKm, bisKm
	private long von_km, bis_km;
	
	// AnzeigeQuerschnitte, auf welche geschaltet werden soll
	private List<SystemObject> anzeigeQuerschnitt = new ArrayList<SystemObject>();
	
	// Schaltbild
	private Data schaltbild;
	
	// Geschwindigkeitsbeschränkung VorDerStörstelle, InDerStörstelle
	private String geschwindigkeitVorDerBaustelle, geschwindigkeitInDerBaustelle;
	
	// Schaltoptionen: Verdopplung, Aufhebung, Vortrichter
	private String verdopplung, aufhebung, vortrichter;
	
	// Simulation anfordern (Ja/Nein)
	private String simulation;
	
	// Schaltung anfordern (Ja/Nein)
	private String schaltung;
	
	// Geschwindigkeitsbeschränkung aller AQ in einem bestimmten Bereich schalten (Ja/Nein)
	private String geschwindigkeitAlleAq;
	
	// Lkw-Überholverbot aller AQ in einem bestimmten Bereich schalten (Ja/Nein)
	private String lkwUeberholverbotAlleAq;
	
	// Beginn des Zeitbereichs
	private String abSofort, vorlaeufigNicht;
	/**
	 * Start time in milliseconds. setVon forces it to 0 when abSofort or vorlaeufigNicht is "Ja",
	 * so the stored value only matters when neither flag is "Ja".
	 */
	private long von;
	
	private String bisJetzt, bisAufWeiteres;
	/**
	 * End time in milliseconds. setBis forces it to 0 when bisJetzt or bisAufWeiteres is "Ja".
	 */
	private long bis;
	
	/**
	 * Compared with "ganzer Tag". Any other value makes isStundenAuswahlGültig look up stunden by
	 * the hour of the time being checked.
	 */
	private String bereichStunden;
	/**
	 * Holds one entry per hour, indexed 0 to 23 by HOUR_OF_DAY. It needs at least 24 entries
	 * whenever bereichStunden is not "ganzer Tag", or the lookup throws.
	 */
	private List<String> stunden;
	
	private String bereichWochentage;
	/**
	 * Indexed 0 for Monday through 6 for Sunday, so it needs seven entries unless
	 * bereichWochentage is "ganze Woche".
	 */
	private List<String> wochentage;
	
	private String bereichMonate;
	/**
	 * Indexed by Calendar.MONTH, 0 for January through 11 for December, so it needs twelve entries
	 * unless bereichMonate is "ganzes Jahr".
	 */
	private List<String> monate;
	
	
	/**
	 * A null argument leaves the string fields, the three selection lists and schaltbild at null.
	 * init or setDaten must then run before any time check, because those checks call equals on
	 * the strings.
	 */
	public SonderprogrammDaten(Data daten) {
		// Datenobjekt initialisieren
		if(daten != null) {
			datenUebernehmen(daten);
		}
	}
	
	
	
	/**
	 * Every value goes through its setter, so setter rules such as the zeroing in setVon and
	 * setBis also apply to loaded records.
	 */
	private void datenUebernehmen(Data daten) {
		SystemObject sysObject = daten.getReferenceValue("absenderId").getSystemObject();

		// An empty reference yields an id of 0 instead of dereferencing null.
		if (sysObject != null) {
			setAbsenderId(sysObject.getId());
		} else {
			setAbsenderId(0);
		}

		setAbsenderZeichen(daten.getTextValue("absenderZeichen").getValueText());
		
		setAktion(daten.getTextValue("Aktion").getValueText());
		
		setBezeichnung(daten.getTextValue("Bezeichnung").getValueText());
		
		sysObject = daten.getReferenceValue("Definition").getSystemObject();		
		
		// The definition is kept as the referenced object's pid text, or as an empty string when
		// the reference is empty.
		if (sysObject != null) {
			setDefinition(sysObject.getPid());
		} else {
			setDefinition("");
		}
		
		setZustand(daten.getTextValue("Zustand").getValueText());
		
		// Both kilometre bounds are taken as unscaled numbers.
		setVon_km(daten.getUnscaledValue("von-km").longValue());
		
		setBis_km(daten.getUnscaledValue("bis-km").longValue());
		
		// für AQ-Liste
		List<SystemObject> aqListe = new ArrayList<SystemObject>();
		// The reference array is copied into a new list, so the field does not hold the Data array
		// itself.
		for(int idx=0; idx<daten.getReferenceArray("AnzeigeQuerschnitt").getLength(); idx++) {
			aqListe.add(daten.getReferenceArray("AnzeigeQuerschnitt").getSystemObject(idx));
		}		
		setAnzeigeQuerschnitt(aqListe);
				
		setGeschwindigkeitVorDerBaustelle(daten.getItem("Geschwindigkeitsbeschr\u00e4nkung").getScaledValue("VorDerSt\u00f6rstelle").getValueText());
		
		setGeschwindigkeitInDerBaustelle(daten.getItem("Geschwindigkeitsbeschr\u00e4nkung").getScaledValue("InDerSt\u00f6rstelle").getValueText());
		
		setVerdopplung(daten.getItem("Schaltoptionen").getScaledValue("Verdopplung").getValueText());
		
		setAufhebung(daten.getItem("Schaltoptionen").getScaledValue("Aufhebung").getValueText());
		
		setVortrichter(daten.getItem("Schaltoptionen").getScaledValue("Vortrichter").getValueText());
		
		setSimulation(daten.getItem("Betriebsart").getScaledValue("Simulation").getValueText());
		
		setSchaltung(daten.getItem("Betriebsart").getScaledValue("Schaltung").getValueText());
		
		setGeschwindigkeitAlleAq(daten.getItem("VorgabenSchaltungAllerAq").getScaledValue("Geschwindigkeit").getValueText());
		
		setLkwUeberholverbotAlleAq(daten.getItem("VorgabenSchaltungAllerAq").getScaledValue("Lkw\u00dcberholverbot").getValueText());
		
		// Keeps the Data item returned for Schaltbild rather than extracting single values from
		// it.
		setSchaltbild(daten.getItem("Schaltbild"));
		
		// abSofort and vorlaeufigNicht must be set before setVon, which reads them. Swapping the
		// order would test the previous flags, or throw if they are still null.
		setAbSofort(daten.getItem("ZeitbereichVon").getScaledValue("abSofort").getValueText());
		setVorlaeufigNicht(daten.getItem("ZeitbereichVon").getScaledValue("vorl\u00e4ufigNicht").getValueText());
		setVon(daten.getItem("ZeitbereichVon").getTimeValue("von").getMillis());
		
		// The same order rule applies here: bisJetzt and bisAufWeiteres must be set before setBis
		// reads them.
		setBisJetzt(daten.getItem("ZeitbereichBis").getScaledValue("bisJetzt").getValueText());
		setBisAufWeiteres(daten.getItem("ZeitbereichBis").getScaledValue("bisAufWeiteres").getValueText());
		setBis(daten.getItem("ZeitbereichBis").getTimeValue("bis").getMillis());

		// The hour, weekday and month flags are copied as display text. The validity checks later
		// compare them with "Ja".
		setBereichStunden(daten.getItem("Stundenauswahl").getScaledValue("Bereiche").getValueText());
		List<String> stundenList = new ArrayList<String>();
		for(int idx=0; idx<daten.getItem("Stundenauswahl").getScaledArray("Stunden").getLength(); idx++) {
			stundenList.add(daten.getItem("Stundenauswahl").getScaledArray("Stunden").getValue(idx).getValueText());
		}
		setStunden(stundenList);
		
		setBereichWochentage(daten.getItem("Wochentagsauswahl").getScaledValue("Bereiche").getValueText());
		List<String> wochentageList = new ArrayList<String>();
		for(int idx=0; idx<daten.getItem("Wochentagsauswahl").getScaledArray("Wochentage").getLength(); idx++) {
			wochentageList.add(daten.getItem("Wochentagsauswahl").getScaledArray("Wochentage").getValue(idx).getValueText());
		}
		setWochentage(wochentageList);
		
		setBereichMonate(daten.getItem("Monatsauswahl").getScaledValue("Bereiche").getValueText());
		List<String> monateList = new ArrayList<String>();
		for(int idx=0; idx<daten.getItem("Monatsauswahl").getScaledArray("Monate").getLength(); idx++) {
			monateList.add(daten.getItem("Monatsauswahl").getScaledArray("Monate").getValue(idx).getValueText());
		}
		setMonate(monateList);
		
	}
	
	
	/**
	 * Datenobjekt übernehmen
	 * @param daten
	 */
	public void setDaten(Data daten) {
		// Datenobjekt initialisieren
		if(daten != null) {
			// A reload overwrites every field. A null argument keeps the previous content
			// unchanged.
			datenUebernehmen(daten);
		}
	}

	/**
	 * Objekt initialisieren
	 */
	public void init() {
		// Gives each string an empty value and each list a new instance, so the equals calls in
		// setVon, setBis and the checks never see null. The selection lists stay empty, so the
		// hour, weekday and month checks need loaded data before use.
		absenderId = 0;
		absenderZeichen = "";
		bezeichnung = "";
		definition = "";
		zustand = "";
		aktion = "";
		von_km = 0;
		bis_km = 0;
		geschwindigkeitAlleAq = "";
		geschwindigkeitInDerBaustelle = "";
		geschwindigkeitVorDerBaustelle = "";
		lkwUeberholverbotAlleAq = "";
		vortrichter = "";
		verdopplung = "";
		aufhebung = "";
		
		schaltbild = null;
		
		schaltung = "";
		simulation = "";
		
		abSofort = "";
		vorlaeufigNicht = "";
		von = 0;
		bisJetzt = "";
		bisAufWeiteres = "";
		bis = 0;
		
		anzeigeQuerschnitt = new ArrayList<SystemObject>();
		
		bereichStunden = "";
		stunden = new ArrayList<String>();

		bereichWochentage = "";
		wochentage = new ArrayList<String>();

		bereichMonate = "";
		monate = new ArrayList<String>();		
	}
	/**
	 * Identifikation des Senders dieser Attributdaten.
	 * 
	 * @return Identifikation des Senders dieser Attributdaten.
	 */
	public long getAbsenderId() {
		return absenderId;
	}



	public void setAbsenderId(long absenderId) {
		this.absenderId = absenderId;
	}



	public String getAbsenderZeichen() {
		return absenderZeichen;
	}



	public void setAbsenderZeichen(String absenderZeichen) {
		this.absenderZeichen = absenderZeichen;
	}



	public String getBezeichnung() {
		return bezeichnung;
	}



	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	
	public String getDefinition() {
		return definition;
	}



	public void setDefinition(String definition) {
		this.definition = definition;
	}



	public String getAktion() {
		return aktion;
	}



	public void setAktion(String aktion) {
		this.aktion = aktion;
	}



	public String getZustand() {
		return zustand;
	}



	public void setZustand(String zustand) {
		this.zustand = zustand;
	}


	/**
	 * @return the anzeigeQuerschnitt
	 */
	public List<SystemObject> getAnzeigeQuerschnitt() {
		return anzeigeQuerschnitt;
	}



	/**
	 * @param anzeigeQuerschnitt the anzeigeQuerschnitt to set
	 */
	public void setAnzeigeQuerschnitt(List<SystemObject> anzeigeQuerschnitt) {
		this.anzeigeQuerschnitt = anzeigeQuerschnitt;
	}



	public String getGeschwindigkeitVorDerBaustelle() {
		return geschwindigkeitVorDerBaustelle;
	}



	public void setGeschwindigkeitVorDerBaustelle(
			String geschwindigkeitVorDerBaustelle) {
		this.geschwindigkeitVorDerBaustelle = geschwindigkeitVorDerBaustelle;
	}



	public String getGeschwindigkeitInDerBaustelle() {
		return geschwindigkeitInDerBaustelle;
	}



	public void setGeschwindigkeitInDerBaustelle(
			String geschwindigkeitInDerBaustelle) {
		this.geschwindigkeitInDerBaustelle = geschwindigkeitInDerBaustelle;
	}



	public String getVerdopplung() {
		return verdopplung;
	}



	public void setVerdopplung(String verdopplung) {
		this.verdopplung = verdopplung;
	}



	public String getAufhebung() {
		return aufhebung;
	}



	public void setAufhebung(String aufhebung) {
		this.aufhebung = aufhebung;
	}



	public String getVortrichter() {
		return vortrichter;
	}



	public void setVortrichter(String vortrichter) {
		this.vortrichter = vortrichter;
	}



	public String getSimulation() {
		return simulation;
	}



	public void setSimulation(String simulation) {
		this.simulation = simulation;
	}


	public String getSchaltung() {
		return schaltung;
	}



	public void setSchaltung(String schaltung) {
		this.schaltung = schaltung;
	}



	public String getGeschwindigkeitAlleAq() {
		return geschwindigkeitAlleAq;
	}



	public void setGeschwindigkeitAlleAq(String geschwindigkeitAlleAq) {
		this.geschwindigkeitAlleAq = geschwindigkeitAlleAq;
	}



	public String getLkwUeberholverbotAlleAq() {
		return lkwUeberholverbotAlleAq;
	}



	public void setLkwUeberholverbotAlleAq(String lkwUeberholverbotAlleAq) {
		this.lkwUeberholverbotAlleAq = lkwUeberholverbotAlleAq;
	}



	public String getAbSofort() {
		return abSofort;
	}



	public void setAbSofort(String abSofort) {
		this.abSofort = abSofort;
	}



	public String getVorlaeufigNicht() {
		return vorlaeufigNicht;
	}



	public void setVorlaeufigNicht(String vorlaeufigNicht) {
		this.vorlaeufigNicht = vorlaeufigNicht;
	}



	public long getVon() {
		return von;
	}



	public void setVon(long von) {
		// Example: if abSofort is "Ja" and von is 5000, the stored start becomes 0.
		if(abSofort.equals("Ja") || vorlaeufigNicht.equals("Ja")) {
			this.von = 0;
		} else {
			this.von = von;
		}
	}



	public String getBisJetzt() {
		return bisJetzt;
	}



	public void setBisJetzt(String bisJetzt) {
		this.bisJetzt = bisJetzt;
	}



	public String getBisAufWeiteres() {
		return bisAufWeiteres;
	}



	public void setBisAufWeiteres(String bisAufWeiteres) {
		this.bisAufWeiteres = bisAufWeiteres;
	}



	public long getBis() {
		return bis;
	}



	public void setBis(long bis) {
		// Example: if bisAufWeiteres is "Ja" and bis is 9000, the stored end becomes 0.
		if(bisJetzt.equals("Ja") || bisAufWeiteres.equals("Ja")) {
			this.bis = 0;
		} else {
			this.bis = bis;
		}
	}



	public String getBereichStunden() {
		return bereichStunden;
	}



	public void setBereichStunden(String bereichStunden) {
		this.bereichStunden = bereichStunden;
	}



	public List<String> getStunden() {
		return stunden;
	}



	public void setStunden(List<String> stunden) {
		this.stunden = stunden;
	}



	public String getBereichWochentage() {
		return bereichWochentage;
	}



	public void setBereichWochentage(String bereichWochentage) {
		this.bereichWochentage = bereichWochentage;
	}



	public List<String> getWochentage() {
		return wochentage;
	}



	public void setWochentage(List<String> wochentage) {
		this.wochentage = wochentage;
	}



	public String getBereichMonate() {
		return bereichMonate;
	}



	public void setBereichMonate(String bereichMonate) {
		this.bereichMonate = bereichMonate;
	}



	public List<String> getMonate() {
		return monate;
	}



	public void setMonate(List<String> monate) {
		this.monate = monate;
	}



	public Data getSchaltbild() {
		return schaltbild;
	}



	public void setSchaltbild(Data schaltbild) {
		this.schaltbild = schaltbild;
	}



	public long getVon_km() {
		return von_km;
	}



	public void setVon_km(long von_km) {
		this.von_km = von_km;
	}



	public long getBis_km() {
		return bis_km;
	}



	public void setBis_km(long bis_km) {
		this.bis_km = bis_km;
	}



	/**
	 * Only the exact text "Ja" counts. Null or any other text gives false.
	 */
	public boolean isSimulationsanforderung() {
		if(simulation != null) {
			return simulation.equals("Ja");
		} else return false;
	}



	/**
	 * Same rule as isSimulationsanforderung, applied to the schaltung text.
	 */
	public boolean isSchaltanforderung() {
		if(schaltung != null) {
			return schaltung.equals("Ja");
		} else return false;
	}
	
	
	/**
	 * Returns true when the start is reached and the end is not. Example with von 100 and bis 200:
	 * time 150 is valid; time 200 is still valid because 200 < 200 is false; time 201 is not
	 * valid.
	 */
	public boolean isZeitpunktGültig(long zeitpunkt) {		
		if(isZeitpunktVonGültig(zeitpunkt) && 
				!isZeitpunktBisGültig(zeitpunkt)) {
			return true;
		} else return false;
	}


	/**
	 * Checks only the recurring hour, weekday and month selections, which must all agree. It does
	 * not look at von or bis.
	 */
	public boolean isZeitbereichGültig(long zeitpunkt) {		
		if(isStundenAuswahlGültig(zeitpunkt) &&
				isWochentagsAuswahlGültig(zeitpunkt) &&
				isMonatsAuswahlGültig(zeitpunkt)) {
			return true;
		} else return false;
	}


	public boolean isZeitpunktVonGültig(long zeitpunkt) {
		// ab sofort
		if(abSofort.equals("Ja")) {
			return true;
		// vorläufig nicht
		} else if(vorlaeufigNicht.equals("Ja")) {
			return false;
		// von <= zeitpunkt
		} else if(von <= zeitpunkt) {		
			return true;
		} else return false;
	}
	
	
	/**
	 * Answers whether the end is reached, as isZeitpunktVonGültig answers whether the start is.
	 * bisJetzt is checked before bisAufWeiteres. bis equal to zeitpunkt is not reached yet.
	 */
	public boolean isZeitpunktBisGültig(long zeitpunkt) {
		// bis jetzt
		if(bisJetzt.equals("Ja")) {
			return true;
	    // bis auf weiteres
		} else if(bisAufWeiteres.equals("Ja")) {
			return false;
		// bis < zeitpunkt
		} else if(bis < zeitpunkt) {
			return true;
		} else { 
			return false;
		}
	}
	
	
	public boolean isStundenAuswahlGültig(long zeitpunkt) { 
		if(bereichStunden.equals("ganzer Tag")) {
			return true;
		} else {
			// The calendar uses the JVM's default time zone, so the hour derived from the same
			// millisecond value depends on that setting.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTimeInMillis(zeitpunkt);
			int stunde = cal.get(GregorianCalendar.HOUR_OF_DAY); // liefert Werte zwischen 0 und 23
			// Example: a time at 14:30 local time reads stunden index 14.
			if(stunden.get(stunde).equals("Ja")) {
				return true;
			} else return false;
		}
	}
	

	/** 
	 * Damit wird geprüft, ob der übergebene Zeitpunkt im ausgewählten Bereich liegt
	 * @param zeitpunkt Zeitpunkt in Millisekunden
	 * @return true, wenn der Wochentag des Zeitpunkts ausgewählt ist
	 */
	public boolean isWochentagsAuswahlGültig(long zeitpunkt) {
		if(bereichWochentage.equals("ganze Woche")) {
			return true;
		} else {
			// The calendar again uses the default time zone, so the weekday near midnight depends
			// on the zone setting.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTimeInMillis(zeitpunkt);
			int tag = cal.get(GregorianCalendar.DAY_OF_WEEK); // liefert Werte zwischen 1 (Sonntag) und 7 (Samstag)
			// Example: Wednesday has DAY_OF_WEEK 4 and becomes index 2. Sunday (1) becomes 6.
			// Saturday (7) becomes 5.
			if(tag==GregorianCalendar.SUNDAY) tag = 6; else tag -= 2; // 0=Montag, 6=Sonntag
			if(tag != -1 && tag <= 6) { // gültiger Index
				if(wochentage.get(tag).equals("Ja")) {
					return true;
				} else return false;
			} else return false;
		}
	}
	

	public boolean isMonatsAuswahlGültig(long zeitpunkt) {
		// Monatsauswahl
		if(bereichMonate.equals("ganzes Jahr")) {
			return true;
		} else {
			// Default time zone here as well, so a time near a month boundary can land in either
			// month.
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTimeInMillis(zeitpunkt);			
			// Example: a time in March gives 2, which reads the third entry of monate.
			int monat = cal.get(GregorianCalendar.MONTH); // liefert Werte von 0 bis 11 
			if(monate.get(monat).equals("Ja")) {
				return true;
			} else return false;
		}
	}
		
	
	/**
	 * Informationen über die Sonderprogrammdaten als lesbare Zeichenkette
	 * 
	 * @return lesbare Zeichenkette
	 */
	@Override
	public String toString() {
		// Only the identification, kilometre range, display cross-sections and Verdopplung are
		// printed. The time window and the selections are left out. The AQ list appears in
		// List.toString form.
		StringBuffer buffer = new StringBuffer();
	
		buffer.append("\n"
				+ " Id          : " + absenderId + "\n"
				+ " AbsZeichen  : " + absenderZeichen + "\n"
				+ " Bezeichnung : " + bezeichnung + "\n"
				+ " Definition  : " + definition + "\n"
				+ " Aktion      : " + aktion + "\n"
				+ " Zustand     : " + zustand + "\n"
				+ " von_km      : " + von_km + "\n"
				+ " bis_km      : " + bis_km + "\n"
				+ " AQ          : " + anzeigeQuerschnitt + "\n"
				+ " Verdopplung : " + verdopplung);

		return buffer.toString();
	}	
}

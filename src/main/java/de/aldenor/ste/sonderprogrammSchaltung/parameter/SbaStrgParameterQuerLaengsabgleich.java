/*
 * Holds twelve parameter values taken from a data-distribution result record: an iteration limit
 * at the top level, one value from the "Querabgleich" item and the rest from the "Längsabgleich"
 * item. Values arrive through the ResultData constructor or datenÜbernehmen, can be changed one by
 * one with setters, and init resets them all. Unscaled counts are narrowed to int, scaled values
 * are kept as their text, and yes/no attributes become booleans by comparing that text. Fields are
 * never validated, so readers get whatever was last loaded or set.
 */
package de.aldenor.ste.sonderprogrammSchaltung.parameter;

import de.aldenor.dav.daf.main.Data;
import de.aldenor.dav.daf.main.ResultData;

public class SbaStrgParameterQuerLaengsabgleich {


  private int m_maxIterationen;
  
  /**
   * Scaled values are stored as the text the library renders, not as numbers, so a caller needing
   * arithmetic must parse them.
   */
  private String m_maxGeschwDiffQuer;
  
  private String m_maxGeschwDiffLaengs;
  
  private int m_maxGeschwLuecke;
  
  private int m_füllmodus;
  
  private String m_maxGeschw;
  
  private String m_minGeschw;
  
  private int m_maxLkwUevLuecke;
  
  private boolean m_lkwUevDoppelSAufw;
  
  private boolean m_lkwUevDoppelSAbw;
  
  private boolean m_geschwDoppelSAufw;
  
  private boolean m_geschwDoppelSAbw;
  
  /**
   * Leaves every field at its Java default (0, null, false), which matches what init() sets.
   */
  public SbaStrgParameterQuerLaengsabgleich(){
    
  }
  
  
  /**
   * Loads immediately; with a null result nothing is read and the fields stay at their defaults.
   */
  public SbaStrgParameterQuerLaengsabgleich(ResultData ergebnis){
    datenÜbernehmen(ergebnis);
  }
  
  
  
  /**
   * A null result is ignored and every field keeps its current value, while a result whose data is
   * null resets all fields through init(). Reusing an instance with a null result therefore leaves
   * stale values in place.
   */
  public void datenÜbernehmen(ResultData result){ 

    if (result != null) {
      Data inhalt = result.getData();

      if (inhalt != null) {	  
        // The raw unscaled value is read as a long and cast to int.
        m_maxIterationen = (int)inhalt.getUnscaledValue("maxIterationen").longValue();
        // Only this value comes from the "Querabgleich" item; every later read uses
        // "Längsabgleich".
        m_maxGeschwDiffQuer   = inhalt.getItem("Querabgleich").getScaledValue("maxGeschwDiff").getValueText();
        m_maxGeschwDiffLaengs   = inhalt.getItem("Längsabgleich").getScaledValue("maxGeschwDiff").getValueText();
        // The "Längsabgleich" item is looked up again on each line, so the order of these reads
        // has no effect on the result.
        m_maxGeschwLuecke = (int)inhalt.getItem("Längsabgleich").getUnscaledValue("maxGeschwLücke").longValue();
        m_füllmodus = (int)inhalt.getItem("Längsabgleich").getUnscaledValue("Füllmodus").longValue();
        m_maxGeschw = inhalt.getItem("Längsabgleich").getScaledValue("maxGeschw").getValueText();
        m_minGeschw = inhalt.getItem("Längsabgleich").getScaledValue("minGeschw").getValueText();
        m_maxLkwUevLuecke = (int)inhalt.getItem("Längsabgleich").getUnscaledValue("maxLkwÜvLücke").longValue();
        // True only when the scaled text equals "Ja" exactly; any other text, including a
        // different letter case, gives false.
        m_lkwUevDoppelSAufw = inhalt.getItem("Längsabgleich").getScaledValue("LkwÜvDoppelSAufw").getValueText().equals("Ja");
        m_lkwUevDoppelSAbw = inhalt.getItem("Längsabgleich").getScaledValue("LkwÜvDoppelSAbw").getValueText().equals("Ja");
        m_geschwDoppelSAufw = inhalt.getItem("Längsabgleich").getScaledValue("GeschwDoppelSAufw").getValueText().equals("Ja");
        m_geschwDoppelSAbw = inhalt.getItem("Längsabgleich").getScaledValue("GeschwDoppelSAbw").getValueText().equals("Ja");
      }
      else {
        init();
      }	  
    }
  }



  /**
   * Public so a caller can clear a reused instance; string fields become null, which toString
   * prints as "null".
   */
  public void init(){    
    
    m_maxIterationen = 0;
    m_maxGeschwDiffQuer = null;
    m_maxGeschwDiffLaengs = null;
    m_maxGeschwLuecke = 0;
    m_füllmodus = 0;
    m_maxGeschw = null;
    m_minGeschw = null;
    m_maxLkwUevLuecke = 0;
    m_lkwUevDoppelSAufw = false;
    m_lkwUevDoppelSAbw = false;
    m_geschwDoppelSAufw = false;
    m_geschwDoppelSAbw = false;
    
  }

  
  
  
  /**
   * Each field becomes one line starting with a newline, so the result begins with a line break;
   * the labels follow the record's attribute names.
   */
  @Override
  public String toString(){
    StringBuffer retVal = new StringBuffer();
    retVal.append("\n maxIterationen     : " + m_maxIterationen + 
                  "\n maxGeschwDiffQuer  : "    + m_maxGeschwDiffQuer +
                  "\n maxGeschwDiffLängs : "    + m_maxGeschwDiffLaengs +
                  "\n maxGeschwLücke     : "    + m_maxGeschwLuecke +
                  "\n Füllmodus          : "    + m_füllmodus +
                  "\n maxGeschw          : "    + m_maxGeschw +
                  "\n minGeschw          : "    + m_minGeschw +
                  "\n maxLkwÜvLücke      : "    + m_maxLkwUevLuecke +
                  "\n LkwÜvDoppelSAufw   : "    + m_lkwUevDoppelSAufw +
                  "\n LkwÜvDoppelSAbw    : "    + m_lkwUevDoppelSAbw +
                  "\n GeschwDoppelSAufw  : "    + m_geschwDoppelSAufw +
                  "\n GeschwDoppelSAbw   : "    + m_geschwDoppelSAbw);

    return retVal.toString();
  }

  
  public int getMaxIterationen() {
    return m_maxIterationen;
  }

  
  /**
   * Setters store the value unchecked, and the next datenÜbernehmen with data or init overwrites
   * it.
   */
  public void setMaxIterationen(int maxIterationen) {
    m_maxIterationen = maxIterationen;
  }

  
  /**
   * Returns the text from the "Querabgleich" item, or null after init().
   */
  public String getMaxGeschDiffQuer() {
    return m_maxGeschwDiffQuer;
  }

  
  public void setMaxGeschwDiffQuer(String maxGeschwDiffQuer) {
    m_maxGeschwDiffQuer = maxGeschwDiffQuer;
  }

  
  public String getMaxGeschDiffLaengs() {
    return m_maxGeschwDiffLaengs;
  }

  
  public void setMaxGeschwDiffLaengs(String maxGeschwDiffLaengs) {
    m_maxGeschwDiffLaengs = maxGeschwDiffLaengs;
  }

  
  public int getMaxGeschwLuecke() {
    return m_maxGeschwLuecke;
  }

  
  public void setMaxGeschwLuecke(int maxGeschwLuecke) {
    m_maxGeschwLuecke = maxGeschwLuecke;
  }

  
  public int getFüllmodus() {
    return m_füllmodus;
  }

  
  public void setFüllmodus(int füllmodus) {
    m_füllmodus = füllmodus;
  }

  
  public String getMaxGeschw() {
    return m_maxGeschw;
  }

  
  public void setMaxGeschw(String maxGeschw) {
    m_maxGeschw = maxGeschw;
  }

  
  public String getMinGeschw() {
    return m_minGeschw;
  }

  
  public void setMinGeschw(String minGeschw) {
    m_minGeschw = minGeschw;
  }

  
  public int getMaxLkwUevLuecke() {
    return m_maxLkwUevLuecke;
  }

  
  public void setMaxLkwUevLuecke(int maxLkwUevLuecke) {
    m_maxLkwUevLuecke = maxLkwUevLuecke;
  }

  
  /**
   * Reads the boolean that datenÜbernehmen derived from the "Ja" comparison, or the last setter
   * value.
   */
  public boolean isLkwUevDoppelSAufw() {
    return m_lkwUevDoppelSAufw;
  }

  
  public void setLkwUevDoppelSAufw(boolean lkwUevDoppelSAufw) {
    m_lkwUevDoppelSAufw = lkwUevDoppelSAufw;
  }

  
  public boolean isLkwUevDoppelSAbw() {
    return m_lkwUevDoppelSAbw;
  }

  
  public void setLkwUevDoppelSAbw(boolean lkwUevDoppelSAbw) {
    m_lkwUevDoppelSAbw = lkwUevDoppelSAbw;
  }

  
  public boolean isGeschwDoppelSAufw() {
    return m_geschwDoppelSAufw;
  }

  
  public void setGeschwDoppelSAufw(boolean geschwDoppelSAufw) {
    m_geschwDoppelSAufw = geschwDoppelSAufw;
  }

  
  public boolean isGeschwDoppelSAbw() {
    return m_geschwDoppelSAbw;
  }

  
  public void setGeschwDoppelSAbw(boolean geschwDoppelSAbw) {
    m_geschwDoppelSAbw = geschwDoppelSAbw;
  }

  


}

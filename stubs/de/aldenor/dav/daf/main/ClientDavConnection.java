package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.ConfigurationArea;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.Objekt;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in für die Verbindung zum Datenverteiler. Der Datenverteiler ist ein Server und wird nicht
 * nachgebaut: diese Klasse steht im selben Prozess für ihn, seine Konfiguration und die
 * Parametrierung. Konfiguration und Parameter liest sie aus Anweisungen, eine je Zeile:
 * 
 * <pre>
 * bereich &lt;pid&gt;                        Konfigurationsbereich der folgenden Objekte
 * objekt &lt;typ&gt; &lt;pid&gt;                   Objekt des Typs
 * menge &lt;pid&gt; &lt;name&gt; [&lt;pid&gt; ...]       neue Belegung einer Menge
 * konfiguration &lt;pid&gt; &lt;atg&gt;            Konfigurationsdaten, gefolgt von Zeilen Pfad=Wert
 * parameter &lt;pid&gt; &lt;atg&gt;                Parameter (asp.parameterSoll), gefolgt von Zeilen Pfad=Wert
 * </pre>
 * 
 * Die Zeilen Pfad=Wert reichen bis zu einer Leerzeile oder der nächsten Anweisung; '#' beginnt
 * einen Kommentar. Jeder Datensatz eines Senders oder einer Quelle wird auf der Standardausgabe
 * ausgegeben.
 */
public class ClientDavConnection implements ClientDavInterface {

	private static final String PARAMETER_SOLL = "asp.parameterSoll";

	private static final String PARAMETER_VORGABE = "asp.parameterVorgabe";

	private final DataModel m_dataModel = new DataModel();

	/** Je Objekt und Datenbeschreibung (Liste aus beiden): der aktuelle Datensatz */
	private final Map<List<Object>, ResultData> m_aktuell = new HashMap<List<Object>, ResultData>();

	private final Map<List<Object>, List<ClientReceiverInterface>> m_empfaenger = new HashMap<List<Object>, List<ClientReceiverInterface>>();

	private final Map<List<Object>, ClientReceiverInterface> m_senken = new HashMap<List<Object>, ClientReceiverInterface>();

	/** Sender und Quellen */
	private final Map<List<Object>, ClientSenderInterface> m_sender = new HashMap<List<Object>, ClientSenderInterface>();

	private final Set<List<Object>> m_quellen = new HashSet<List<Object>>();

	/** Bereich der folgenden Objekte */
	private ConfigurationArea m_bereich;

	/** Daten, die die folgenden Zeilen Pfad=Wert füllen */
	private Data m_block;

	/** Parameter, der mit dem Ende des Blocks veröffentlicht wird */
	private ResultData m_parameter;

	/**
	 * @param konfiguration
	 *            Anweisungen der Konfiguration und der Parameter
	 */
	public ClientDavConnection(final Reader konfiguration) throws IOException {
		lesen(konfiguration);
	}

	/**
	 * Führt die Anweisungen aus, bis die Eingabe endet.
	 */
	public void lesen(final Reader anweisungen) throws IOException {
		final BufferedReader leser = new BufferedReader(anweisungen);
		for (String zeile = leser.readLine(); zeile != null; zeile = leser.readLine()) {
			anweisung(zeile);
		}
		anweisung("");
	}

	private synchronized void anweisung(final String eingabe) {
		final String zeile = eingabe.replaceFirst("#.*", "").trim();
		final int gleich = zeile.indexOf('=');
		if (gleich > 0 && m_block != null) {
			m_block.setzen(zeile.substring(0, gleich).trim(), zeile.substring(gleich + 1).trim());
			return;
		}
		if (m_parameter != null) {
			verteilen(m_parameter);
		}
		m_parameter = null;
		m_block = null;
		if (zeile.isEmpty()) {
			return;
		}
		final String[] teile = zeile.split("\\s+");
		switch (teile[0]) {
		case "bereich":
			m_bereich = m_dataModel.objektAnlegen("typ.konfigurationsBereich", teile[1], null);
			break;
		case "objekt":
			m_dataModel.objektAnlegen(teile[1], teile[2], m_bereich);
			break;
		case "menge":
			final List<SystemObject> elemente = new ArrayList<SystemObject>();
			for (int i = 3; i < teile.length; i++) {
				elemente.add(objekt(teile[i]));
			}
			objekt(teile[1]).getMutableSet(teile[2]).setElements(elemente);
			break;
		case "konfiguration":
			final Objekt konfigurationsobjekt = objekt(teile[1]);
			final AttributeGroup atg = m_dataModel.getAttributeGroup(teile[2]);
			if (konfigurationsobjekt.getConfigurationData(atg) == null) {
				konfigurationsobjekt.setConfigurationData(atg, createData(atg));
			}
			m_block = konfigurationsobjekt.getConfigurationData(atg);
			break;
		case "parameter":
			final DataDescription soll = new DataDescription(m_dataModel.getAttributeGroup(teile[2]), m_dataModel.getAspect(PARAMETER_SOLL));
			final ResultData aktuell = m_aktuell.get(List.of(objekt(teile[1]), soll));
			m_block = aktuell == null || aktuell.getData() == null ? createData(soll.getAttributeGroup()) : aktuell.getData()
					.createModifiableCopy();
			m_parameter = new ResultData(objekt(teile[1]), soll, getTime(), m_block);
			break;
		default:
			throw new IllegalArgumentException("Unbekannte Anweisung: " + zeile);
		}
	}

	private Objekt objekt(final String pid) {
		final SystemObject objekt = m_dataModel.getObject(pid);
		if (objekt == null) {
			throw new IllegalArgumentException("Unbekanntes Objekt: " + pid);
		}
		return (Objekt) objekt;
	}

	public DataModel getDataModel() {
		return m_dataModel;
	}

	public long getTime() {
		return System.currentTimeMillis();
	}

	public Data createData(final AttributeGroup atg) {
		return new Datenknoten(m_dataModel);
	}

	/**
	 * Der Empfänger erhält sofort den aktuellen Datensatz (ohne Daten, wenn keiner vorliegt), danach
	 * jeden gesendeten. Eine Senke gibt dem Sender derselben Daten die Sendesteuerung.
	 */
	public synchronized void subscribeReceiver(final ClientReceiverInterface receiver, final SystemObject object,
			final DataDescription dataDescription, final ReceiveOptions options, final ReceiverRole role) {
		final List<Object> schluessel = List.of(object, dataDescription);
		m_empfaenger.computeIfAbsent(schluessel, s -> new ArrayList<ClientReceiverInterface>()).add(receiver);
		if (role == ReceiverRole.drain()) {
			m_senken.put(schluessel, receiver);
			sendesteuerung(object, dataDescription);
		}
		final ResultData aktuell = m_aktuell.get(schluessel);
		receiver.update(new ResultData[] {aktuell != null ? aktuell : new ResultData(object, dataDescription, getTime(), null)});
	}

	public synchronized void unsubscribeReceiver(final ClientReceiverInterface receiver, final SystemObject object,
			final DataDescription dataDescription) {
		final List<Object> schluessel = List.of(object, dataDescription);
		m_empfaenger.getOrDefault(schluessel, new ArrayList<ClientReceiverInterface>()).remove(receiver);
		m_senken.remove(schluessel, receiver);
	}

	public synchronized void subscribeSender(final ClientSenderInterface sender, final SystemObject object,
			final DataDescription dataDescription, final SenderRole role) throws OneSubscriptionPerSendData {
		final List<Object> schluessel = List.of(object, dataDescription);
		if (m_sender.containsKey(schluessel)) {
			throw new OneSubscriptionPerSendData("Für " + object + " " + dataDescription + " gibt es schon einen Sender");
		}
		m_sender.put(schluessel, sender);
		if (role == SenderRole.source()) {
			m_quellen.add(schluessel);
		}
		sendesteuerung(object, dataDescription);
	}

	public synchronized void unsubscribeSender(final ClientSenderInterface sender, final SystemObject object,
			final DataDescription dataDescription) {
		final List<Object> schluessel = List.of(object, dataDescription);
		if (m_sender.remove(schluessel, sender)) {
			m_quellen.remove(schluessel);
		}
	}

	public synchronized void unsubscribeSender(final ClientSenderInterface sender, final List<SystemObject> objects,
			final DataDescription dataDescription) {
		for (final SystemObject objekt : objects) {
			unsubscribeSender(sender, objekt, dataDescription);
		}
	}

	/** Ein Sender (keine Quelle) erhält START_SENDING, sobald es eine Senke gibt */
	private void sendesteuerung(final SystemObject objekt, final DataDescription datenbeschreibung) {
		final List<Object> schluessel = List.of(objekt, datenbeschreibung);
		final ClientSenderInterface sender = m_sender.get(schluessel);
		if (sender != null && !m_quellen.contains(schluessel) && hatSenke(objekt, datenbeschreibung)
				&& sender.isRequestSupported(objekt, datenbeschreibung)) {
			sender.dataRequest(objekt, datenbeschreibung, ClientSenderInterface.START_SENDING);
		}
	}

	/** Die Parametrierung ist die Senke jedes asp.parameterVorgabe */
	private boolean hatSenke(final SystemObject objekt, final DataDescription datenbeschreibung) {
		return m_senken.containsKey(List.of(objekt, datenbeschreibung))
				|| datenbeschreibung.getAspect().getPid().equals(PARAMETER_VORGABE);
	}

	/**
	 * Gibt den Datensatz aus und verteilt ihn; ein Datensatz an asp.parameterVorgabe wird als
	 * Parameter an asp.parameterSoll veröffentlicht.
	 */
	public synchronized void sendData(final ResultData result) throws DataNotSubscribedException, SendSubscriptionNotConfirmed {
		final SystemObject objekt = result.getObject();
		final DataDescription datenbeschreibung = result.getDataDescription();
		final List<Object> schluessel = List.of(objekt, datenbeschreibung);
		if (!m_sender.containsKey(schluessel)) {
			throw new DataNotSubscribedException("Nicht zum Senden angemeldet: " + objekt + " " + datenbeschreibung);
		}
		if (!m_quellen.contains(schluessel) && !hatSenke(objekt, datenbeschreibung)) {
			throw new SendSubscriptionNotConfirmed("Keine Senke für " + objekt + " " + datenbeschreibung);
		}
		final Data daten = result.getData() == null ? null : result.getData().createModifiableCopy();
		final StringBuilder ausgabe = new StringBuilder("DaV " + objekt.getPid() + " " + datenbeschreibung);
		if (daten == null) {
			ausgabe.append(System.lineSeparator()).append("keine Daten");
		}
		else {
			daten.werte().forEach((pfad, wert) -> ausgabe.append(System.lineSeparator()).append(pfad).append('=').append(wert));
		}
		System.out.println(ausgabe);
		verteilen(new ResultData(objekt, datenbeschreibung, getTime(), daten));
		if (datenbeschreibung.getAspect().getPid().equals(PARAMETER_VORGABE)) {
			verteilen(new ResultData(objekt, new DataDescription(datenbeschreibung.getAttributeGroup(),
					m_dataModel.getAspect(PARAMETER_SOLL)), getTime(), daten));
		}
	}

	private void verteilen(final ResultData datensatz) {
		final List<Object> schluessel = List.of(datensatz.getObject(), datensatz.getDataDescription());
		m_aktuell.put(schluessel, datensatz);
		for (final ClientReceiverInterface empfaenger : new ArrayList<ClientReceiverInterface>(m_empfaenger.getOrDefault(
				schluessel, new ArrayList<ClientReceiverInterface>()))) {
			empfaenger.update(new ResultData[] {datensatz});
		}
	}
}

package de.aldenor.dav.daf.main;

import de.aldenor.dav.daf.main.config.AttributeGroup;
import de.aldenor.dav.daf.main.config.DataModel;
import de.aldenor.dav.daf.main.config.SystemObject;

import java.util.List;

/**
 * Stand-in: die Schnittstelle einer Verbindung zum Datenverteiler (ClientDavConnection).
 */
public interface ClientDavInterface {

	DataModel getDataModel();

	long getTime();

	Data createData(AttributeGroup atg);

	void subscribeReceiver(ClientReceiverInterface receiver, SystemObject object, DataDescription dataDescription,
			ReceiveOptions options, ReceiverRole role);

	void unsubscribeReceiver(ClientReceiverInterface receiver, SystemObject object, DataDescription dataDescription);

	void subscribeSender(ClientSenderInterface sender, SystemObject object, DataDescription dataDescription, SenderRole role)
			throws OneSubscriptionPerSendData;

	void unsubscribeSender(ClientSenderInterface sender, SystemObject object, DataDescription dataDescription);

	void unsubscribeSender(ClientSenderInterface sender, List<SystemObject> objects, DataDescription dataDescription);

	void sendData(ResultData result) throws DataNotSubscribedException, SendSubscriptionNotConfirmed;
}

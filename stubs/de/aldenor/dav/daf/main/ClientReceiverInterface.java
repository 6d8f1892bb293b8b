package de.aldenor.dav.daf.main;

/**
 * Stand-in: ein Empfänger von Datensätzen.
 */
public interface ClientReceiverInterface {

	void update(ResultData[] results);
}

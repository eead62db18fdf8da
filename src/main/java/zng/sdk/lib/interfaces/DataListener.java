package zng.sdk.lib.interfaces;

/**
 * Told that new reply bytes were put in the receiver's buffer; the listener reads them itself
 * (getCommand) and decides whether a whole frame has arrived.
 */
public interface DataListener {
	void onDataReceived();
}

package zng.sdk.lib.interfaces;

/**
 * Flow control for commands and replies that go in several packages.
 */
public interface NextListener {
	/**
	 * The board asked for the next package of the command being sent (reply SW 0A, no data).
	 */
	void onBoardReadyReceiveNext();

	/**
	 * The SDK kept a reply package that is not the last one and asks the board for the next.
	 */
	void onSDKReadyReceiveNext();
}

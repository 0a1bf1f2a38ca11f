/*
 * Callbacks for a received packet, submitted text, a disconnect and a failed connection.
 */
package game;

public interface Listener {

	void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow);

	void onSubmit(String text, int keyHigh, short keyMid, char keyLow);

	void onDisconnect(int keyHigh, short keyMid, short keyLow);

	void onConnectFailed(short keyHigh, char keyMid, int keyLow);
}

package game;

/**
 * Gives a connection attempt a fixed time. When the socket is still not ready afterwards, the
 * attempt is closed and reported to the listener as failed.
 */
public final class ConnectWatchdog implements Runnable {
	private static final long TIMEOUT = 20000L;
	// the key ServerConnector hands to onConnectFailed
	private static final long KEY_FAILED = 0x5969031CD877L ^ 0x49DA71E7ACDFL;

	private final ServerConnector connector;

	ConnectWatchdog(ServerConnector connector) {
		this.connector = connector;
	}

	public final void run() {
		try {
			// Waits 20 seconds; an interrupt ends the watch without closing or reporting anything.
			Thread.sleep(TIMEOUT);
		} catch (InterruptedException e) {
			return;
		}
		NetClient client = this.connector.client;
		// Only an attempt that is still connecting and not yet closed is failed; a finished or
		// already closed connection is left alone.
		if (client.connecting && !NetClient.closed) {
			// closed first, so ServerConnector does not report the same failure again
			NetClient.closed = true;
			client.disconnect();
			if (client.listener != null) {
				client.listener.onConnectFailed((short) (KEY_FAILED >>> 48), (char) (KEY_FAILED << 16 >>> 48), (int) (KEY_FAILED << 32 >>> 32));
			}
		}
	}
}

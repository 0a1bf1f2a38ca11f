/*
 * Updates Display2 according to whether NetClient is connected, then logs the stored message
 * through EventLogger with type byte 4.
 */
package game;

public final class MessageSender implements Screen2 {

    private final String message;

    MessageSender(String message) {
        this.message = message;
    }

    @Override // game.Screen2
    public final void execute(char c, short s, int i) {
        long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
        long textKey = key ^ 0x8c3fc0f7262L;
        // textHigh keeps bits 63–8 as a long, and textLow takes the last byte.
        long textHigh = textKey >>> 8;
        int textLow = (int) (textKey << 56 >>> 56);
        long logKey = key ^ 0x7b6c409ba548L;
        int logHigh = (int) (logKey >>> 32);
        int logMid = (int) (logKey << 32 >>> 48);
        int logLow = (int) (logKey << 48 >>> 48);
        long stateKey = key ^ 0x59cf21109c1fL;
        int stateHigh = (int) (stateKey >>> 32);
        int stateMid = (int) (stateKey << 32 >>> 48);
        int stateLow = (int) (stateKey << 48 >>> 48);

        // When offline, a notice and a display state are set first, and the flush runs only for a
        // negative s. When online, the display is flushed straight away.
        if (!NetClient.getInstance().connected) {
            Display2.showNotice(textHigh, StringTable2.notice, (byte) textLow);
            Display2.setState(stateHigh, (short) stateMid, stateLow);

            if (s < 0) {
                Display2.flush();
            }
        } else {
            Display2.flush();
        }

        // The log write happens whether or not the client is connected.
        EventLogger.getInstance().writeByteAndString(logHigh, logMid, logLow, (byte) 4, message);
    }

}

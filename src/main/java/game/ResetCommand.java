/*
 * Command that unmasks three values from its packed key, closes every open display, sets
 * GameScreen lives to 1 and density to 0, logs the values with a final argument of 4, and stamps
 * BotRunner's last-check time.
 */
package game;

public final class ResetCommand implements Screen2 {
    ResetCommand(DataLoader loader) {
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x6bf14cac05e2L;
        int high = (int) (key >>> 32);
        int mid = (int) ((key << 32) >>> 48);
        int low = (int) ((key << 48) >>> 48);
        Display2.closeAll();
        GameScreen.lives = 1;
        GameScreen.density = 0;
        EventLogger.getInstance().writeFlaggedShortPair(high, (short) mid, low, (short) 4);
        BotRunner.getInstance().lastCheck = System.currentTimeMillis();
    }
}

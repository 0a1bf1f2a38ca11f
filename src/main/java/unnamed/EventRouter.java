/*
 * Derives two argument triples from the packed key: the first gets the MenuScreen2 instance, and
 * the second is passed to its show call.
 */
package unnamed;

public final class EventRouter implements Callback {
    EventRouter() {
    }

    @Override
    public final void run(char keyHigh, short keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long screenKey = key ^ 0x20ba0ae37639L;
        int screenHigh = (int) (screenKey >>> 32);
        int screenMid = (int) ((screenKey << 32) >>> 48);
        int screenLow = (int) ((screenKey << 48) >>> 48);
        long showKey = key ^ 0x6e5dddd5482cL;
        // The show arguments are the top 16, middle 16 and low 32 bits of the second key.
        MenuScreen2.getInstance(screenHigh, (char) screenMid, (short) screenLow)
                .show((char) (int) (showKey >>> 48), (short) (int) ((showKey << 16) >>> 48), (int) ((showKey << 32) >>> 32));
    }
}

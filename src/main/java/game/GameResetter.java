/*
 * Returns the game to the login screen. It sets screen state 8, clears the loader's screen and
 * disconnects the client, then enters login with argument-derived values. Finally it drops any
 * dialog, flushes the store and resets pending loads.
 */
package game;

import game.main.GameMidlet;

public final class GameResetter implements Screen2 {
    GameResetter() {}
    public final void execute(char c0, short v1, int v2) {
        // The three arguments pack a 48-bit key; each call below gets its arguments unmixed from it.
        long packed = (long) c0 << 48 | (long) v1 << 48 >>> 16 | (long) v2 << 32 >>> 32;
        long updateKey = packed ^ 0x6e5dddd5482cL;
        int updateChar = (int) (updateKey >>> 48);
        // Shifting left 16 then unsigned right 48 picks out the 16 bits packed just under the
        // char's top 16, where the short argument sits.
        int updateShort = (int) (updateKey << 16 >>> 48);
        int updateInt = (int) (updateKey << 32 >>> 32);
        long storeKey = packed ^ 0x112c1a498cd1L;
        int storeFirst = (int) (storeKey >>> 48);
        int storeSecond = (int) (storeKey << 16 >>> 48);
        int storeInt = (int) (storeKey << 32 >>> 32);
        GameMidlet.screenState = 8;
        DataLoader.getInstance().currentScreen = null;
        NetClient cm = NetClient.getInstance();
        cm.disconnect();
        LoginScreen.getInstance((short) storeFirst, (short) storeSecond, storeInt).enter((char) updateChar, (short) updateShort, updateInt);
        Display2.activeDialog = null;
        Bank.store.flush();
        ResourceLoader.resetPending();
    }
}

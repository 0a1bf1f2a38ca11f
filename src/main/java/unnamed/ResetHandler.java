/*
 * Returns the game to its login state. It sets GameMidlet.mode to 8, drops the controller's scene
 * and resets the current account. It then creates and shows a login screen from fields unmasked
 * out of the packed arguments, and finally clears Display2.current, the Input2 store and
 * GameDataLoader's pending work.
 */
package unnamed;

import main.GameMidlet;

public final class ResetHandler implements GameView {
    ResetHandler() {
    }

    @Override
    public final void execute(char tag, short cookie, int position) {
        // The three arguments form one 48-bit value; each call unmasks its fields with its own key
        long packed = ((long) tag << 48) | ((long) cookie << 48) >>> 16 | ((long) position << 32) >>> 32;
        // Both keys split the 48 bits as 16, 16 and 32. This matches the char, short and int
        // parameters of show as well as the short, short and int parameters of create.
        int showKey = (int) ((packed ^ 0x6e5dddd5482cL) >>> 48);
        int showCookie = (int) ((packed ^ 0x6e5dddd5482cL) << 16 >>> 48);
        int showValue = (int) ((packed ^ 0x6e5dddd5482cL) << 32 >>> 32);
        int createKind = (int) ((packed ^ 0x112c1a498cd1L) >>> 48);
        int createCookie = (int) ((packed ^ 0x112c1a498cd1L) << 16 >>> 48);
        int createValue = (int) ((packed ^ 0x112c1a498cd1L) << 32 >>> 32);

        GameMidlet.mode = 8;
        GameController.getInstance().scene = null;
        Account.getCurrent().reset();
        LoginScreen.create((short) createKind, (short) createCookie, createValue).show((char) showKey, (short) showCookie, showValue);
        Display2.current = null;
        Input2.store.reset();
        GameDataLoader.resetPending();
    }
}

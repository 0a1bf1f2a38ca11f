/*
 * Unpacks its three arguments into a parameter, an event code and an attack type, using the same
 * bit layout and mask step as AckSender, and posts them to the combat manager as command 21.
 */
package unnamed;

public final class DelayedCommand implements GameView {

    DelayedCommand() {
    }

    public final void execute(char slotAndFlags, short resultKey, int eventKey) {
        int param = 0;
        int event = 0;
        int atkType = 0;
        long packed = ((long)slotAndFlags << 48 | (long)resultKey << 48 >>> 16 | (long)eventKey << 32 >>> 32) ^ 0x9BD4A8AD9FFL;
        param  = (int)(packed >>> 32);
        event  = (int)(packed << 32 >>> 48);
        atkType = (int)(packed << 48 >>> 48);
        CombatManager.getInstance().post(21, 0, param, (char)event, (short)atkType);
    }
}

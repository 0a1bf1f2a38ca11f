/*
 * Implements GameView by forwarding a stored action code. execute packs its three arguments into
 * one value and derives two sets of parameters from it, each by XOR with its own constant. It
 * dispatches the action code with the first set and updates the session with the second.
 */
package unnamed;

public final class RemoteAction implements GameView
{
    private final short actionCode;

    RemoteAction(short actionCode)
    {
        this.actionCode = actionCode;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow)
    {
        // keyHigh fills bits 48-63, the 16 bits of keyMid fill bits 32-47 and the low 32 bits of
        // keyLow fill bits 0-31. Each derived key is then cut into a top 16-bit field, a middle
        // 32-bit field and a low 16-bit field.
        long packed = (((long)keyHigh << 48) | ((long)keyMid << 48 >>> 16)) | ((long)keyLow << 32 >>> 32);

        long dispatchKey = packed ^ 0x28271b1e9422L;
        int valX = (int)(dispatchKey >>> 48);
        int valY = (int)(dispatchKey << 16 >>> 32);
        int valZ = (int)(dispatchKey << 48 >>> 48);

        long updateKey = packed ^ 0x44785d09d65aL;
        int valA = (int)(updateKey >>> 48);
        int valB = (int)(updateKey << 16 >>> 32);
        int valC = (int)(updateKey << 48 >>> 48);

        Dispatcher.getInstance().dispatch((char)valX, actionCode, -1, valY, valZ);
        Bootstrap.getInstance().session.update((short)valA, valB, (char)valC);
    }
}

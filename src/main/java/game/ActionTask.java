/*
 * Builds a 64-bit word from the three seed arguments, XORs it with three fixed masks and slices
 * each result into ids and values. GameState is refreshed from the third slice before the
 * ActivityMonitor instance chosen by the second slice handles the first, together with
 * Display2.posX and the stored code.
 */
package game;

public final class ActionTask implements Screen2
{
    private short code;

    public ActionTask(short code)
    {
        this.code = code;
    }

    public void execute(char seedHigh, short seedMid, int seedLow)
    {
        // seedHigh lands in bits 48-63, seedMid in bits 32-47 and seedLow in bits 0-31; the shifts
        // drop the sign bits of the two signed parts.
        long packed = ((long)seedHigh << 48) | ((long)seedMid << 48 >>> 16) | ((long)seedLow << 32 >>> 32);

        long actionKey = packed ^ 0x3676F5E759F5L;
        int actionId = (int)(actionKey >>> 48);
        long startIndex = actionKey << 16 >>> 16;

        long targetKey = packed ^ 0x29C696052D98L;
        int targetId = (int)(targetKey >>> 48);
        long targetValue = targetKey << 16 >>> 16;

        long stateKey = packed ^ 0x420710273153L;

        GameState state = GameState.getInstance();
        state.refresh((int)(stateKey >>> 32), (short)(int)(stateKey << 32 >>> 48), (int)(stateKey << 48 >>> 48));

        ActivityMonitor.getInstance((char)targetId, targetValue).handle((short)actionId, Display2.posX, startIndex, code);
    }
}

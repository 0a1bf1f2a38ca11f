/*
 * Unpacks its three arguments into a player slot, name index and element id and passes them to
 * Actions.requestOption after the fixed arguments 0 and -1.
 */
package game;

public final class ClearAction implements Screen2
{
    ClearAction()
    {
    }

    public final void execute(final char playerId, final short itemId, final int slotIndex)
    {
        // playerId fills bits 48-63, the low 16 bits of itemId fill bits 32-47 and slotIndex fills
        // bits 0-31; after the XOR the shifts below slice the fields back out.
        final long packed = (long) playerId << 48 | (long) itemId << 48 >>> 16 | (long) slotIndex << 32 >>> 32;
        final long key = 0x5875592349dfL;
        final long decoded = packed ^ key;
        final int playerSlot = (int) (decoded >>> 32);
        final short nameIndex = (short) (decoded << 32 >>> 48);
        final int elementId = (int) (decoded << 48 >>> 48);
        Actions.getInstance().requestOption(0, -1, playerSlot, nameIndex, elementId);
    }
}

/*
 * Unpacks its three arguments into a slot, row and colour index and shows the Overlay with them.
 */
package game;

public final class SelectAction implements Screen2
{
    SelectAction()
    {
    }

    public final void execute(final char h, final short dy, final int opCode)
    {
        // After the XOR with the key, the top 16 bits give the slot, bits 32-47 the row and the
        // low 32 bits the colour index.
        final long packed = (long) h << 48 | (long) dy << 48 >>> 16 | (long) opCode << 32 >>> 32;
        final long key = 0x142b4ea3349cL;
        final long decoded = packed ^ key;
        final char slotIndex = (char) (int) (decoded >>> 48);
        final char row = (char) (int) (decoded << 16 >>> 48);
        final int colorIndex = (int) (decoded << 32 >>> 32);
        Overlay.getInstance().show(slotIndex, row, colorIndex);
    }
}

/*
 * Completes a confirmed removal in a list screen. It logs the removal with values unpacked from
 * its arguments, drops the selected row and item from the two vectors, then either restores the
 * list selection or, when mode is nonzero, passes other unpacked values to a Menu. Each group of
 * locals comes from the same packed long XORed with a different constant, and owner supplies the
 * dialog shown afterwards.
 */
package game;

import java.util.Vector;

public final class ConfirmAction implements Screen2
{
    private FilterTask owner;
    private final Drop source;
    private final int slot;
    private final Vector list;
    private final Vector items;
    private final ItemInfo2 selected;
    private final int mode;

    ConfirmAction(final FilterTask owner, final Drop source, final int slot, final Vector list, final Vector items, final ItemInfo2 selected, final int mode)
    {
        this.owner = owner;
        this.source = source;
        this.slot = slot;
        this.list = list;
        this.items = items;
        this.selected = selected;
        this.mode = mode;
    }

    public final void execute(final char playerId, final short itemId, final int slotIndex)
    {
        // Same packing as the other Screen2 actions: playerId in bits 48-63, the low 16 bits of
        // itemId in bits 32-47, slotIndex in bits 0-31.
        final long packed = (long) playerId << 48 | (long) itemId << 48 >>> 16 | (long) slotIndex << 32 >>> 32;
        long DEC_KING = packed ^ 0x121e529bc41cL;
        long decoded = packed ^ 0x729ac71bd55eL;
        final int factionIndex = (int) (decoded >>> 32);
        final int tierIndex = (int) (decoded << 32 >>> 56);
        final int structIndex = (int) (decoded << 40 >>> 40);
        decoded = (packed ^ 0x3b547861f4b4L);
        final int titleSlot = (int) (decoded >>> 56);
        final int ocpNum = (int) (decoded << 8 >>> 32);
        final int ageYears = (int) (decoded << 40 >>> 40);
        decoded = (packed ^ 0x71a8936d6a63L);
        final int playerSlot = (int) (decoded >>> 48);
        final int accessDigit = (int) (decoded << 16 >>> 32);
        final int bloodType = (int) (decoded << 48 >>> 48);
        decoded = (packed ^ 0x3f5b86b8f688L);
        final int dialogId = (int) (decoded >>> 32);
        final int timeSlot = (int) (decoded << 32 >>> 48);
        final int monthNum = (int) (decoded << 48 >>> 48);
        EventLogger.getInstance().writeShortAndByte(source.id, (short) playerSlot, accessDigit, (char) bloodType, slot);
        // list loses the row at selectedIndex by position, while items loses selected by equality;
        // removeElement leaves items unchanged if selected is absent.
        list.removeElementAt(GameState.selectedIndex);
        items.removeElement(selected);
        if (mode == 0) {
            final int tab = GameState.currentTab;
            int idx = GameState.selectedIndex;
            int next = Cipher.getInstance().enabled ? 1 : 0;
            // playerId is a char and never negative, so this branch always runs: with the cipher
            // enabled it rekeys with DEC_KING and returns before the selection is restored.
            if (playerId >= '\0') {
                if (next != 0) {
                    Cipher.getInstance();
                    Cipher.rekey(DEC_KING);
                    return;
                }
                owner.owner.showConfirmDialog(dialogId, (short) timeSlot, (short) monthNum);
                GameState.currentTab = tab;
                GameState.getInstance().rebuild();
                next = idx;
            }
            // Clamps the restored index after the removal: an index equal to or past the tab's
            // size wraps to 0, e.g. index 3 in a tab now holding 3 rows becomes 0.
            if (itemId > 0) {
                if (next >= GameState.getInstance().tabs[tab].size()) {
                    idx = 0;
                }
                next = idx;
            }
            GameState.selectedIndex = next;
            GameState.getInstance().refresh();
            Display2.scroller.setSelection(GameState.selectedIndex);
            return;
        }
        Menu.create(factionIndex, (byte) tierIndex, structIndex).apply((byte) titleSlot, ocpNum, ageYears);
    }
}

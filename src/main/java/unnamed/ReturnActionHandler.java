/*
 * Completes a menu choice. execute dispatches the choice through Dispatcher and removes the
 * selected row from list and the pending entry from items. It then either reselects within the
 * current tab (mode 0) or starts a Battle (any other mode). Each target call takes its fields from
 * the same packed argument value, unmasked with its own constant.
 */
package unnamed;

import java.util.Vector;

public final class ReturnActionHandler implements Screen2 {
    /**
     * Its owner shows the recruit dialog on the non-host path.
     */
    private ChoiceFilterHandler scene;
    private final ItemEntry pending;
    private final ItemDef data;
    /**
     * 0 takes the menu path after removal; any other value starts a battle.
     */
    private final int mode;
    private final Vector items;
    /**
     * Row list indexed by Bootstrap.selectedIndex; the selected row is removed from it.
     */
    private final Vector list;
    private final int slot;

    ReturnActionHandler(ChoiceFilterHandler managerScene, ItemDef data, int slot, Vector list, Vector items, ItemEntry pending, int mode) {
        this.scene = managerScene;
        this.data = data;
        this.slot = slot;
        this.list = list;
        this.items = items;
        this.pending = pending;
        this.mode = mode;
    }

    @Override // game.Screen2
    public final void execute(char flag, short value, int data) {
        // the arguments carry one packed long, unmasked differently for each call
        long packed = (long) flag << 48 | (long) value << 48 >>> 16 | (long) data << 32 >>> 32;
        long syncArgs = packed ^ 0x121e529bc41cL;
        long battleArgs = packed ^ 0x729ac71bd55eL;
        int battleId = (int) (battleArgs >>> 32);
        int battleType = (int) (battleArgs << 32 >>> 56);
        int battleParam = (int) (battleArgs << 40 >>> 40);
        long startArgs = packed ^ 0x3b547861f4b4L;
        int startMode = (int) (startArgs >>> 56);
        int startParam = (int) (startArgs << 8 >>> 32);
        int startExtra = (int) (startArgs << 40 >>> 40);
        long dispatchArgs = packed ^ 0x71a8936d6a63L;
        int dispatchCode = (int) (dispatchArgs >>> 48);
        int dispatchParam = (int) (dispatchArgs << 16 >>> 32);
        int dispatchExtra = (int) (dispatchArgs << 48 >>> 48);
        long recruitArgs = packed ^ 0x3f5b86b8f688L;
        int recruitId = (int) (recruitArgs >>> 32);
        int recruitParam = (int) (recruitArgs << 32 >>> 48);
        int recruitExtra = (int) (recruitArgs << 48 >>> 48);
        Dispatcher.getInstance().dispatch(this.data.id, (short) dispatchCode, dispatchParam, (char) dispatchExtra, this.slot);
        // Both removals happen before the branch, so either path sees the shortened vectors.
        this.list.removeElementAt(Bootstrap.selectedIndex);
        this.items.removeElement(this.pending);
        if (this.mode == 0) {
            int oldTab = Bootstrap.currentTab;
            int selection = Bootstrap.selectedIndex;
            // flag is a char, so the branch below always runs. A host syncs and returns without
            // touching the selection, while a non-host first shows the recruit dialog.
            int next = NetworkManager.getInstance().isHost ? 1 : 0;
            if (flag >= 0) {
                if (next != 0) {
                    NetworkManager.getInstance();
                    NetworkManager.sync(syncArgs);
                    return;
                }
                this.scene.owner.showRecruitDialog(recruitId, (short) recruitParam, (short) recruitExtra);
                // The tab saved before the dialog is put back and the menu rebuilt, so the bound
                // check below measures the tab the row came from.
                Bootstrap.currentTab = oldTab;
                Bootstrap.getMenu().rebuild();
                next = selection;
            }
            if (value > 0) {
                // After removal, the old selection may point past the tab's end. With value > 0 it
                // falls back to 0; for example, selection 3 in a tab now holding 3 items becomes
                // 0.
                if (next >= Bootstrap.getMenu().tabItems[oldTab].size()) {
                    selection = 0;
                }
                next = selection;
            }
            Bootstrap.selectedIndex = next;
            Bootstrap.getMenu().refresh();
            Display2.mainList.select(Bootstrap.selectedIndex);
            return;
        }
        Battle.create(battleId, (byte) battleType, battleParam).start((byte) startMode, startParam, startExtra);
    }
}

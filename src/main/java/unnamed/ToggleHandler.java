/*
 * Toggles one Slot's state in a BattleScene, starting from an Item3's current state.
 */
package unnamed;

public final class ToggleHandler implements GameView {

    private BattleScene controller;
    private final Slot menu;
    private final Item3 item;

    ToggleHandler(BattleScene controller, Slot menu, Item3 item) {
        this.controller = controller;
        this.menu = menu;
        this.item = item;
    }

    public final void execute(char param, short param2, int param3) {
        // Nothing happens unless Assets.current is set.
        if (Assets.current != null) {
            byte k = this.item.state;
            if (param >= 0) {
                // A state of 1 becomes 0 and any other value becomes 1; for example, 2 gives 1.
                k = (k == 1) ? (byte) 0 : (byte) 1;
            }
            this.controller.setSlotState(this.menu, k);
        }
    }
}

/*
 * Each execute call refreshes the avatar for the id of the stored item definition.
 */
package unnamed;

public final class ItemActivator implements GameView {

    private final ItemDef target;

    ItemActivator(GameScreen owner, ItemDef target) {
        this.target = target;
    }

    public final void execute(char mapped, short width, int height) {
        GameScreen.refreshAvatar(this.target.id);
    }

}

/*
 * Calls BattleScene.dispatchAction for its owner with 1 and BattleScene.lastAction2. The execute
 * arguments are not used.
 */
package unnamed;

public final class ResetAction implements GameView {
    private BattleScene owner;

    ResetAction(BattleScene owner) {
        this.owner = owner;
    }

    public final void execute(char ch, short s, int x) {
        BattleScene.dispatchAction(this.owner, (byte) 1, BattleScene.lastAction2);
    }
}

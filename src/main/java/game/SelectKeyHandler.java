/*
 * A Screen2 action that ignores its arguments and runs action 1 on its BattleField in the current
 * mode.
 */
package game;

public final class SelectKeyHandler implements Screen2 {

	private BattleField owner;

	SelectKeyHandler(BattleField owner) {
		this.owner = owner;
	}

	public final void execute(char useNonUIThread, short keyMiddle, int keyLow) {
		BattleField.runAction(this.owner, (byte) 1, BattleField.currentMode);
	}
}

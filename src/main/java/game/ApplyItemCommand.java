/*
 * On execute, passes its battle field and stored item to BattleField.checkUnitMove, whatever
 * arguments it receives.
 */
package game;

public final class ApplyItemCommand implements Screen2 {
	private BattleField owner;
	private final CountdownPainter item;

	ApplyItemCommand(BattleField owner, CountdownPainter item) {
		this.owner = owner;
		this.item = item;
	}

	public final void execute(char key, short mod, int data) {
		BattleField.checkUnitMove(owner, item);
	}
}

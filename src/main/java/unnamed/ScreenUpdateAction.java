/*
 * Passes a unit turn to BattleScene.handleUnitTurn with the stored scene and marker; execute
 * ignores its key arguments.
 */
package unnamed;

public final class ScreenUpdateAction
implements GameView
{
	ScreenUpdateAction(BattleScene battleScene, ProgressMarker command) {
		this.screen = battleScene;
		this.command = command;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		BattleScene.handleUnitTurn(this.screen, this.command);
	}
	private BattleScene screen;
	private final ProgressMarker command;
}

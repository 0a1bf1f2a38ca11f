/*
 * Puts the login panel back into choosing mode and restores its main and connect soft keys.
 */
package game;

public final class ResetState
implements Screen2
{
	ResetState(LoginScreen panel) {
		this.panel = panel;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		LoginScreen.choosing = true;
		this.panel.leftCommand = this.panel.mainItem;
		this.panel.rightCommand = this.panel.connectItem;
	}
	private LoginScreen panel;
}

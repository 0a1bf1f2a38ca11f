package game;

public final class ResetState
implements Screen2
{
	ResetState(LoginScreen panel) {
		this.panel = panel;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		LoginScreen.editing = true;
		this.panel.value = this.panel.nextValue;
		this.panel.title = this.panel.defaultTitle;
	}
	private LoginScreen panel;
}

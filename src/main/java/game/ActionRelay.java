/*
 * Screen2 callback that ignores its arguments and dismisses the menu it was built with.
 */
package game;

public final class ActionRelay implements Screen2 {
	private Menu menu;

	ActionRelay(Menu m) {
		menu = m;
	}

	public final void execute(char c, short s, int i) {
		Menu.dismiss(menu);
	}
}

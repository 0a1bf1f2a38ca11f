/*
 * Empties the stored menu, sets its selection and hover to -1, then calls Display2.closeAll.
 */
package game;

public final class ResetTask implements Screen2 {

	private Menu menu;

	ResetTask(Menu menu) {
		this.menu = menu;
	}

	@Override // game.Screen2
	public final void execute(char c, short s, int i) {
		Menu.clearItems(menu);
		Menu m = menu;
		Menu.setSelected(menu, -1);
		Menu.setHover(m, -1);
		Display2.closeAll();
	}
}

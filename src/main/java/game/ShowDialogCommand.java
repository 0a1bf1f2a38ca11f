/*
 * On execute, asks for confirmation of the stored name, with a new StatusMessageCommand run on
 * confirm.
 */
package game;

public final class ShowDialogCommand implements Screen2 {
	private String name;
	private MapScreen owner;

	public ShowDialogCommand(MapScreen st, String name) {
		this.owner = st;
		this.name = name;
	}

	public final void execute(char key, short mod, int data) {
		Display2.showConfirm(name, new StatusMessageCommand());
	}
}

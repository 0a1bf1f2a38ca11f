/*
 * Holds a mode byte, a code and a URL; executing it shows the URL in a Display2 dialog with a
 * CommandAction wrapping this action.
 */
package unnamed;

public final class OpenLinkAction implements GameView {
	byte mode;
	short code;
	private String url;

	public OpenLinkAction(byte mode, short code, String url) {
		this.mode = mode;
		this.code = code;
		this.url = url;
	}

	public final void execute(char ch, short keycode, int action) {
		Display2.showDialog(this.url, new CommandAction(this));
	}
}

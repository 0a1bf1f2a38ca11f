package game;

/** Pending map dialog that asks the player to confirm the message. */
public final class PromptDialog implements Screen2 {
	private String name;

	public PromptDialog(MapScreen owner, String name) {
		this.name = name;
	}

	public final void execute(char key, short mod, int data) {
		// The name becomes the confirm text. The owner is not kept.
		Display2.showConfirm(this.name, new StatusMessageCommand());
	}
}

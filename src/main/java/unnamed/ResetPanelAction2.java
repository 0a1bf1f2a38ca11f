package unnamed;

public final class ResetPanelAction2
implements GameView
{
	ResetPanelAction2(ItemStore panel) {
		this.panel = panel;
	}
	public final void execute(char keyChar, short keyShort, int keyInt) {
		ItemStore.active = true;
		this.panel.value = this.panel.nextValue;
		this.panel.title = this.panel.defaultTitle;
	}
	private ItemStore panel;
}

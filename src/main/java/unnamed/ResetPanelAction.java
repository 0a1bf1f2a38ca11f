package unnamed;

/**
 * Clears the panel, sets selection and target to -1 (none), then refreshes the menu so it shows
 * the cleared panel.
 */
public final class ResetPanelAction implements GameView { private Battle panel; ResetPanelAction(final Battle panel) { this.panel = panel; } public final void execute(final char keyHigh, final short keyMid, final int keyLow) { Battle.reset(this.panel); Battle.setSelection(this.panel, -1); Battle.setTarget(this.panel, -1); Display2.refreshMenu(); } }

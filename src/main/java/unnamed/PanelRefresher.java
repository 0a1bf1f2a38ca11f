/*
 * Each execute call refreshes the stored panel, but for a non-negative flags value only while that
 * panel is active.
 */
package unnamed;

public final class PanelRefresher implements GameView {

    private MultiTapInput panel;

    PanelRefresher(MultiTapInput panel) {
        this.panel = panel;
    }

    public final void execute(char mapped, short index, int flags) {
        // A negative flags value bypasses the activity check.
        if (flags >= 0 && !MultiTapInput.isActive(this.panel)) {
            return;
        }
        this.panel.refresh();
    }

}

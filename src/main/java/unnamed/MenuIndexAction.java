package unnamed;

import main.GameMidlet;

/**
 * When the session state is 2 nothing is notified; otherwise the byte at this index in the
 * screen's data buffer is passed to notifyState.
 */
public final class MenuIndexAction implements GameView { private final int index; MenuIndexAction(final GameScreen gameScreen, final int index) { this.index = index; } public final void execute(final char keyHigh, final short keyMid, final int keyLow) { byte mode = GameMidlet.session.state; if (keyHigh >= '\0') { if (mode != 2) { mode = GameScreen.dataBuffer[this.index]; } else { return; } } GameScreen.notifyState(mode); } }

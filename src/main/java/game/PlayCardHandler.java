/*
 * A Screen2 action that restores the menu's saved index and page before selecting the stored slot
 * and name, so the selection happens on the saved page. It passes along the upper 48 bits and low
 * 16 bits of the key.
 */
package game;

public final class PlayCardHandler implements Screen2 {

	private MenuHost game;

	private final int slot;

	private final String name;

	PlayCardHandler(MenuHost game, int slot, String name) {
		this.game = game;
		this.slot = slot;
		this.name = name;
	}

	public final void execute(char posX, short posY, int extra) {
		final long key = ((long) posX << 48 | (long) posY << 48 >>> 16 | (long) extra << 32 >>> 32) ^ 0x43683d4032abL;
		final long keyHigh = key >>> 16;
		final int keyLow = (int) (key << 48 >>> 48);
		Menu.setIndex(this.game.menu, Menu.getSavedIndex(this.game.menu));
		Menu.setPage(this.game.menu, Menu.getSavedPage(this.game.menu));
		Menu.selectItem(this.game.menu, this.slot, this.name, keyHigh, (short) keyLow);
	}
}

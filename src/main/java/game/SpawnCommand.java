/*
 * Command that builds a TileSprite for the held trigger at the menu's tile position. It sends the
 * sprite with two unmasked values through PacketWriter2 and then shows the held label in the menu.
 */
package game;

public final class SpawnCommand implements Screen2 {
    private Menu menu;
    private final MapTrigger item;
    private final String label;

    SpawnCommand(Menu menu, MapTrigger template, String str) {
        this.menu = menu;
        this.item = template;
        this.label = str;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x4420274e57f5L;
        // h comes from bits 48-63, w from bits 32-47 and y from the low 32 bits.
        int h = (int) (key >>> 48);
        int w = (int) ((key << 16) >>> 48);
        int y = (int) ((key << 32) >>> 32);
        // Tile coordinates are multiplied by 24, so tile (3, 2) gives (72, 48).
        TileSprite sprite = new TileSprite(1, Menu.tileX(this.menu) * 24, Menu.tileY(this.menu) * 24, 1, this.item.id);
        // the object the answer (-66) shows is read by the place's handler, as InputForwarder's
        PacketHandler3.register();
        PacketWriter2.getInstance().sendUnitInfo((short) h, (char) w, sprite, y);
        Menu.showMessage(this.menu, this.label);
    }
}

/*
 * Implements a menu entry for an item slot. When its slot index matches the game's selected index,
 * update clears the info panel and picks one of two sprite definitions, depending on whether the
 * player's active id is 1. It hands that sprite to GameScreen, then writes the tooltip, an
 * optional subtitle and a formatted count line into GameState. paint applies the same sprite
 * choice and draws it in the centre of a tile. The static initializer registers the class and
 * builds cachedText, the suffix of the count line, and clears drops it again.
 */
package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class ItemSlot extends Widget2 {
    private String tooltip;
    /**
     * A negative count suppresses the count line entirely, while zero is still shown.
     */
    private int count;
    private String subtitle;
    private short primaryId;
    private short altId;
    private int slotIndex = 0;
    /**
     * Shared by every slot as the text appended after the formatted amount; it is built once per
     * class initialization.
     */
    private static String cachedText;

    /**
     * The subtitle argument is stored in the tooltip field, which update always adds first. The
     * tooltip argument is stored in the subtitle field, which is added only when hovered is
     * positive.
     */
    public ItemSlot(String text, Screen2 action, int slotIndex, String subtitle, short id1, String tooltip, int count, short id2) {
        super(text, action);
        this.slotIndex = slotIndex;
        this.tooltip = subtitle;
        this.primaryId = id1;
        this.subtitle = tooltip;
        this.count = count;
        this.altId = id2;
    }

    public final void update(int position, char hovered, char focused) {
        // The arguments also carry the key and seed for formatting the count
        long packed = ((long) position << 32 | (long) hovered << 48 >>> 32 | (long) focused << 48 >>> 48) ^ 0x12c0a1754a55L;
        // The top 16 bits of the XORed value come from the upper half of position and become the
        // format key; the low 48 bits are kept as the seed for Display2.formatAmount.
        int formatKey = (int) (packed >>> 48);
        long formatSeed = packed << 16 >>> 16;
        if (GameState.visible) {
            int sourceId = slotIndex;
            int stackId = GameState.selectedIndex;
            Drop item;
            pick: {
                if (hovered >= '\0') {
                    // Only the slot whose index equals GameState.selectedIndex writes to the
                    // panel, so other slots leave its lines untouched.
                    if (sourceId != stackId) return;
                    GameState.clear();
                    sourceId = GameMidlet.player.activeId;
                    if (focused < '\0') {
                        item = GameDataStore.getSpriteDef((short) sourceId);
                        break pick;
                    }
                    // Comparing the active id against 1 picks primaryId for active id 1 and altId
                    // for any other value; for example, active id 2 shows altId.
                    stackId = 1;
                }
                if (sourceId == stackId) {
                    item = GameDataStore.getSpriteDef(primaryId);
                    if (focused < '\0') {
                        sourceId = altId;
                        item = GameDataStore.getSpriteDef((short) sourceId);
                    }
                } else {
                    sourceId = altId;
                    item = GameDataStore.getSpriteDef((short) sourceId);
                }
            }
            short itemType = item.templateId;
            int expectedType = -1;
            show: {
                // setPartyMember is skipped only when hovered is positive and the chosen sprite's
                // templateId is -1; every other path reaches one of the calls below.
                if (hovered > '\0') {
                    if (itemType == expectedType) break show;
                    itemType = GameMidlet.player.activeId;
                    expectedType = 1;
                }
                if (itemType == expectedType) {
                    GameScreen.getInstance();
                    GameScreen.setPartyMember(item);
                    if (hovered < '\0') {
                        GameScreen.getInstance();
                        GameScreen.setPartyMember(item);
                    }
                } else {
                    GameScreen.getInstance();
                    GameScreen.setPartyMember(item);
                }
            }
            GameState.addLine(this.tooltip);
            // Lines are added in a fixed order: tooltip field, then subtitle field if hovered,
            // then the count line.
            if (hovered > 0 && this.subtitle != null) {
                GameState.addLine(this.subtitle);
            }
            if (this.count >= 0) {
                GameState.addLine(new StringBuffer(String.valueOf(StringTable2.separator)).append(Display2.formatAmount((short) formatKey, this.count, formatSeed)).append(cachedText).toString());
            }
        }
    }

    public final void paint(int latency, Graphics g, int x, char doubleBuffer, int transform, char latencyBuffer) {
        Drop item;
        short sourceId = GameMidlet.player.activeId;
        int targetX = 3;
        // Uses the same primaryId or altId choice by active id as update, so the drawn sprite
        // matches the one sent to GameScreen.
        if (doubleBuffer >= 0) {
            if (sourceId == 1) {
                item = GameDataStore.getSpriteDef(primaryId);
                if (latencyBuffer < 0) {
                    item = GameDataStore.getSpriteDef(altId);
                }
            } else {
                item = GameDataStore.getSpriteDef(altId);
            }
        } else {
            item = GameDataStore.getSpriteDef(sourceId);
        }
        // Half a tile is added to both coordinates, so the point passed to draw is the tile's
        // centre and anchor 3 is used.
        item.draw(g, GameState.tileSize / 2 + x, transform + GameState.tileSize / 2, targetX);
    }

    public static void cinitclone() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        char[] enciphered = chars;
        int i = 0;
        // Each char is XORed with a key that cycles through seven values by position, and the
        // result is written back into the same array before becoming cachedText.
        while (length > i) {
            char original = chars[i];
            int key;
            switch (i % 7) {
                case 0: key = 42; break;
                case 1: key = 34; break;
                case 2: key = 83; break;
                case 3: key = 36; break;
                case 4: key = 13; break;
                case 5: key = 54; break;
                default: key = 79; break;
            }
            enciphered[i] = (char)(original ^ key);
            ++i;
        }
        cachedText = new String(enciphered);
    }

    public static void clears() {
        // After this, cinitclone must run again before any count line is built.
        cachedText = null;
    }

    static {
        // Registration happens before cachedText is built; both run once, when the class is first
        // initialized.
        Static.regClass(96);
        cinitclone();
    }
}

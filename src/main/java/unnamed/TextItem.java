/*
 * A slot-bound menu entry that, while Bootstrap is active and its slot is current, picks one of
 * two item definitions by the active slot, rebuilds the game menu from it and logs its texts. It
 * may also log a formatted value followed by a static suffix. Painting draws the same chosen
 * definition's sprite centred in a cell. The static initializer registers the class and builds
 * that suffix before any instance is used, and clears releases it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class TextItem extends Item2 {

	/**
	 * Compared with Bootstrap.currentSlot, so update does nothing for any other slot.
	 */
	private int slot = 0;
	private String text;
	private String altText;
	private short spriteIndex;
	private short altSpriteIndex;
	/**
	 * A negative value turns off the formatted value line in update.
	 */
	private int extra;

	static {
		// Registration runs before the suffix is built, and both finish before any update can
		// append the suffix.
		Static.regClass(96);
		cinitclone();
	}

	public TextItem(String s, GameView gameview, int slot, String s1, short spriteIndex, String s2, int extra, short altSpriteIndex) {
		super(s, gameview);
		this.slot = slot;
		text = s1;
		this.spriteIndex = spriteIndex;
		altText = s2;
		this.extra = extra;
		this.altSpriteIndex = altSpriteIndex;
	}

	public final void update(int i, char key, char slotFlag) {
		// the arguments are packed together and unmasked with a fixed key
		long packed = ((long)i << 32 | (long)key << 48 >>> 32 | (long)slotFlag << 48 >>> 48) ^ 0x12c0a1754a55L;
		// formatKey takes the top 16 bits of the masked value and formatArg the low 48 bits; both
		// are used only by the formatted value line.
		int formatKey = (int)(packed >>> 48);
		long formatArg = packed << 16 >>> 16;
		if(Bootstrap.active) {
			int j = slot;
			int current = Bootstrap.currentSlot;
			ItemDef def;
			select: {
				// When the slot matches, an active slot of 1 selects the spriteIndex definition
				// and any other value selects the altSpriteIndex one.
				if(key >= 0) {
					if(j != current) {
						return;
					}
					Bootstrap.refresh();
					j = GameMidlet.instance.activeSlot;
					if(slotFlag < 0) {
						def = SaveDataManager.lookup((short)j);
						break select;
					}
					current = 1;
				}
				if(j == current)
				{
					def = SaveDataManager.lookup(spriteIndex);
					if(slotFlag < 0)
					{
						j = altSpriteIndex;
						def = SaveDataManager.lookup((short)j);
					}
				} else
				{
					j = altSpriteIndex;
					def = SaveDataManager.lookup((short)j);
				}
			}
			short short1 = def.id;
			int k = -1;
			// Every path reaches rebuildMenu(def) except a positive key with a definition id of
			// -1, which skips the rebuild.
			rebuild: {
				if(key > 0)
				{
					if(short1 == k) {
						break rebuild;
					}
					short1 = GameMidlet.instance.activeSlot;
					k = 1;
				}
				if(short1 == k)
				{
					GameScreen.getInstance();
					GameScreen.rebuildMenu(def);
					if(key < 0)
					{
						GameScreen.getInstance();
						GameScreen.rebuildMenu(def);
					}
				} else
				{
					GameScreen.getInstance();
					GameScreen.rebuildMenu(def);
				}
			}
			// text is always logged; altText only with a positive key and when present; the value
			// line only when extra is non-negative.
			Bootstrap.log(text);
			if(key > 0 && altText != null)
				Bootstrap.log(altText);
			if(extra >= 0)
				Bootstrap.log((new StringBuffer(String.valueOf(StringConstants.prefix))).append(Globals.formatValue((short)formatKey, extra, formatArg)).append(suffix).toString());
		}
	}
	
	public final void paint(int i, Graphics g, int i1, char c, int j1, char c1) {
		// Uses the same choice as update but without the slot test, so an active slot of 1 paints
		// spriteIndex and any other paints altSpriteIndex, centred at half a cell from the origin.
		int j = GameMidlet.instance.activeSlot;
		ItemDef def;
		if(c >= 0)
			if(j == 1)
			{
				def = SaveDataManager.lookup(spriteIndex);
				if(c1 < 0)
				{
					j = altSpriteIndex;
					def = SaveDataManager.lookup((short)j);
				}
			} else
			{
				j = altSpriteIndex;
				def = SaveDataManager.lookup((short)j);
			}
		else
			def = SaveDataManager.lookup((short)j);
		def.draw(g, i1 + Bootstrap.cellSize / 2, j1 + Bootstrap.cellSize / 2, 3);
	}

	// decodes the suffix string in place
	public static void cinitclone() {
		char[] a = "".toCharArray();
		int b = a.length;
		int l = 0;
		do {
			int k;
			switch(l % 7) {
				case 0: k = 42; break;
				case 1: k = 34; break;
				case 2: k = 83; break;
				case 3: k = 36; break;
				case 4: k = 13; break;
				case 5: k = 54; break;
				default: k = 79; break;
			}
			a[l] = (char)(a[l] ^ k);
			l++;
		} while(l < b);
		suffix = new String(a);
	}

	/**
	 * Drops the suffix; only another call to cinitclone builds it again.
	 */
	public static void clears(){
		suffix = null;
	}

	private static String suffix;
}

/*
 * A list row of type 8 for an Item3. draw centres the item's sprite in a cell of size Bootstrap.S,
 * and update fills the log with the item's name, level, value range and description, followed by a
 * status line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemDetailRow extends Item2 {
    private final Item3 item;

    private final int tabCount;

    ItemDetailRow(String string, int i, Item3 item, int tabCount) {
	super(string, 8, i);
	this.item = item;
	this.tabCount = tabCount;
    }

    public final void draw
	(int i, Graphics graphics, int x, char c, int y, char c2) {
	SpriteRenderer.drawSprite
	    (graphics, item.spriteId,
	     x + Bootstrap.S / 2, y + Bootstrap.S / 2,
	     Graphics.HCENTER | Graphics.VCENTER);
    }
    
    /**
     * Both XOR masks are applied to the same packed arguments: one gives the status-line values
     * and the other the value-formatting values.
     */
    public final void update(int i, char c, char c2) {
	// unpack the key-mixed call arguments
	long l = 0x1448e925da48L ^ ((long) i << 32 | (long) c << 48 >>> 32
				     | (long) c2 << 48 >>> 48);
	int lineKey = (int) (l >>> 32);
	int lineChar = (int) (l << 32 >>> 48);
	int lineShort = (int) (l << 48 >>> 48);
	l = 0x5f905508aea1L ^ ((long) i << 32 | (long) c << 48 >>> 32
			       | (long) c2 << 48 >>> 48);
	int valueKey = (int) (l >>> 32);
	int valueChar = (int) (l << 32 >>> 48);
	int valueShort = (int) (l << 48 >>> 48);
	// Nothing is written unless tabCount equals Bootstrap.K minus the number of loaded sprites.
	if (tabCount == (Bootstrap.K
			 - GameDataLoader.sprites.length)) {
	    int state = Bootstrap.X ? 1 : 0;
	    // With a negative i, only the status line is appended, with state 1 or 0 taken from
	    // Bootstrap.X. With a non-negative i, the detail lines need X to be set.
	    if (i >= 0) {
		if (state == 0)
		    return;
		Bootstrap.clearLog();
		Bootstrap.appendLine(new StringBuffer
				     (String.valueOf(item.name)).append
				     ("(").append
				     (item.level).append
				     (StringConstants.levelSuffix)
				     .append(")").toString());
		Bootstrap.appendLine((new StringBuffer
				      (String.valueOf
				       (StringConstants.valuePrefix)).append
				      (Display2.formatValue
				       (item.range[0], item.range[1], false,
					valueKey, (char) valueChar,
					valueShort)).toString()));
		Bootstrap.appendLine(item.description);
		// After the detail lines, the status line uses the unpacked key in place of the X flag.
		state = lineKey;
	    }
	    
	    Bootstrap.appendLine
		(UIBase.statusLine
		 (state, (char) lineChar, lineShort));
	}
    }
}

/*
 * A list row of type 11 for an Entity and a Slot. draw has the entity draw itself centred in a
 * Bootstrap.S cell. update rebuilds the log with the entity's title, its score and scaled count
 * lines, then a status line, and does nothing while Bootstrap.X is unset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatRow extends Item2 {
    private final Entity _entity;

    private final int tabCount;

    private final Slot _slot;

    StatRow(String string, int i, Entity entity, int tabCount, Slot slot) {
	super(string, 11, i);
	_entity = entity;
	this.tabCount = tabCount;
	_slot = slot;
    }
    
    public final void draw
	(int i, Graphics graphics, int x, char c, int y, char c2) {
	_entity.draw(graphics, x + Bootstrap.S / 2,
		     y + Bootstrap.S / 2);
    }

    public final void update(int i, char c, char c2) {
	// unpack the key-mixed call arguments
	long l = 0x1448e925da48L ^ ((long) i << 32 | (long) c << 48 >>> 32
				     | (long) c2 << 48 >>> 48);
	int lineKey = (int) (l >>> 32);
	int lineChar = (int) (l << 32 >>> 48);
	int lineShort = (int) (l << 48 >>> 48);
	// The second mask yields a 16-bit format key from its top bits, and l keeps only its low 48
	// bits as the scaling argument.
	l = 0x12c0a1754a55L ^ ((long) i << 32 | (long) c << 48 >>> 32
			       | (long) c2 << 48 >>> 48);
	int formatKey = (int) (l >>> 48);
	l = l << 16 >>> 16;
	if (!Bootstrap.X)
	    return;
	int state = tabCount;
	// c2 is a char and is never negative, so this branch always runs. The log is rebuilt only when
	// tabCount equals Bootstrap.K minus the bullet count, and state starts as the entity's count.
	if (c2 >= 0) {
	    if (state != Bootstrap.K
		- BattleScene.bulletList.size())
		return;
	    Bootstrap.clearLog();
	    Bootstrap.appendLine(_entity.title);
	    Bootstrap.appendLine((new StringBuffer
				  (String.valueOf
				   (StringConstants.caption)).append
				  (_slot.score).toString()));
	    state = _entity.count;
	}
	rows: {
	    // When c is non-zero and the count is positive, only the count line is written. Otherwise
	    // state switches to baseCount before the base line below.
	    if (c > 0) {
		if (state > 0) {
		    Bootstrap.appendLine
			(new StringBuffer
			 (String.valueOf(StringConstants.rowPrefix)).append
			 ((Display2.formatScaled
			   ((short) formatKey,
			    _slot.score * _entity.count, l)))
			 .append
			 (StringConstants.rowSuffix).toString());
		    if (c2 >= 0) {
			state = lineKey;
			break rows;
		    }
		}
		state = _entity.baseCount;
	    }
	    // c is a char, so this block always runs and ends with state equal to lineKey. For
	    // example, a score of 5 with a baseCount of 3 formats 15.
	    if (c >= 0) {
		if (state > 0)
		    Bootstrap.appendLine
			(new StringBuffer
			 (String.valueOf(StringConstants.rowPrefix)).append
			 ((Display2.formatScaled
			   ((short) formatKey,
			    _slot.score * _entity.baseCount, l)))
			 .append(StringConstants.rowSuffix).toString());
		state = lineKey;
	    }
	}
	Bootstrap.appendLine
	    (UIBase.statusLine
	     (state, (char) lineChar, lineShort));
    }
}

/*
 * A singleton screen that lists items grouped by their mode, either as one column (layoutMode 0)
 * or as a grid whose column count comes from the screen width. setItems sorts the entries, inserts
 * separator entries and, in grid mode, padding cells, then calls updateLayout, which sizes rows
 * and configures GameCanvas.scroller. The cursor index into items is moved by setCursor, and
 * activateItem sends the kind of the entry under it through FrameWriter. Most handlers pack their
 * arguments into a long, XOR it with a constant and split it into the arguments of the calls they
 * make. setItems must run before any cursor or activation call, because items is null until then.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class PageListScreen extends BaseScreen
{
	/**
	 * Built once by initTitlePrefix and put before title in the header text.
	 */
	private static String titlePrefix;

    public static PageListScreen instance;
	public static ImageStrip sharedStore;
	public static String title;

	/**
	 * Sorted entries plus the separator (kind -1) and padding (kind -2) entries inserted by
	 * setItems and padRows.
	 */
	private Vector items;
	/**
	 * Cells per row: 1 in list mode, otherwise the screen width divided by rowHeight.
	 */
	private int columns = 0;
	private int rowHeight;
	/**
	 * Index into items of the highlighted entry, mirrored to GameCanvas.scroller.
	 */
	private int cursor;
	private Item2 defaultItem; 
	private Item2 backItem;

	/**
	 * Rewrites each character of a literal with a key that cycles over i % 7, then stores the
	 * result in titlePrefix.
	 */
	public static void initTitlePrefix()
	{
		char[] arrayOfChar = "".toCharArray();
        int length = arrayOfChar.length;
		int i = 0;
        int j = length;
        char[] arrayOfChar1 = arrayOfChar;
        int k;
        if (length <= 1)
            k = 0;
        else
            k = 1;
        while (true)
        {
            if (k != 0)
            {
                if (j <= i)
                {
                    titlePrefix = new String(arrayOfChar1);
                    return;
                }
                k = 0;
                continue;
            }
            char[] arrayOfChar2 = arrayOfChar1;
            int l = i;
            while (true)
            {
                char c = arrayOfChar2[l];
                byte byte0;
                switch (i % 7)
                {
                case 0: // '\0'
                    byte0 = 116;
                    break;

                case 1: // '\001'
                    byte0 = 56;
                    break;

                case 2: // '\002'
                    byte0 = 53;
                    break;

                case 3: // '\003'
                    byte0 = 57;
                    break;

                case 4: // '\004'
                    byte0 = 61;
                    break;

                case 5: // '\005'
                    byte0 = 43;
                    break;

                default:
                    byte0 = 82;
                    break;
                }
                arrayOfChar2[l] = (char)(c ^ byte0);
                i++;
                if (j != 0)
                {
                    k = 1;
                    break;
                }
                arrayOfChar2 = arrayOfChar1;
                l = j;
            }
        }
	}

	/**
	 * Builds the title prefix once, when the class loads.
	 */
	static
	{
		Static.regClass(29);
        initTitlePrefix();
	}


	public PageListScreen()
	{
		updateLayout();
        initItems();
	}

	public static PageListScreen getInstance()
	{
		if (instance == null)
		{
			instance = new PageListScreen();
		}
		return instance;
	}


	public final void open(char a, short b, int c)
	{		
		// a goes in the top 16 bits, b in bits 32 to 47, c in the low 32 bits. After the XOR, the
		// key is split at other bounds: the top 16 bits, the middle 32 bits and the low 16 bits.
		long packed = (long) a << 48 | (long) b << 48 >>> 16 | (long) c << 32 >>> 32;
		long key = packed ^ 0x786a9d7e240eL;
		GameCanvas.painter.prepare((short) (int) (key >>> 48), (int) (key << 16 >>> 32), (int) (key << 48 >>> 48));
		super.open(a, b, c);

		// customize the access to the back button
		fallback = backItem;
		if (GameCanvas.layoutMode == 0 && b > 0)
		{
			this.pending = new Item2(cO.labelEdit, 3);
		}
		else
		{
			this.pending = new Item2(cO.labelOpen, 1);
		}

		// refresh this view
		dirty = true;
		updateLayout();

		GridMenu.resetResources();
		// columns is the index of the first real item. In list mode it is 1, just past the leading
		// separator. In grid mode the separator row is padded to columns cells, so with width 240
		// and layoutMode 1 (rowHeight 80, 3 columns) the first item sits at 3.
		cursor = columns;
		GameCanvas.scroller.setCursor(cursor);
	}



	public final void moveCursor(final int direction, final short x, final short y)
	{
		// Grid modes repaint the slots instead of moving through the base class.
		if (GameCanvas.layoutMode != 0)
		{
			GameCanvas.painter.drawSlots(this.current, this.pending, this.fallback);
		}
		else
		{
			super.moveCursor(direction, x, y);
		}
	}


	public final void handleConfirm(final int action, final int extra, final short first, final int second, final char third)
	{
		// the arguments of the calls below are packed into these keys
		long packed = (long) first << 48 | (long) second << 32 >>> 16 | (long) third << 48 >>> 48;
		long frameKey = packed ^ 0x4f3a04a02f53L;
		long longKey = packed ^ 0x1cb856b729c4L;
		long shortKey = packed ^ 0x7fd3a3b5adb2L;

		switch (action)
		{
		case 1:
		{
			GameCanvas.refresh();
			FrameWriter.getInstance().writeShortFrame((int) (shortKey >>> 32), (short) (int) (shortKey << 32 >>> 48), (int) (shortKey << 48 >>> 48));
			return;
		}

		case 2:
		{
			GameCanvas.refresh();
			FrameWriter.getInstance().writeLongFrame((int) (longKey >>> 32), longKey << 32 >>> 32);
			return;
		}

		case 3:
		{
			GameCanvas.refresh();
			// Passes the top 16 bits as a char and the low 48 bits as a long.
			Dispatcher.getInstance().dispatchFrame(GameMidlet.instance.session, (char) (int) (frameKey >>> 48), frameKey << 16 >>> 16);
			break;
		}

		default:
			break;
		}
	}


	public final void handleSelection(final int direction, char a, final int x, final int y, final int value)
	{
		// a fills the top 16 bits, y the next 32 bits, value the low 16 bits.
		long packed = ((long) a << 48 | (long) y << 32 >>> 16 | (long) value << 48 >>> 48) ^ 0x3daa0349c0d6L;

		switch (direction)
		{
		case 0:
		{

			// A popup with Open, Options, Settings and, in list mode only, the game screen's tick
			// timer.
			Vector userMenu = new Vector();
			userMenu.addElement(new Item2(cO.labelOpen, 1));
			userMenu.addElement(new Item2(cO.labelOptions, 2));
			if (a >= 0)
			{
				if (GameCanvas.layoutMode == 0)
				{
					userMenu.addElement(GameScreen.getInstance().tickTimer);
				}
				userMenu.addElement(new Item2(cO.labelSettings, 3));
				MenuList.getInstance().showList(userMenu, 0);
			}

			return;
		}

		case 1:
		{
			activateItem();
			return;
		}

		case 2:
		{
			// Passes the top 32 bits, bits 16 to 31, a fixed 9 and the low 16 bits.
			Dispatcher.getInstance().dispatchItem((int) (packed >>> 32), (short) (int) (packed << 32 >>> 48), 9, (short) (int) (packed << 48 >>> 48));
			GameCanvas.refresh();
			return;
		}


		case 3:
		{
			activateItem();
			break;
		}

		default:
			break;
		}

	}


	// Do nothing in this screen
	public final void onRelease(final int code, final short x, final short y)
	{
	}


	// creates the default and back items of this screen
	public final void initItems()
	{
		// item selected by default
		defaultItem = new Item2(cO.labelRoot, 0);

		// created but not kept
		new Item2(cO.labelEdit, 1);

		backItem = new Item2(cO.labelBack, 2);

		// initialize the access to all these items
		current = defaultItem;
		fallback = backItem;
	}


	
	// sets the title and the active screen
	public static void setTitle(final int i, final MatchScreen matchScreen)
	{
		if (!GridMenu.active)
		{
			title = cO.titles[i];
		}
		else
		{
			title = cO.titlesAlt[i];
		}

		ClientContext.activeScreen = matchScreen;
	}



	// update the height of an item
	// in grid mode, columns depend on the screen width
	public final void updateLayout()
	{
		// A layoutMode other than 0, 1 or 2 keeps the previous rowHeight.
		if (GameCanvas.layoutMode == 0)
		{
			rowHeight = 50;
			columns = 1;
		}
		else
		{
			if (GameCanvas.layoutMode == 1)
			{
				rowHeight = 80;
			}
			else if (GameCanvas.layoutMode == 2)
			{
				rowHeight = 150;
			}
			columns = (GameCanvas.width / rowHeight);
		}

		if (items == null || rowHeight == 0)
		{
			return;
		}

		// vertical column
		if (GameCanvas.layoutMode == 0)
		{
			// The top is rowHeight / 2 (25) on screens narrower than 200, otherwise 50, and the
			// visible height is what remains minus 4.
			GameCanvas.scroller.setLayout
			(
				0,
				GameCanvas.width < 200 ? (rowHeight / 2) : 50,
				GameCanvas.width, rowHeight,
				GameCanvas.width, items.size() * rowHeight,
				GameCanvas.width, GameCanvas.height - (GameCanvas.width < 200 ? (rowHeight / 2) : 50)  - 4,
				items.size()
			);
		}
		else
		{
			// Centres the grid. With width 200 and rowHeight 80 there are 2 columns, so the x
			// offset is (200 - 160) / 2 = 20.
			GameCanvas.scroller.setLayout
			(
				(GameCanvas.width - rowHeight * columns) / 2,
				50 * Metrics.scale,
				rowHeight, rowHeight,
				GameCanvas.width, (1 + items.size() / columns + 1) * rowHeight,
				GameCanvas.width, GameCanvas.height - 50 * Metrics.scale - 4,
				items.size()
			);
		}
		GameCanvas.scroller.setCursor(cursor);
	}

	private void activateItem()
	{
		// the arguments of the frame are packed into this key
		long packed = 0x42991bda5837L ^ 0x506516b3677fL;
		final byte kind;
		// Separators and padding cells send nothing. Throws if items is null or the cursor is out
		// of range.
		if ((kind = ((ByteTriple)items.elementAt(cursor)).kind) == -1 || kind == -2)
		{
			return;
		}
		FrameWriter.getInstance().writeMixedFrame((int) (packed >>> 32), kind, (short) (int) (packed << 32 >>> 48), (char) (int) (packed << 48 >>> 48));
		GameCanvas.refresh();
	}

	public final void setCursor(final int index, final boolean canSelect)
	{
		// selecting the item under the cursor activates it
		if (canSelect && cursor == index)
		{
			activateItem();
		}

		if (GameCanvas.layoutMode == 0)
		{
			// Leaves the cursor alone when it sits on the leading separator or past the end.
			if (cursor <= 0 || cursor >= items.size())
			{
				return;
			}

			// separators are skipped
			final ByteTriple l;
			if ((l = (ByteTriple)items.elementAt(index)).kind == -1 || l.kind == -1)
			{
				// Steps over a separator in the direction of travel. With [sep, A, B, sep, C] and
				// the cursor on 2, index 3 gives 4; moving from 1 to 0 gives -1, which the wrap
				// below turns into 4.
				if (index <= cursor)
				{
					cursor = index - columns;
				}
				else
				{
					cursor = index + columns;
				}
			}
			else if (index >= 0 && index < items.size())
			{
				cursor = index;
			}

			GameCanvas.scroller.setCursor(cursor);
			if (cursor <= 0)
			{
				cursor = items.size() - 1;
				GameCanvas.scroller.setCursor(cursor);
			}
		}
		else
		{
			// Grid mode takes the index without range or separator checks.
			cursor = index;
		}
	}


	// sorts the items by mode
	// and adds a separator before each mode
	public final void setItems(Vector newItems)
	{
		ByteTriple lt;
		ByteTriple l;
		int j;
		// Sorts newItems in place into ascending mode by swapping any later smaller entry into
		// position i; equal modes may change order.
		for (int i = 0; i < newItems.size(); i ++)
		{
			lt = (ByteTriple)newItems.elementAt(i);
			for (j = i; j < newItems.size(); j ++)
			{
				if ((l = (ByteTriple)newItems.elementAt(j)).mode < lt.mode)
				{
					newItems.setElementAt(lt, j);
					newItems.setElementAt(l, i);
					lt = l;
				}
			}
		}



		byte kind = -1;
		items = new Vector();

		// add each category one by one
		for (int i = 0; i < newItems.size(); i++)
		{
			lt = (ByteTriple)newItems.elementAt(i);

			// special separator
			if (kind == -1 || lt.mode != kind)
			{
				items.addElement(new ByteTriple((byte) -1, lt.mode));
			}

			// add an item
			items.addElement(lt);

			// used to know which new category we have
			kind = lt.mode;
		}

		// update grid
		if (GameCanvas.layoutMode != 0)
		{
			padRows();
		}

		// Index 1 is the first item in list mode.
		cursor = 1;
		updateLayout();
	}

	// puts every separator on a row of its own in grid mode
	private boolean padRows()
	{
		ByteTriple l;
		int i;
		int x;
		int j;

        // With 3 columns, [sep, a, b, c, d, sep, e] becomes [sep, p, p, a, b, c, d, p, p, sep, p,
        // p, e], so each separator starts and fills a row.
        for (i = 0; i < items.size(); i ++)
		{
			if ((l = (ByteTriple)items.elementAt(i)).kind == -1)
			{
				// fill the rest of the previous row
				if ((x = columns - (i % columns)) != columns)
				{
					for (j = 0; j < x; j ++)
					{
						items.insertElementAt(new ByteTriple((byte) -2, l.mode), i);
					}
					// Skips the inserted cells so the separator is not handled twice.
					i += x;
				}
				// fill the rest of the separator row
				for (j = 0; j < columns - 1; j ++)
				{
					items.insertElementAt(new ByteTriple((byte) -2, l.mode), i + 1);
				}
				i += columns;
			
			}
		}
		return false;
	}

	public final void paint(final Graphics graphics, final int gap, final short side, final int posY)
	{
		// gap fills bits 32 to 63, side bits 16 to 31, posY the low 16 bits.
		long packed = ((long) gap << 32 | (long) side << 48 >>> 32 | (long) posY << 48 >>> 48) ^ 0x7a00ac456a6L;

		// both title and items
		drawTitle((char) (int) (packed >>> 48), (char) (int) (packed << 16 >>> 48), (int) (packed << 32 >>> 32), graphics);

		// Overlays are drawn after the title and items so that they stay on top.
		GridMenu.paintOverlay(graphics, this.current, this.pending, this.fallback);

		GameCanvas.drawOverlay(graphics);
	}
	
	public final void drawTitle(final char x, final char y, final int color, final Graphics graphics)
	{
		GameCanvas.painter.clearBackground(graphics);
		// Throws if titlePrefix is null, for example after clearStatics.
		drawHeader(graphics, new StringBuffer(PageListScreen.titlePrefix).append(PageListScreen.title).toString());
		GameCanvas.painter.drawItems(graphics, this.items, this.rowHeight, this.cursor);
	}

	// draws the title centered in a box on wide screens
	public static void drawHeader(final Graphics graphics, final String title)
	{
		GameCanvas.painter.clearBackground(graphics);

		// Narrow screens (200 or less) get only the cleared background, with no title box or text.
		if (GameCanvas.width > 200)
		{
			// A box 200 * scale wide centred on centerX and 44 * scale tall, starting 5 * scale
			// minus the viewport margin from the top.
			GameCanvas.painter.fillRect(graphics, GameCanvas.centerX - 100 * Metrics.scale, 5 * Metrics.scale - Viewport.margin, 200 * Metrics.scale, 44 * Metrics.scale);
			GameView font2 = GameCanvas.smallFont;
			if (GameCanvas.layoutMode == 0)
			{
				font2 = GameCanvas.font;
			}
			// Centres the text vertically by subtracting half of getCount() from the box's middle
			// at 22 * scale.
			font2.drawText(graphics, title, GameCanvas.centerX, 5 * Metrics.scale - Viewport.margin + 22 * Metrics.scale - font2.getCount() / 2, 2);
		}
	}


	/**
	 * The next getInstance builds a new screen. The static initializer does not run again, so
	 * titlePrefix stays null until initTitlePrefix is called.
	 */
	public static void clearStatics()
	{
        instance = null;
        sharedStore = null;
        title = null;
        titlePrefix = null;
    }
}

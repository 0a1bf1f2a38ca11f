/*
 * Declares the operations shared by the game's views and actions: reading frames from byte arrays,
 * drawing panels, lists, cards, captions and text onto a MIDP lcdui Graphics, splitting and
 * formatting strings, assigning item slots and handling input. The action classes shown here
 * implement it and are started through execute, which receives the key values they unpack. The
 * interface holds no state, so any ordering between calls such as start2, reset and dispose rests
 * with each implementation.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public interface GameView {
	/**
	 * ParseException is checked, so every caller must catch it or declare it when a frame cannot
	 * be read from data at offset.
	 */
	public abstract int readFrame(byte[] data, int offset, char keyChar, int keyInt) throws ParseException;

	public abstract int readByte2(byte[] data, int offset);

	public abstract void flush();

	public abstract int copyBytes(byte[] source, long key, int length, byte[] target, int offset);

	public abstract int getWidth2();

	/**
	 * Takes another GameView, so views can be linked to one another; what the key, flag and short
	 * do is left to the implementation.
	 */
	public abstract void chain(long key, boolean enabled, GameView next, short keyShort);

	public abstract void appendMessage(short keyShort, int keyInt, String message, char keyChar);

	public abstract void setPosition(int value, short first, short second);

	public abstract void drawLabelAt(Graphics graphics, int x, int y, int width, int height);

	/**
	 * The raw java.util.Vector carries no element type, so the compiler checks nothing and each
	 * item has to be cast when it is read.
	 */
	public abstract void drawList(Graphics graphics, Vector items, int x, int y);

	public abstract void drawBorder(Graphics graphics, int x, int y, int width);

	public abstract void drawHint(Graphics graphics, int x, int y, int width);

	public abstract void drawRect(Graphics graphics, int x, int y, int width, int height);

	public abstract void drawSlots(Graphics graphics, Item2 first, Item2 second, Item2 third);

	public abstract void drawHeader(Graphics graphics);

	public abstract void assignSlots(Item2 first, Item2 second, Item2 third);

	public abstract void start2();

	public abstract void drawTimed(Graphics graphics, int x, int y, int width, byte keyByte, long key, int value);

	public abstract void dispose();

	public abstract void advance(short keyShort, int keyInt, int value);

	public abstract void updateState(short keyShort, char keyChar, int keyInt);

	public abstract void tick(int value, short keyShort, char keyChar);

	public abstract void applyModifier(char keyChar, int value, int amount, short keyShort);

	public abstract void drawTriple(Graphics graphics, String first, String second, String third);

	public abstract void drawCursor(Graphics graphics, int x, int y);

	public abstract void drawBackground(Graphics graphics);

	public abstract void drawChoices(Graphics graphics, int x, int y, int width, boolean selected, int count, int[] values);

	/**
	 * Several int parameters follow one another here, so passing color, background and border in
	 * the wrong order still compiles; callers must keep this exact order.
	 */
	public abstract void drawCaption(Graphics graphics, int x, int y, int width, int height, int color, int background, int border, String text, int anchor, int offset);

	public abstract void reset();

	public abstract void setPage(int page);

	public abstract void drawBox(Graphics graphics, int x, int y, int width, int height);

	public abstract void drawRow(Graphics graphics, int x, int y, int width, int height, int color);

	public abstract void drawMarker(Graphics graphics, int x, int y, int size);

	public abstract void drawGrid(Graphics graphics, int x, int y, int width, int height, int color);

	public abstract void drawToggle(Graphics graphics, int x, int y, int width, boolean enabled);

	public abstract void setTarget(ItemStore itemStore);

	public abstract int getSelectedIndex();

	public abstract void drawOverlay(Graphics graphics);

	public abstract void drawCard(Graphics graphics, Card card, boolean selected);

	public abstract void drawIcon(Graphics graphics, Card card);

	public abstract void drawLabel(Graphics graphics, Card card);

	public abstract void drawItem(Graphics graphics, Card card);

	/**
	 * The char, short and int are packed by the shown implementations into one 48-bit value, which
	 * they XOR with fixed masks to get the arguments for their later calls.
	 */
	public abstract void execute(char keyChar, short keyShort, int keyInt);

	public abstract void drawBar(Graphics graphics, int x, int y, int width, int height);

	public abstract void drawThreeSlots(Graphics graphics, Item2 first, Item2 second, Item2 third);

	/**
	 * The xs and ys arrays are passed by reference, so the implementation sees any change the
	 * caller makes to them after the call.
	 */
	public abstract void drawPanel(Graphics graphics, int x, int y, int width, int height, int sourceX, int sourceY, int cellWidth, int cellHeight, int columns, int rows, int color, int[] xs, int[] ys, String label);

	public abstract void drawFrame(Graphics graphics, int x, int y, int width, int height, int color, int background, int border);

	public abstract void drawSprite(Graphics graphics, int x, int y, int width, int height, MultiTapInput input, boolean selected);

	public abstract int getCount();

	public abstract String[] splitPair(String text, String separator);

	public abstract String formatTemplate(String template, String first, String second);

	public abstract Vector loadList(String name, int count);

	public abstract String[] readLines(String text, int width);

	public abstract int indexOfName(String name);

	public abstract void drawText(Graphics graphics, String text, int x, int y, int anchor);

	public abstract void scrollBy(int amount, short first, short second);

	public abstract void processTap(short keyShort, char keyChar, int keyInt);

	public abstract void placeUnit(int value, DataStreamHolder holder, int x, int y);
}

/*
 * Shows a scrollable list screen built from serialized list data. parse reads bytes, either from
 * the cache through loadCached or passed in directly, into CounterItem rows or Unit rows. It sets
 * mode to 5 or 6, or to 0 when the data's key equals currentKey, and hands the rows to setItems,
 * which stores them in the static items vector and sizes the scroller. enter picks the screen to
 * return to and lays out the frame, and paint draws that screen behind the visible rows, choosing
 * the row style by mode. All statics are shared through the one instance from getInstance, and
 * clears nulls them all.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ListScreen extends game.Screen {
	/**
	 * Created lazily by getInstance and dropped by clears.
	 */
	public static ListScreen instance;
	/**
	 * Screen drawn behind the list and re-entered by command 1; when null, GameScreen takes both
	 * roles.
	 */
	public game.Screen parent;
	/**
	 * 0, 5 or 6: paint draws CounterItem rows for 5 and Unit rows for 6 and 0; parse sets it and
	 * open resets it to 0.
	 */
	private int mode;
	/**
	 * Rows on display: CounterItem elements when mode is 5, Unit elements otherwise; command 1 and
	 * clears set it to null.
	 */
	public static java.util.Vector items;
	/**
	 * Back command built anew by each enter and restored as the center command by setItems.
	 */
	private game.Widget2 listState;
	/**
	 * Unit list stored by the mode 0 path of setItems; open sends a request instead of reading the
	 * cache while it is null.
	 */
	public static java.util.Vector entries;
	/**
	 * Pixel height of one row, used both for scroller sizing and for painting.
	 */
	private int itemHeight;
	/**
	 * Compared with 1 and 2 in setItems to pick the follow-up step, then reset to 0 there.
	 */
	public static byte pendingState;
	public static boolean loading;
	/**
	 * Highlighted row; select only stores indexes inside items.
	 */
	public int selectedIndex;
	/**
	 * Key whose data carries the two extra icon shorts per Unit and switches parse to mode 0.
	 */
	public static String currentKey;
	/**
	 * Maps a key string to raw list bytes for loadCached.
	 */
	public static java.util.Hashtable cache;
	/**
	 * Set by open and read by parse to choose which right-hand command to build; parse clears it
	 * when it finishes.
	 */
	private boolean dirty = false;
	private String title;
	/**
	 * When true, paint draws no highlight and no sideways text scroll.
	 */
	private boolean scrolling = false;
	/**
	 * Sideways offset of the selected row's hint or tag; starting at -20 and advancing 2 per paint
	 * gives 10 paints of pause, since negative values are drawn as shift 0.
	 */
	private int scrollPos = -20;
	/**
	 * Right-hand action command; select fires it when the already selected row is selected again.
	 */
	private game.Widget2 cancelCommand;
	static {
		game.Static.regClass(32);
		// Puts the shared statics to their empty defaults when the class loads.
		cinitclone();
	}

	/**
	 * Resets items, pendingState, loading, currentKey and cache; instance and entries are left as
	 * they are.
	 */
	public static void cinitclone() {
		items = new java.util.Vector();
		pendingState = (byte) 0x0;
		loading = false;
		currentKey = "";
		cache = new java.util.Hashtable();
	}

	/**
	 * Returns the same instance on each call until clears sets it to null.
	 */
	public static game.ListScreen getInstance() {
		if(instance == null) {
			instance = new game.ListScreen();
		}
		return instance;
	}

	// keyHigh, keyMid and keyLow are packed into a key; the packed values are passed on to the super class
	public final void enter(char keyHigh, short keyMid, int keyLow) {
		// Each entry starts at the top row with a fresh back command (type 1) as center command.
		selectedIndex = 0;
		listState = new game.Widget2(game.StringTable2.backLabel, 1);
		this.centerCommand = listState;
		parent = null;
		// The current screen becomes parent unless it is the menu, this list, or the map with
		// keyMid > 0; otherwise parent stays null and GameScreen is used.
		if(game.Display2.currentScreen != game.MenuScreen.instance) {
			game.Screen current = game.Display2.currentScreen;
			boolean onMap = keyMid > 0 && current == game.MapScreen.instance;
			if(!onMap && game.Display2.currentScreen != getInstance()) {
				parent = game.Display2.currentScreen;
			}
		}
		// Layout runs before super.enter so the frame and scroller match the current title and
		// items.
		layout();
		// With keyMid >= 0, scrolling turns on only when inputMode is positive; otherwise the low
		// bit of keyHigh sets it.
		if(keyMid >= 0) {
			super.enter(keyHigh, keyMid, keyLow);
			if(game.Display2.inputMode <= 0) {
				return;
			}
			scrolling = true;
		}
		else {
			scrolling = (keyHigh & 1) != 0;
		}
	}

	/**
	 * Sizes the scroller to the rows: total height is items count times itemHeight, for example 12
	 * rows of 40 give 480. The viewport is the frame height minus 5, the header and two gaps.
	 */
	public final void setupScroll() {
		int actionCount = items.size();
		int startX = 20;
		int startY = (game.Colors.getInstance().top + game.Colors.headerHeight + game.Scale.gap);
		int width = game.Display2.screenWidth - 40;
		int lineHeight = itemHeight;
		int totalHeight = actionCount * itemHeight;
		game.Display2.scroller.setup(startX, startY, width, lineHeight, width, totalHeight, width, (game.Colors.getInstance().height - 5 - (game.Colors.headerHeight + 2 * game.Scale.gap)), actionCount);
		// An empty list leaves the indicator's previous range untouched.
		if(items.size() > 0) {
			game.ScrollIndicator.getInstance().setRange(items.size() * itemHeight, game.Colors.getInstance().height - 5 - (game.Colors.headerHeight + 2 * game.Scale.gap));
		}
	}

	public final void layout() {
		// Input mode 0 uses fixed 10-pixel margins; other modes use scaled margins and add
		// 7*factor of height when needsRedraw is set.
		if(game.Display2.inputMode == 0x0) {
			game.Colors.getInstance().setup(title, game.Display2.screenWidth - 10 * 2, game.Display2.screenHeight - game.Display2.softKeyHeight - 10 * 2, 0x1);
		}
		else {
			game.Colors.getInstance().setup(title, game.Display2.screenWidth - 20 * game.Scale.factor, game.Display2.screenHeight - game.Display2.headerHeight - game.Display2.softKeyHeight - 10 + (game.GridMenuScreen.needsRedraw ? 7 * game.Scale.factor : 0), 1);
		}
		// The top is set after setup, 10 pixels under the display header.
		game.Colors.getInstance().top = 10 + game.Display2.headerHeight;
		// items is null after command 1 or clears, so the scroller is only set when a list exists.
		if(items != null) {
			setupScroll();
		}
	}

	/**
	 * Rows are 40 pixels times the scale factor, so factor 2 gives 80.
	 */
	public ListScreen() {
		super();
		mode = 0x0;
		itemHeight = 40 * game.Scale.factor;
	}

	public final void select(int i, boolean b) {
		// Re-selecting the current row fires cancelCommand first; every call then restarts the
		// sideways scroll, and an out-of-range index keeps the old selection.
		if(b && i == selectedIndex) {
			this.fireCommand((short) 0, 0x6801854c, (short) 0xe35a, this.cancelCommand);
		}
		scrollPos = -20;
		if((i < 0) || (i >= items.size())) {
			return;
		}
		selectedIndex = i;
	}

	public final void setScrolling(boolean flag) {
		scrolling = flag;
	}

	public final void paint(javax.microedition.lcdui.Graphics graphics, int keyHigh, short keyMid, int keyLow) {
		// Packs keyHigh into the top 32 bits, keyMid into bits 16 to 31 and keyLow into the low
		// 16; each callee gets its own key by XOR with a fixed constant.
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long backgroundKey = key ^ 0x7a00ac456a6L;
		long itemKey = key ^ 0x36ace421bad0L;
		// A full-screen clip lets the background screens cover the whole display before the frame
		// is drawn.
		graphics.setClip(0, 0, game.Display2.screenWidth, game.Display2.screenHeight);
		// With a parent, GameScreen is also drawn when keyHigh <= 0; with no parent, GameScreen
		// alone is the background.
		if(parent != null) {
			parent.paintOverlay((char) (backgroundKey >>> 48), (char) (backgroundKey << 16 >>> 48), (int) (backgroundKey << 32 >>> 32), graphics);
			if(keyHigh <= 0) {
				game.GameScreen.getInstance().paintOverlay((char) (backgroundKey >>> 48), (char) (backgroundKey << 16 >>> 48), (int) (backgroundKey << 32 >>> 32), graphics);
			}
		}
		else {
			game.GameScreen.getInstance().paintOverlay((char) (backgroundKey >>> 48), (char) (backgroundKey << 16 >>> 48), (int) (backgroundKey << 32 >>> 32), graphics);
		}
		game.Colors.getInstance().paint(graphics);
		// From here the origin is the top of the list area, so row Y values start at 0.
		graphics.translate(0, game.Colors.getInstance().top + game.Colors.headerHeight + game.Scale.gap);
		graphics.setClip(0, 0, game.Display2.screenWidth, game.Display2.screenHeight);

		// first visible row and the row after the last visible one
		int value = game.ScrollController.scrollY / itemHeight;
		// Visible rows: first is scrollY/itemHeight clamped to 0 and end is first plus screen rows
		// plus 1, capped at the size; itemHeight 40, scrollY 90 and screenHeight 320 give first 2
		// and end 10.
		int first = value;
		if(keyLow >= 0) {
			if(value < 0) {
				first = 0;
			}
			value = first + (game.Display2.screenHeight - 40) / itemHeight + 1;
		}
		int end = value;
		int limit = items.size();
		// After the clamp, value and limit are reused to test mode against 5.
		if(keyHigh >= 0) {
			if(value > limit) {
				end = items.size();
			}
			value = mode;
			limit = 0x5;
		}
		int softKeys;
		// Breaking listDone still draws the indicator and overlay; breaking commands goes straight
		// to the soft keys.
		commands: {
			listDone: {
				if(keyHigh > 0) {
					if(value == limit) {
						int rowY = 0 + itemHeight * first;
						for(int row = first; row < end; row++) {
							// Each row clips to the frame interior and shifts by -scrollY, undone
							// at the end of the row, so the next row starts from the same origin.
							graphics.setClip(10 * game.Scale.factor + 4 + game.Scale.factor, 0, game.Colors.getInstance().width - 8 - (game.Scale.factor << 1), game.Colors.getInstance().height - 5 - (game.Colors.headerHeight + 2 * game.Scale.gap));
							graphics.translate(0, -game.ScrollController.scrollY);
							game.CounterItem counterItem = (game.CounterItem) items.elementAt(row);
							int shift = 0;
							int measure = scrolling ? 1 : 0;
							if(keyHigh >= 0) {
								if(measure == 0) {
									if(keyMid <= 0) {
										measure = row + selectedIndex;
									}
									else if(row == selectedIndex) {
										// The selected row gets a filled bar behind its content.
										game.Display2.painter.fillMenuBar(graphics, 10 * game.Scale.factor + 3 + 2 * game.Scale.factor, rowY + 2, game.Display2.screenWidth - 20 * game.Scale.factor - 6 - 4 * game.Scale.factor, itemHeight - 4);
										// count holds the hint's pixel width, measured once in
										// parse.
										measure = counterItem.count;
										if(keyLow > 0) {
											// long hints scroll sideways while selected
											if(measure > game.Colors.getInstance().width - 40) {
												// Moves the hint 2 pixels per paint and wraps to -20
												// once the overflow is passed; with a 200 frame and
												// a 260 hint the overflow is 100, so scrollPos runs
												// from -20 to 102 and then resets.
												scrollPos += 2;
												measure = scrollPos;
												if(keyHigh >= 0) {
													if(measure > counterItem.count - (game.Colors.getInstance().width - 40)) {
														scrollPos = -20;
													}
													shift = scrollPos;
													measure = scrollPos;
												}
											}
											else {
												shift = scrollPos;
												measure = scrollPos;
											}
										}
										if(keyLow >= 0) {
											// A negative scrollPos draws at shift 0, which makes
											// the pause before the text moves.
											if(measure < 0) {
												shift = 0;
											}
											// The icon width plus 4 becomes the text's left inset.
											measure = game.GameDataStore.getEntryCopy((short) counterItem.offset).width + 4;
										}
									}
									else {
										measure = game.GameDataStore.getEntryCopy((short) counterItem.offset).width + 4;
									}
								}
								else {
									measure = game.GameDataStore.getEntryCopy((short) counterItem.offset).width + 4;
								}
							}
							int iconWidth = measure;
							// The sprite is centered (anchor 3) in its slot, the title follows it,
							// and the hint starts at the left edge minus shift.
							game.GameDataStore.drawSpriteAt(graphics, counterItem.offset, 10 * game.Scale.factor + 10 + iconWidth / 2, rowY + itemHeight / 2 - 12 * game.Scale.factor + game.Scale.largeFontHeight / 2, 3);
							game.Display2.largeFont.drawString(graphics, counterItem.text, 10 * game.Scale.factor + 10 + iconWidth, rowY + itemHeight / 2 - 12 * game.Scale.factor, 0);
							game.Display2.smallFont.drawString(graphics, counterItem.hint, 10 * game.Scale.factor + 10 - shift, rowY + itemHeight / 2 + 3 * game.Scale.factor, 0);
							rowY += itemHeight;
							graphics.translate(0, game.ScrollController.scrollY);
						}
						break listDone;
					}
					// Otherwise the mode is tested against 6.
					value = mode;
					limit = 0x6;
				}
				// For modes other than 5 and 6, a negative keyMid goes straight to the soft keys,
				// a nonzero mode draws no rows, and mode 0 falls through to the Unit rows.
				if(value != limit) {
					softKeys = mode;
					if(keyMid < 0) {
						break commands;
					}
					if(softKeys != 0) {
						break listDone;
					}
				}
				int tagIndent = 0;
				int rowY = 0 + itemHeight * first;
				int row = first;
				boolean skipCheck = keyLow < 0;
				while(skipCheck || row < end) {
					skipCheck = false;
					graphics.setClip(10 * game.Scale.factor + 4, 0, game.Colors.getInstance().width - 8, game.Colors.getInstance().height - 5 - (game.Colors.headerHeight + 2 * game.Scale.gap));
					graphics.translate(0, -game.ScrollController.scrollY);
					// Mode 0 and 6 lists must hold Unit elements, or this cast fails.
					game.Unit unit = (game.Unit) items.elementAt(row);
					int shift = 0;
					int measure = scrolling ? 1 : 0;
					int current;
					int indent;
					iconCheck: {
						noHighlight: {
							if(keyHigh > 0) {
								if(measure == 0) {
									measure = row;
									if(keyMid < 0) {
										break noHighlight;
									}
									if(measure == selectedIndex) {
										game.Display2.painter.fillMenuBar(graphics, 10 * game.Scale.factor + 3 + 2 * game.Scale.factor, rowY + 2, game.Display2.screenWidth - 20 * game.Scale.factor - 6 - 4 * game.Scale.factor, itemHeight - 4);
										// The tag's width from smallFont decides whether it needs
										// sideways scrolling.
										current = game.Display2.smallFont.stringWidth(unit.tag);
										indent = current;
										if(keyLow > 0) {
											// long tags scroll sideways while selected
											if(current > game.Colors.getInstance().width - (57 + (game.Scale.factor - 1) * 30)) {
												// Same pattern as the hint, with a threshold of the
												// frame width minus 57 plus 30 per extra scale step.
												scrollPos += 2;
												current = scrollPos;
												if(keyHigh >= 0) {
													if(current > indent - (game.Colors.getInstance().width - (57 + (game.Scale.factor - 1) * 30))) {
														scrollPos = -20;
													}
													shift = scrollPos;
													current = scrollPos;
												}
											}
											else {
												shift = scrollPos;
												current = scrollPos;
											}
										}
										if(keyHigh < 0) {
											break iconCheck;
										}
										if(current < 0) {
											shift = 0;
										}
									}
								}
								// Draws the unit's image in the left column; measure is then
								// cleared so the name indent starts at 0.
								unit.paint(graphics, 10 * game.Scale.factor + 25 + (game.Scale.factor - 1) * 20, rowY + itemHeight - 5 * game.Scale.factor, (int) (itemKey >>> 32), (char) (itemKey << 32 >>> 48), (short) (itemKey << 48 >>> 48), false);
								measure = 0;
							}
						}
						indent = measure;
						current = unit.topIconId;
					}
					// -1 marks a missing icon; the top, bottom and extra sprites are each drawn
					// only when their id differs from it.
					int compare = -1;
					if(keyHigh > 0) {
						if(current != compare) {
							// With a top icon, the name moves right by twice this indent, that is
							// 12*factor.
							indent = 6 * game.Scale.factor;
							game.GameDataStore.drawSpriteAt(graphics, unit.topIconId, 60 + (game.Scale.factor - 1) * 30 + indent, rowY + itemHeight / 2 - 12 * game.Scale.factor + game.Scale.largeFontHeight / 2, 3);
						}
						graphics.setClip(60 + (game.Scale.factor - 1) * 30, game.ScrollController.scrollY, game.Colors.getInstance().width - (47 + (game.Scale.factor - 1) * 30), game.Colors.getInstance().height - 5 - (game.Colors.headerHeight + 2 * game.Scale.gap));
						game.Display2.largeFont.drawString(graphics, unit.name, 60 + (indent << 1) + (game.Scale.factor - 1) * 30, rowY + itemHeight / 2 - 12 * game.Scale.factor, 0);
						current = unit.bottomIconId;
						compare = -1;
					}
					if(keyHigh >= 0) {
						if(current != compare) {
							// The bottom icon sits just after the drawn name's width.
							game.GameDataStore.drawSpriteAt(graphics, unit.bottomIconId, 60 + 6 * game.Scale.factor + (indent << 1) + (game.Scale.factor - 1) * 30 + game.Display2.largeFont.stringWidth(unit.name), rowY + itemHeight / 2 - 12 * game.Scale.factor + game.Scale.largeFontHeight / 2, 3);
						}
						current = unit.extraId;
						compare = -1;
					}
					if(keyLow >= 0) {
						if(current != compare) {
							tagIndent = 12 * game.Scale.factor;
							game.GameDataStore.drawSpriteAt(graphics, unit.extraId, 60 - shift + (game.Scale.factor - 1) * 30 + 6 * game.Scale.factor, rowY + itemHeight / 2 + 3 * game.Scale.factor + game.Scale.smallFontHeight / 2, 3);
						}
						// The tag is drawn minus shift so the selected row can scroll sideways.
						game.Display2.smallFont.drawString(graphics, unit.tag, 60 - shift + (game.Scale.factor - 1) * 30 + tagIndent, rowY + itemHeight / 2 + 3 * game.Scale.factor, 0);
						current = rowY;
						compare = itemHeight;
					}
					// current and compare hold rowY and itemHeight here, so this moves one row
					// down.
					rowY = current + compare;
					graphics.translate(0, game.ScrollController.scrollY);
					row++;
				}
			}
			// The indicator sits at the right edge inside the frame.
			game.ScrollIndicator.getInstance().draw(graphics, game.Display2.screenWidth - 10 * game.Scale.factor - 9 - game.Scale.factor);
			game.Display2.paintOverlay(graphics);
			// For keyMid > 0, touch layouts with needsRedraw draw the cursor instead of the base
			// soft keys.
			if(keyMid <= 0) {
				return;
			}
			softKeys = game.GridMenuScreen.needsRedraw ? 1 : 0;
		}
		if(softKeys != 0) {
			game.GridMenuScreen.paintCursor(graphics, leftCommand, rightCommand, centerCommand);
			return;
		}
		// keyLow is cut to its low 16 bits for the base paint.
		super.paint(graphics, keyHigh, keyMid, keyLow & 0xffff);
	}

	public final void update(int keyHigh, short keyMid, short keyLow) {
		// On a touch layout with a nonzero input mode, input goes to hit-testing of the three
		// commands instead of the base update.
		if(game.GridMenuScreen.needsRedraw && game.Display2.inputMode != 0) {
			game.Display2.painter.handleTouchTargets(leftCommand, rightCommand, centerCommand);
			return;
		}
		super.update(keyHigh, keyMid, keyLow);
	}

	public final void tick(int keyHigh, short keyMid, short keyLow) {
		// The parent keeps ticking so the background stays live, and the indicator follows the
		// scroller's position.
		if(parent != null) {
			parent.tick(keyHigh, keyMid, keyLow);
		}
		game.ScrollIndicator.getInstance().setPosition(game.ScrollController.scrollY, game.ScrollController.scrollX);
	}

	private void setItems(char keyHigh, java.util.Vector vector, long keyLow, game.Screen screen) {
		// keyHigh fills the top 16 bits and keyLow the low 48.
		long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
		long cacheKey = key ^ 0x4a442ea366ccL;
		long requestKey = key ^ 0x1f3c1143f816L;
		long showKey = key ^ 0x2e2693ab0c34L;
		// parent only changes when the list is not already shown, so a refresh keeps the return
		// target.
		if(game.Display2.currentScreen != getInstance()) {
			parent = screen;
		}
		int value = mode;
		// In mode 0 with positive keyLow, the vector is stored as entries and pendingState picks a
		// step: 1 refreshes the GameScreen list, 2 clears loading and sends a request, any other
		// value shows this screen; pendingState is then cleared.
		if(keyLow > 0L) {
			switch(value) {
				case 0x0: {
					loading = true;
					entries = vector;
					byte state = pendingState;
					int expected = 1;
					done: {
						reopen: {
							clearLoading: {
								if(keyHigh >= 0) {
									if(state == expected) {
										game.GameScreen.getInstance();
										game.GameScreen.refreshList(cacheKey >>> 32, game.GameScreen.mode, (int) (cacheKey << 32 >>> 32));
										if(keyLow >= 0L) {
											break done;
										}
									}
									state = pendingState;
									if(keyLow <= 0L) {
										break clearLoading;
									}
									expected = 2;
								}
								if(state != expected) {
									break reopen;
								}
								state = 0;
							}
							// Only the state 2 path reaches here, leaving state 0, so loading
							// turns false.
							loading = (state & 0x1) != 0;
							game.Display2.showWaiting();
							game.PacketWriter2.getInstance().sendCharIntChar((char) (requestKey >>> 48), 1, (int) (requestKey << 16 >>> 32), (char) (requestKey << 48 >>> 48));
							if(keyLow >= 0L) {
								break done;
							}
						}
						if(game.Display2.currentScreen != this) {
							enter((char) (showKey >>> 48), (short) (showKey << 16 >>> 48), (int) (showKey << 32 >>> 32));
						}
					}
					pendingState = 0x0;
					break;
				}
				default:
					break;
			}
			// items becomes the new vector, the same object as entries in the mode 0 path.
			items = null;
			items = vector;
			if(keyLow < 0L) {
				centerCommand = listState;
				setupScroll();
				return;
			}
			value = mode;
		}
		// Unit rows have their motion reset and are refreshed; mode 5 rows are CounterItem and are
		// skipped.
		if(value != 0x5) {
			boolean skipCheck = keyHigh < 0;
			for(int i = 0; skipCheck || i < items.size(); i++) {
				skipCheck = false;
				game.Unit unit = (game.Unit) items.elementAt(i);
				unit.resetMotion();
				unit.refresh();
			}
		}
		// New data always starts at the top row with the back command centered and the scroller
		// resized.
		selectedIndex = 0;
		centerCommand = listState;
		setupScroll();
	}

	public final void open(boolean flag, char keyHigh, char keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long requestKey = key ^ 0x30cf964a549fL;
		long showKey = key ^ 0x46fa2d9c6a5aL;
		// Opening always resets the mode, so the next parse decides it again.
		mode = 0x0;
		int value;
		checked: {
			// With no entries, waits and sends a request; otherwise the cached data for currentKey
			// is parsed and this screen shown.
			if(null == entries) {
				game.Display2.showWaiting();
				game.PacketWriter3.getInstance().sendIntChar((int) (requestKey >>> 32), (int) (requestKey << 32 >>> 48), (char) (requestKey << 48 >>> 48));
				if(keyMid >= 0) {
					value = flag ? 1 : 0;
					break checked;
				}
			}
			parent = game.Display2.currentScreen;
			// On the cached path, the loadCached result is overwritten by flag when keyLow <= 0.
			value = loadCached(currentKey) ? 1 : 0;
			if(keyLow <= 0) {
				if(game.Display2.currentScreen != this) {
					enter((char) (showKey >>> 48), (short) (showKey << 16 >>> 48), (int) (showKey << 32 >>> 32));
				}
				value = flag ? 1 : 0;
			}
		}
		game.Widget2 command;
		if(keyHigh >= 0) {
			// When value is nonzero, dirty is set and a type 4 action command is made; it becomes
			// the right command directly, or cancelCommand plus right command when inputMode is 0.
			if(value == 0) {
				return;
			}
			dirty = true;
			command = new game.Widget2(game.StringTable2.actionLabel, 4);
			if(keyMid <= 0) {
				rightCommand = command;
				return;
			}
			cancelCommand = command;
			value = game.Display2.inputMode;
		}
		if(value != 0) {
			return;
		}
		rightCommand = cancelCommand;
	}

	/**
	 * Linear search of entries by id, returning null when no match; entries must not be null.
	 */
	public static game.Unit findEntry(int id) {
		for(int i = 0, size = entries.size(); i < size; i++) {
			game.Unit unit = (game.Unit) entries.elementAt(i);
			if(unit.id == id) {
				return unit;
			}
		}
		return null;
	}

	public final boolean loadCached(java.lang.String string) {
		// The waiting indicator is dismissed on both hit and miss, and a hit is parsed at once.
		byte[] data = (byte[]) cache.get(string);
		game.Display2.dismissWaiting();
		if(null == data) {
			return false;
		}
		parse(0x7b8ee1f4L, data, string, (short) 0x4b1a);
		return true;
	}

	public final void parse(long keyHigh, byte[] data, java.lang.String string, short keyLow) {
		// keyHigh shifted left 16 with keyLow in the low 16 bits forms the base key for the
		// derived keys.
		long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
		long listKey = key ^ 0x8c1db426d44L;
		long unitKey = key ^ 0x14870d31f8beL;
		long showKey = key ^ 0x26e748e96170L;
		java.lang.String[] labels = null;
		byte[] ids = null;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
		DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
		try {
			// Layout: UTF title, int listId, byte type, byte category, short row count, the rows,
			// then a byte option count and that many byte id and UTF label pairs.
			java.lang.String header = dataInputStream.readUTF();
			int listId = dataInputStream.readInt();
			byte type = dataInputStream.readByte();
			byte category = dataInputStream.readByte();
			short count = dataInputStream.readShort();
			java.util.Vector vector = new Vector();
			// Type 0 rows are a short sprite offset, UTF text and UTF hint; other types read Unit
			// rows.
			if(type == 0) {
				mode = 0x5;
				boolean skipCheck = keyLow < 0;
				for(int i = 0; skipCheck || i < count; i++) {
					skipCheck = false;
					game.CounterItem counterItem = new game.CounterItem();
					counterItem.offset = dataInputStream.readShort();
					counterItem.text = dataInputStream.readUTF();
					counterItem.hint = dataInputStream.readUTF();
					// Storing the hint width spares paint a measurement each frame.
					counterItem.count = game.Display2.smallFont.stringWidth(counterItem.hint);
					vector.addElement(counterItem);
				}
			}
			else {
				mode = 0x6;
				boolean skipCheck = keyLow < 0;
				for(int i = 0; skipCheck || i < count; i++) {
					skipCheck = false;
					game.Unit unit = new game.Unit((int) (unitKey >>> 32), (int) (unitKey << 32 >>> 32));
					unit.status = 0;
					// A Unit row is a byte item count, that many item shorts, an int id and a
					// short top icon.
					byte itemCount = dataInputStream.readByte();
					unit.items = new Vector();
					int itemIndex = 0;
					if(keyLow < 0) {
						unit.addItem(new game.ItemInfo2(dataInputStream.readShort()));
						itemIndex++;
					}
					while(true) {
						if(itemIndex < itemCount) {
							unit.addItem(new game.ItemInfo2(dataInputStream.readShort()));
							itemIndex++;
							continue;
						}
						unit.id = dataInputStream.readInt();
						unit.topIconId = dataInputStream.readShort();
						if(keyLow >= 0) {
							break;
						}
						itemIndex++;
					}
					if(keyLow > 0) {
						// Only data for currentKey carries the bottom and extra icon shorts, so
						// other data must omit them or later fields shift.
						if(string.equals(currentKey)) {
							unit.bottomIconId = dataInputStream.readShort();
							unit.extraId = dataInputStream.readShort();
						}
						unit.name = dataInputStream.readUTF();
						unit.tag = dataInputStream.readUTF();
						vector.addElement(unit);
					}
				}
			}
			byte optionCount = dataInputStream.readByte();
			byte total = optionCount;
			options: {
				if(keyHigh >= 0L) {
					// A count of zero or less leaves labels and ids null and adds no menu.
					if(optionCount <= 0) {
						break options;
					}
					optionCount = total;
				}
				labels = new java.lang.String[optionCount];
				ids = new byte[total];
				boolean skipCheck = keyHigh < 0L;
				for(int i = 0; skipCheck || i < total; i++) {
					skipCheck = false;
					ids[i] = dataInputStream.readByte();
					labels[i] = dataInputStream.readUTF();
				}
			}
			// Data for currentKey switches to mode 0, so setItems stores it as entries.
			if(string.equals(currentKey)) {
				mode = 0x0;
			}
			getInstance().setItems((char) (listKey >>> 48), vector, listKey << 16 >>> 16, game.Display2.currentScreen);
			// The title is set before layout, so the frame shows the header just read.
			title = header;
			if(keyHigh >= 0L) {
				layout();
				if(game.Display2.currentScreen != this) {
					enter((char) (showKey >>> 48), (short) (showKey << 16 >>> 48), (int) (showKey << 32 >>> 32));
				}
			}
			else {
				enter((char) (showKey >>> 48), (short) (showKey << 16 >>> 48), (int) (showKey << 32 >>> 32));
			}
			leftCommand = null;
			int value = total;
			if(keyHigh >= 0L) {
				if(value > 0) {
					// When options exist, the left command opens a menu built from the labels,
					// ids, listId and category.
					leftCommand = new game.Widget2(game.StringTable2.menuLabel, new game.MenuBuilder2(this, string, labels, listId, category, ids));
				}
				if(keyLow <= 0) {
					dirty = false;
					return;
				}
				value = dirty ? 1 : 0;
			}
			// Not dirty: currentKey data gets a view command (type 0), other data an action
			// command that sends a list request; either becomes the right command only when
			// inputMode is 0.
			if(value == 0) {
				boolean bool = string.equals(currentKey);
				if(keyHigh > 0L) {
					if(bool) {
						cancelCommand = new game.Widget2(game.StringTable2.viewLabel, 0);
						if(keyLow <= 0) {
							return;
						}
						if(game.Display2.inputMode != 0) {
							dirty = false;
							return;
						}
						rightCommand = cancelCommand;
						if(keyHigh > 0L) {
							dirty = false;
							return;
						}
					}
					if(keyHigh < 0L) {
						dirty = false;
						return;
					}
					bool = dirty;
				}
				if(!bool) {
					cancelCommand = new game.Widget2(game.StringTable2.actionLabel, new game.ListRequestSender(this, listId, category));
					if(keyLow <= 0) {
						return;
					}
					if(game.Display2.inputMode == 0) {
						rightCommand = cancelCommand;
					}
				}
			}
			dirty = false;
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		}
	}

	public final void handleAction(int command, char keyHigh, int argument, int keyMid, int keyLow) {
		long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long openKey = key ^ 0x514b984cadf1L;
		long showKey = key ^ 0x12fc34bf4133L;
		long lobbyKey = key ^ 0xad7dd1f3bf3L;
		long sendKey = key ^ 0x38f7940729c2L;
		// 0 opens Options on the selected Unit, 1 goes back, 2 does nothing, 3 sends the selected
		// id, 4 turns on auto play.
		switch(command) {
			case 0x0: {
				int index = selectedIndex;
				java.lang.Object target;
				if(keyLow > 0) {
					if(index < 0) {
						return;
					}
					target = this;
					if(keyHigh < 0) {
						game.Unit entity = (game.Unit) target;
						game.Options.getInstance().setTarget(entity.id, entity.name);
						game.Options.getInstance().open((int) (openKey >>> 32), (int) (openKey << 32 >>> 48), (int) (openKey << 48 >>> 48), parent);
						return;
					}
					index = ((game.ListScreen) target).selectedIndex;
				}
				// A selection past the end of items does nothing.
				if(index >= items.size()) {
					return;
				}
				target = items.elementAt(selectedIndex);
				game.Unit entity = (game.Unit) target;
				game.Options.getInstance().setTarget(entity.id, entity.name);
				game.Options.getInstance().open((int) (openKey >>> 32), (int) (openKey << 32 >>> 48), (int) (openKey << 48 >>> 48), parent);
				return;
			}
			case 0x1: {
				rightCommand = null;
				leftCommand = null;
				centerCommand = null;
				items = null;
				// The scroller is marked uninitialized so the next screen sets it up again.
				game.Display2.scroller.initialized = false;
				game.Screen screen = parent;
				if(keyMid >= 0) {
					if(screen == null) {
						game.GameScreen.getInstance().enter((char) (showKey >>> 48), (short) (showKey << 16 >>> 48), (int) (showKey << 32 >>> 32));
						return;
					}
					screen = parent;
				}
				screen.enter((char) (showKey >>> 48), (short) (showKey << 16 >>> 48), (int) (showKey << 32 >>> 32));
				return;
			}
			case 0x2:
				return;
			case 0x4: {
				game.Display2.showWaiting();
				// Uses selectedIndex in entries, not in items.
				game.BattleField.getInstance((int) (lobbyKey >>> 32), (short) (lobbyKey << 32 >>> 48), (char) (lobbyKey << 48 >>> 48)).setAutoPlay(((game.Unit) entries.elementAt(selectedIndex)).id, true);
				break;
			}
			case 0x3: {
				game.Unit entity = (game.Unit) items.elementAt(getInstance().selectedIndex);
				game.PacketWriter2.getInstance().sendIntTriple((char) (sendKey >>> 48), entity.id, (int) (sendKey << 16 >>> 32), (int) (sendKey << 48 >>> 48));
				game.Display2.showWaiting();
				return;
			}
			default:
				break;
		}
	}

	public final void setActionCommand() {
		// A type 3 action command becomes the right command only when inputMode is 0.
		cancelCommand = new game.Widget2(game.StringTable2.actionLabel, 3);
		if(game.Display2.inputMode == 0) {
			rightCommand = cancelCommand;
		}
	}

	public final void dispatchAction(int event, int argument, short keyHigh, int keyMid, char keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x75b5ccd9e250L;
		switch(event) {
			// Only event 50 does anything: it sends a request with the derived key.
			case 50:
				game.PacketWriter3.getInstance().sendIntChar((int) (key >>> 32), (int) (key << 32 >>> 48), (char) (key << 48 >>> 48));
				break;
			default:
				break;
		}
	}

	/**
	 * Drops the current list's cached bytes and entries, so the next open sends a request.
	 */
	public static void clearCache() {
		cache.remove(currentKey);
		entries = null;
	}

	static boolean isDirty(game.ListScreen listScreen) {
		return listScreen.dirty;
	}

	// XOR from the key of fireCommand to the key of Widget2.dispatch.
	static final long KEY_FIRE_DISPATCH = 0x6801854ce35aL ^ 0x774c29c1b41cL;

	/**
	 * Runs a command as its soft key would.
	 */
	final void fireCommand(short keyHigh, int keyMid, short keyLow, game.Widget2 command) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ KEY_FIRE_DISPATCH;
		// A null command, such as cancelCommand before any is built, is ignored.
		if(command != null) {
			command.dispatch((short) (key >>> 48), (int) (key << 16 >>> 32), (char) (key << 48 >>> 48));
		}
	}

	/**
	 * cache and currentKey stay null until cinitclone runs again, and loadCached and clearCache
	 * use both.
	 */
	public static void clears() {
		instance = null;
		items = null;
		entries = null;
		pendingState = (byte) 0x0;
		loading = false;
		currentKey = null;
		cache = null;
	}
}

package game;

import game.main.GameMidlet;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Static battle state shared across screens, with the handlers that change it; most actions are
 * refused unless the player's side equals activeSide.
 */
public final class BattleField extends BaseScreen {
	public static int activeSide;
	public static Vector units;
	private static Vector buildingRefs;
	public static Vector cachedSlots;
	public static Vector auxItems;
	public static Vector buildings;
	public static Image[] images;
	public static Image background;
	private static Widget2 panel;
	public static Timer audio;
	public static boolean paused;
	public static int attackMode;
	public static short elapsedSeconds;
	public static int activeBattle;

	public static void resolveAttack(int type, int index, Vector entries) {
		// Ignored unless it is the player's side's turn and index is within entries.
		if (GameMidlet.player.side == activeSide && index >= 0 && index < entries.size()) {
			KindEntry entry = (KindEntry) entries.elementAt(index);
			for (int i = 0; i < buildings.size(); i++) {
				Actor actor;
				ActorType actorType = ResourceLoader.getActorType((actor = (Actor) buildings.elementAt(i)).kindId);
				// Charge is cleared for every charged building of the chosen kind, but a building
				// is destroyed only when its category equals type, which must be 1 or 2.
				if (actor.charge > 0 && entry.kindId == actor.kindId) {
					actor.charge = 0;
					if (type == 1 && actorType.category == type) {
						destroyActor(actor);
						// Each destroyed building removes one effect object of the matching kind.
						removeEffect(-50);
					}
					if (type == 2 && actorType.category == type) {
						destroyActor(actor);
						removeEffect(-51);
					}
				}
			}
			return;
		}
	}

	public final void releaseUnit(final int side, final long key, final char keyLow, final int time, final short itemId) {
		// Packs key into bits 16–63 and the low 16 bits of keyLow below it, so the top 16 bits of
		// key are shifted out; key 1 with keyLow 2 gives 0x10002. Each value below XORs this seed
		// with its own constant and slices out fields.
		long seed = key << 16 | (long) keyLow << 48 >>> 48;
		long menuSeed = seed ^ 0x2b66d9d3a169L;
		int menuChar = (int) (menuSeed >>> 48);
		long menuKey = menuSeed << 16 >>> 16;
		long stateSeed = seed ^ 0x1d2158240185L;
		int stateInt = (int) (stateSeed >>> 32);
		// stateShort takes bits 16–31 of stateSeed and stateLow takes bits 0–15.
		int stateShort = (int) (stateSeed << 32 >>> 48);
		int stateLow = (int) (stateSeed << 48 >>> 48);
		long noticeSeed = seed ^ 0x652c62549917L;
		int noticeInt = (int) (noticeSeed >>> 32);
		long noticeKey = noticeSeed << 32 >>> 32;
		long unitsSeed = seed ^ 0xbc2e4ab1c05L;
		int unitsInt = (int) (unitsSeed >>> 32);
		int unitsChar = (int) (unitsSeed << 32 >>> 48);
		int unitsShort = (int) (unitsSeed << 48 >>> 48);
		GameMidlet.player.times[0] = time;
		GameState.dirty = true;
		GameCanvas.showNotice(new StringBuffer(String.valueOf(Strings.releasePrefix)).append(side).append(Strings.releaseSuffix).toString(), noticeInt, noticeKey);
		ItemRecord m;
		// The item is looked up in cachedSlots first and only then in auxItems.
		if ((m = ItemRecord.findById(cachedSlots, itemId)) == null) {
			m = ItemRecord.findById(auxItems, itemId);
			auxItems.removeElement(m);
			// keyLow is a char, so this holds only when keyLow is 0.
			if (keyLow <= '\0') {
				cachedSlots.removeElement(m);
			}
		} else {
			cachedSlots.removeElement(m);
		}
		if (GameCanvas.currentScreen == GameState.getInstance()) {
			GameState.getInstance().updateState(stateInt, (short) stateShort, stateLow);
			// A char is never below zero, so on the GameState screen this branch always runs.
			if (keyLow >= '\0') {
				// Outside state 25 only the buildings view is shown and refreshed once, and the
				// method returns before the common refresh.
				if (Board.state != 25) {
					showBuildings((char) menuChar, menuKey);
					GameCanvas.refresh();
					return;
				}
				showUnits(unitsInt, (char) unitsChar, (short) unitsShort);
				GameState.getInstance().setPage(2);
			}
			// Reached only in state 25; with keyLow 0 the buildings view is shown after the units
			// page.
			if (keyLow <= '\0') {
				showBuildings((char) menuChar, menuKey);
			}
		}
		GameCanvas.refresh();
	}

	public static void dropSprite(final int id, final int time) {
		Actor sprite;
		if ((sprite = findSprite(id)) != null) {
			// Measured from the previously recorded time; times[0] is updated at the end so the
			// next call measures from this one.
			int elapsed = time - GameMidlet.player.times[0];
			Board.selection = null;
			Image image = GameDataStore.getRegion(ResourceLoader.getActorType(sprite.kindId).imageIds[sprite.regionIndex]).image;
			int x = sprite.posX;
			int y = sprite.posY - 7;
			new ImageUtil();
			GameCanvas.addFloatingImage(elapsed, x, y,
					ImageUtil.crop(0, sprite.frame * sprite.frameHeight, image.getWidth(), sprite.frameHeight, image), -1);
			buildings.removeElement(sprite);
			Board.actors.removeElement(sprite);
		}
		// Runs even when no sprite has that id.
		GameState.dirty = true;
		GameMidlet.player.times[0] = time;
	}

	public final void showMessage(final byte b, final String s) {
		GameCanvas.prompt(s, new Bullet2(b));
	}

	public final void resetBattle(final char high, final long key) {
		// high fills the top 16 bits and the low 48 bits of key fill the rest before the XOR.
		long seed = ((long) high << 48 | key << 16 >>> 16) ^ 0x1700bd14c3afL;
		int eventInt = (int) (seed >>> 32);
		int eventChar = (int) (seed << 32 >>> 48);
		int eventShort = (int) (seed << 48 >>> 48);
		TimedUnit.phase = -1;
		Cursor.selection = -1;
		this.selectedMenu = null;
		EventQueue.getInstance().sendRequest(25, 0, eventInt, (char) eventChar, (short) eventShort);
	}

	public static Actor findSprite(final int n) {
		for (int i = 0; i < buildings.size(); i++) {
			Actor c;
			if ((c = (Actor) buildings.elementAt(i)).id == n) {
				return c;
			}
		}
		return null;
	}

	public final void buildMenu() {
		if (GameMidlet.player.side != activeSide) {
			return;
		}
		final Vector list = new Vector();
		// The collect entry appears only while the count is positive, with the count shown in
		// parentheses.
		if (audio.count > 0) {
			list.addElement(new TextItem(String.valueOf(Strings.menuCollect) + "(" + audio.count + ")"));
		}
		list.addElement(new Option(audio.seconds > 0 ? Strings.menuTimerActive : Strings.menuTimerIdle));
		list.addElement(new SeparatorItem2(Strings.menuFooter));
		showList(list);
	}

	private static void removeEffect(final int kind) {
		for (int i = 0; i < Board.mapObjects.size(); i++) {
			final MapObject mapObject;
			if ((mapObject = (MapObject) Board.mapObjects.elementAt(i)).type == 8 && mapObject.kind == kind) {
				// Stopping at the first match means only one effect is removed per call, and no
				// element is skipped by the index shift a removal causes.
				Board.mapObjects.removeElement(mapObject);
				break;
			}
		}
	}

	public final void queueActions(final int key, final short flag, final int extra) {
		// key fills bits 32–63, the low 16 bits of flag fill bits 16–31 and the low 16 bits of
		// extra fill bits 0–15.
		long seed = (long) key << 32 | (long) flag << 48 >>> 32 | (long) extra << 48 >>> 48;
		long resetSeed = seed ^ 0x24ee5709b185L;
		int resetChar = (int) (resetSeed >>> 48);
		int resetShort = (int) (resetSeed << 16 >>> 48);
		int resetInt = (int) (resetSeed << 32 >>> 32);
		long tabsSeed = seed ^ 0x21cbcd746269L;
		int tabsShort = (int) (tabsSeed >>> 48);
		int tabsInt = (int) (tabsSeed << 16 >>> 32);
		int tabsLow = (int) (tabsSeed << 48 >>> 48);
		if (activeSide == GameMidlet.player.side) {
			Vector items = new Vector();
			Vector zones = new Vector();
			int index = 0;
			int checking;
			if (key <= 0) {
				checking = 0;
			} else {
				checking = 1;
			}
			// first pass collects the zones, the second builds the menu entries for them
			while (true) {
				if (checking != 0) {
					if (index < ResourceLoader.zones.size()) {
						checking = 0;
						continue;
					}
					// The rebuilt list replaces the loaded zones before any entries are made, so
					// the entry indices refer to it.
					ResourceLoader.zones = zones;
					index = 0;
					if (key > 0) {
						int listing;
						if (key < 0) {
							listing = 0;
						} else {
							listing = 1;
						}
						while (true) {
							Object current;
							if (listing != 0) {
								if (index < ResourceLoader.zones.size()) {
									listing = 0;
									continue;
								}
								current = new Vector();
								if (flag <= 0) {
									Vector extraItems = (Vector) current;
									short seconds = elapsedSeconds;
									GameState state;
									int single;
									if (flag < 0) {
										// The options page gets a null entry and then the attack
										// mode label, and only while elapsedSeconds is positive.
										if (seconds > 0) {
											extraItems.addElement(null);
											extraItems.addElement(new TimerLabel(attackMode == 0 ? Strings.attackModeAuto : Strings.attackModeManual, this));
										}
										GameState.getInstance().resetTabs((char) resetChar, (short) resetShort, resetInt);
										state = GameState.getInstance();
										single = 1;
										if (key < 0) {
											String[] titles = new String[single];
											titles[0] = Strings.tabZones;
											state.setTabs(titles, (short) tabsShort, new Vector[]{items}, tabsInt, (short) tabsLow, null);
											return;
										}
										// Only a negative flag locks the state.
										state.locked = single != 0;
										seconds = elapsedSeconds;
									}
									// The options tab and the action button appear only while
									// elapsedSeconds is positive; otherwise only the zones tab is
									// set.
									if (seconds > 0) {
										GameState tabsState = GameState.getInstance();
										String[] titles = {Strings.tabZones, Strings.tabOptions};
										Vector[] pages = new Vector[2];
										pages[0] = items;
										tabsState.setTabs(titles, (short) tabsShort, pages, tabsInt, (short) tabsLow, extraItems);
										GameState.getInstance().buttons[1] = new Widget2(Strings.buttonAction, 0, this);
										// Focus goes to the action button just placed at index 1.
										GameState.focusIndex = 1;
										GameState.getInstance().layoutButtons();
										GameState.getInstance().show();
										return;
									}
									state = GameState.getInstance();
									single = 1;
									String[] titles = new String[single];
									titles[0] = Strings.tabZones;
									state.setTabs(titles, (short) tabsShort, new Vector[]{items}, tabsInt, (short) tabsLow, null);
									return;
								}
							} else {
								current = ResourceLoader.zones.elementAt(index);
							}
							Zone zone = (Zone) current;
							items.addElement(new ZoneItem(Strings.tabZones, new ZoneAction(zone), zone, index));
							index++;
							listing = 1;
						}
					}
				} else {
					Object zone = ResourceLoader.zones.elementAt(index);
					if (flag < 0) {
						// With a negative flag, zones that are equal to one already copied are
						// dropped; otherwise every zone is copied, repeats included.
						if (!zones.contains(zone)) {
							zones.addElement(zone);
						}
					} else {
						zones.addElement(zone);
					}
				}
				index++;
				checking = 1;
			}
		}
	}

	public static void addItemAmount(final short itemId, final short amount) {
		ItemRecord m;
		// Any exception ends the update silently, so the steps after the failing one are not done.
		try {
			for (int i = 0; i < BattleField.audio.offsetsX.length; ++i) {
				// One effect per offset pair, placed 45 pixels above audio.y.
				GameCanvas.addEffect(0, BattleField.audio.x + BattleField.audio.offsetsX[i], BattleField.audio.y - 45 + BattleField.audio.offsetsY[i], BattleField.audio.spriteY);
			}
			GameCanvas.addFloatingNumber(amount, GameMidlet.player.posX, GameMidlet.player.posY - GameMidlet.player.height, 10);
			BattleField.audio.count = 0;
			// Adds to an existing record in auxItems or creates a new one holding the amount;
			// cachedSlots is not searched.
			if ((m = findItem(itemId)) != null) {
				final ItemRecord itemRecord = m;
				itemRecord.value += amount;
			} else {
				final ItemRecord created = new ItemRecord();
				created.id = itemId;
				created.value = amount;
				BattleField.auxItems.addElement(created);
			}
			GameCanvas.refresh();
		} catch (Exception ex) {
		}
	}

	public static ItemRecord findItem(final int n) {
		for (int i = 0; i < BattleField.auxItems.size(); i++) {
			ItemRecord m;
			if ((m = (ItemRecord) BattleField.auxItems.elementAt(i)).id == n) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Searches cachedSlots only; findItem covers auxItems.
	 */
	public static ItemRecord findEquipped(final int n) {
		for (int i = 0; i < BattleField.cachedSlots.size(); i++) {
			ItemRecord m;
			if ((m = (ItemRecord) BattleField.cachedSlots.elementAt(i)).id == n) {
				return m;
			}
		}
		return null;
	}

	public static void showSummary() {
		final long packed = 0x23ff9360d862L ^ 0x386c17e19852L;
		Storage.getInstance().load(true, (char) (int) (packed >>> 48), (char) (int) (packed << 16 >>> 48), (int) (packed << 32 >>> 32));
	}

	static void runAction(final BattleField battleField, final byte b, final int n) {
		battleField.enterMode(b, n);
	}

	static void checkUnitMove(final BattleField battleField, final CountdownPainter c) {
		// Only units with no side, or of kind 6 and above, enter the move mode; others raise an
		// alert.
		if (c.side == -1 || c.kind >= 6) {
			battleField.enterMode((byte) 0, -1);
			GameCanvas.refresh();
		} else {
			GameCanvas.showAlert(Strings.unitBusy, 53);
		}
	}

	static void clearEffect(final int n, final int n2) {
		sendQueueItem(n, n2);
	}

	static void stepBattle(final BattleField battleField) {
		battleField.centerOnSelection();
	}

	static Vector getPendingItems() {
		return BattleField.buildingRefs;
	}

	static void applySkill(final BattleField battleField, final SpriteEntry spriteEntry, final short n, final Actor actor) {
		battleField.scheduleAction(spriteEntry, n, actor);
	}

	public static String decodeText(final byte b, final int n, final int n2) {
		// b fills the top byte, all 32 bits of n go to bits 24–55 and the low 24 bits of n2 go to
		// bits 0–23.
		long packed = (long) b << 56 | (long) n << 32 >>> 8 | (long) n2 << 40 >>> 40;
		long key = packed ^ 0x510eba47d3b0L;
		// The top 16 bits of the XORed value become the short argument and the low 48 bits become
		// the key.
		return Cipher.decrypt((short) (int) (key >>> 48), key << 16 >>> 16,
				Cipher.unpack(Cipher.toBytes(decodeString(-1773901380 - -(char) -15039,
						1773901380 - (char) -21723, (int) packed))));
	}

	static void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	static void processTurns(int key, int flag, BattleField battleField, byte mode) {
		long packed = (long) key << 32 | (long) flag << 40 >>> 32 | (long) mode << 56 >>> 56;
		long queueSeed = packed ^ 0x696a32e462c5L;
		int queueInt = (int) (queueSeed >>> 32);
		int queueShort = (int) (queueSeed << 32 >>> 48);
		int queueLow = (int) (queueSeed << 48 >>> 48);
		long logSeed = packed ^ 0x618f9719f181L;
		int logByte = (int) (logSeed >>> 56);
		int logInt = (int) (logSeed << 8 >>> 32);
		int logLow = (int) (logSeed << 40 >>> 40);
		long beginSeed = packed ^ 0x20286df75a6L;
		int beginInt = (int) (beginSeed >>> 32);
		int beginShort = (int) (beginSeed << 32 >>> 48);
		int beginChar = (int) (beginSeed << 48 >>> 48);
		long stateSeed = packed ^ 0x61dea81faa3fL;
		int stateInt = (int) (stateSeed >>> 32);
		int stateShort = (int) (stateSeed << 32 >>> 48);
		int stateLow = (int) (stateSeed << 48 >>> 48);
		long noticeSeed = packed ^ 0x19d3926f32adL;
		int noticeInt = (int) (noticeSeed >>> 32);
		long noticeKey = noticeSeed << 32 >>> 32;
		long commandSeed = packed ^ 0x4c5f694cf47bL;
		int commandShort = (int) (commandSeed >>> 48);
		int commandInt = (int) (commandSeed << 16 >>> 32);
		int commandChar = (int) (commandSeed << 48 >>> 48);
		long panelSeed = packed ^ 0x4e0412e20fd5L;
		int panelShort = (int) (panelSeed >>> 48);
		int panelInt = (int) (panelSeed << 16 >>> 32);
		int panelChar = (int) (panelSeed << 48 >>> 48);
		long unitSeed = packed ^ 0x344d1322fe72L;
		int unitByte = (int) (unitSeed >>> 56);
		long unitKey = unitSeed << 8 >>> 8;
		long openSeed = packed ^ 0x249ab8448785L;
		int openChar = (int) (openSeed >>> 48);
		int openInt = (int) (openSeed << 16 >>> 32);
		int openShort = (int) (openSeed << 48 >>> 48);
		if (GameMidlet.player.side != BattleField.activeSide) {
			GameCanvas.showNotice(decodeString(856673520 - (char) -25515, 856673520 - (char) -17648, (int) packed), noticeInt, noticeKey);
			return;
		}
		// start is 1 when storage already has an entry named after activeBattle plus a suffix.
		int start = Storage.getInstance()
				.exists(new StringBuffer(String.valueOf(BattleField.activeBattle))
				.append(decodeString(856673520 - (char) -25531, -856673520 - -32301, (int) packed)).toString()) ? 1 : 0;
		// With a non-negative flag, the log, command and begin calls run only when that entry is
		// missing, and start is reset so unit 0 is included. With a negative flag, an existing
		// entry makes the loop skip unit 0.
		if (flag >= 0) {
			if (start == 0) {
				EventLogger.getInstance().log((byte) logByte, BattleField.activeBattle, logInt, logLow, (byte) 1, 2);
				EventQueue.getInstance().sendCommand(27, 0, (short) commandShort, commandInt, (char) commandChar, 0);
				Actions.getInstance().begin(beginInt, beginShort, (char) beginChar, BattleField.activeSide, 0, 100);
			}
			battleField.loadPanel(12, -1, (short) panelShort, panelInt, (char) panelChar);
			start = 0;
		}
		int index = start;
		int checking;
		if (key <= 0) {
			checking = 0;
		} else {
			checking = 1;
		}
		while (true) {
			if (checking != 0) {
				if (index >= BattleField.units.size()) {
					int value = elapsedSeconds;
					// After the last unit, actions are queued when elapsedSeconds is non-zero.
					// When attackMode is 0, the panel is opened with a 500 ms pause. Production
					// then ticks, with a one-second pause before the final notice.
					if (key > 0) {
						if (value != 0) {
							battleField.queueActions(queueInt, (short) queueShort, queueLow);
							int delay = attackMode;
							if (key >= 0) {
								if (delay == 0) {
									battleField.openPanel(2, (char) openChar, openInt, (short) openShort);
									delay = 500;
									pause(delay);
								}
							} else {
								pause(delay);
							}
							GameState.getInstance().updateState(stateInt, (short) stateShort, stateLow);
						}
						tickBuildingProduction();
						value = 856673520 - (char) -25497;
						pause(1000);
					}
					GameCanvas.showNotice(decodeString(value, 856673520 - 28170, (int) packed), noticeInt, noticeKey);
					return;
				}
				checking = 0;
				continue;
			}
			CountdownPainter c;
			(c = (CountdownPainter) BattleField.units.elementAt(index)).marked = false;
			int state = c.kind;
			int expected = 5;
			skip: {
				send: {
					// With a non-negative flag only units of kind 5 are sent; when mode is
					// positive, those with side -1 are skipped as well.
					if (flag >= 0) {
						if (state != expected) {
							break skip;
						}
						state = c.side;
						if (mode <= 0) {
							break send;
						}
						expected = -1;
					}
					if (state == expected) {
						break skip;
					}
					state = 1;
				}
				// The flag is set before the unit is sent, and the loop below polls until it is
				// cleared.
				BitmapEncoder.flagE = (state & 1) != 0;
				Actions.getInstance().sendUnit((byte) unitByte, BattleField.activeSide, unitKey, index);
				long startTime = System.currentTimeMillis();
				int waiting;
				if (flag < 0) {
					waiting = 0;
				} else {
					waiting = 1;
				}
				// waits for the flag to clear, giving up after 20 seconds
				while (true) {
					if (waiting != 0) {
						if (!BitmapEncoder.flagE) {
							break;
						}
						waiting = 0;
					} else {
						long elapsed = System.currentTimeMillis() - startTime;
						int compare = elapsed < 20000L ? -1 : elapsed == 20000L ? 0 : 1;
						if (key >= 0) {
							// On timeout the flag is cleared, a notice is shown, and the remaining
							// units are not processed.
							if (compare > 0) {
								BitmapEncoder.flagE = false;
								GameCanvas.showNotice(decodeString(856673520 - (char) -25492, 856673520 - (char) -29829, (int) packed), noticeInt, noticeKey);
								return;
							}
							// Polls every 100 ms.
							compare = 100;
						}
						pause(compare);
						waiting = 1;
					}
				}
			}
			index++;
			checking = 1;
		}
	}

	static void attackUnit(final int key, final int flag, final BattleField battleField, final int refIndex, final int check) {
		long packed = (long) key << 32 | (long) flag << 48 >>> 32 | (long) check << 48 >>> 48;
		long attackSeed = packed ^ 0x454654d8fd26L;
		int attackInt = (int) (attackSeed >>> 32);
		int attackChar = (int) (attackSeed << 32 >>> 48);
		int attackShort = (int) (attackSeed << 48 >>> 48);
		long noticeSeed = packed ^ 0x4795bbd17eccL;
		int noticeInt = (int) (noticeSeed >>> 32);
		long noticeKey = noticeSeed << 32 >>> 32;
		if (GameMidlet.player.side != BattleField.activeSide) {
			GameCanvas.showNotice(decodeString(447866190 - 26708, 447866190 - (char) -30771, (int) packed), noticeInt, noticeKey);
			return;
		}
		ItemRecord c;
		int start = requestTroops((c = (ItemRecord) BattleField.buildingRefs.elementAt(refIndex)).id, BattleField.units.size()) ? 1 : 0;
		// With a positive check, a refused troop request ends with a notice and an accepted one
		// starts from unit 0. With check not positive, an accepted request makes the loop skip
		// unit 0.
		if (check > 0) {
			if (start == 0) {
				GameCanvas.showNotice(decodeString(447866190 - 26705, 447866190 - (char) -9886, (int) packed), noticeInt, noticeKey);
				return;
			}
			start = 0;
		}
		int index = start;
		int checking;
		if (key < 0) {
			checking = 0;
		} else {
			checking = 1;
		}
		while (true) {
			if (checking != 0) {
				if (index >= BattleField.units.size()) {
					return;
				}
				checking = 0;
				continue;
			}
			int result = 0;
			CountdownPainter c2;
			(c2 = (CountdownPainter) BattleField.units.elementAt(index)).marked = false;
			int side = c2.side;
			int free = -1;
			int state;
			done: {
				attack: {
					release: {
						if (flag > 0) {
							if (side != free) {
								state = c2.kind;
								if (key < 0) {
									break done;
								}
								// A unit that has a side and a kind below 6 is not attacked;
								// result stays 0 and a notice follows.
								if (state < 6) {
									break attack;
								}
							}
							battleField.detachUnit(c2, 1);
							c2.kind = 0;
							// Puts the stored tileValue back at index tileX * Board.width + tileY.
							Board.tiles[c2.tileX * Board.width + c2.tileY] = c2.tileValue;
							side = c2.side;
							if (flag <= 0) {
								break release;
							}
							free = -1;
						}
						// A unit still holding a side is first sent with -1, then marked free
						// before the attack with this building's id.
						if (side != free) {
							Actions.getInstance().sendAttack(attackInt, (char) attackChar, BattleField.activeSide, (short) attackShort, index, -1);
						}
						c2.side = -1;
						side = 1;
					}
					result = side;
					Actions.getInstance().sendAttack(attackInt, (char) attackChar, BattleField.activeSide, (short) attackShort, index, c.id);
				}
				state = result;
			}
			if (key >= 0) {
				if (state == 0) {
					state = 447866190 - 26761;
					GameCanvas.showNotice(decodeString(state, 447866190 - (char) -19707, (int) packed), noticeInt, noticeKey);
				}
			} else {
				GameCanvas.showNotice(decodeString(state, 447866190 - (char) -19707, (int) packed), noticeInt, noticeKey);
			}
			index++;
			checking = 1;
		}
	}
}

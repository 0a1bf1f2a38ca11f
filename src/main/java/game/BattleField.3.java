package game;

import game.main.GameMidlet;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

import lib.Display;
import lib.Form;

public final class BattleField extends Screen {

	public static int activeSide;

	private String label;

	public static Vector units;

	private static Vector queue;

	public static Vector itemRecords;

	public static Vector events;

	public static Vector buildings;

	public static boolean actionReady;

	public static Position cursor;

	public static int currentMode;

	private static Widget2 panel;

	private static Widget2 mainCommand;

	private static Widget2 exitButton;

	public static Timer audio;

	private boolean dirty = false;

	public static boolean paused;

	private int actionCount = 0;

	public final void dispatchAction(int action, int target, short direction, int sign, char c) {
        // Packs the arguments into one 64-bit key: the low 16 bits of direction go in bits 48-63,
        // sign in bits 16-47, and c in bits 0-15. For direction 1, sign 2 and c 3, the key is
        // 0x0001000000020003.
        long key = ((long) direction << 48) | ((long) sign << 32) >>> 16 | (long) c << 48 >>> 48;
        // Unpack the call key into the keys passed on to the individual handlers
        long mK = key ^ 0x64186efcf6c4L;
        int codeKeyByte = (int)(mK >>> 56);  long codeKeyLong = mK << 8 >>> 8;
        mK = key ^ 0xa9a8e881795L;
        int startKeyA = (int)(mK >>> 48); int startKeyB = (int)(mK << 16 >>> 32); int startKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x76040247c8ebL;
        int clearKeyA = (int)(mK >>> 48); int clearKeyB = (int)(mK << 16 >>> 48); int clearKeyC = (int)(mK << 32 >>> 32);
        mK = key ^ 0x55a39ab2cde0L;
        int talkKeyA = (int)(mK >>> 32); int talkKeyB = (int)(mK << 32 >>> 48); int talkKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x2fdabafda5eaL;
        int commandKeyA = (int)(mK >>> 32); int commandKeyB = (int)(mK << 32 >>> 48); int commandKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x5dde2f010b6bL;
        int flagKeyChar = (int)(mK >>> 48); long flagKeyLong = mK << 16 >>> 16;
        mK = key ^ 0x39390672b86aL;
        int unitsKeyA = (int)(mK >>> 32); int unitsKeyB = (int)(mK << 32 >>> 48); int unitsKeyC = (int)(mK << 48 >>> 48);
        // The zero mask leaves the key unchanged, so menuKeyA, menuKeyB and menuKeyC are exactly
        // this call's direction, sign and c. Cases 32, 33 and 37 therefore rebuild the menu of
        // case 30 with their own arguments.
        mK = key ^ 0L;
        int menuKeyA = (int)(mK >>> 48); int menuKeyB = (int)(mK << 16 >>> 32); int menuKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x199d3b0a0506L;
        int buildingsKeyChar = (int)(mK >>> 48); long buildingsKeyLong = mK << 16 >>> 16;
        mK = key ^ 0x7490ad6f9ff0L;
        int nearestKeyA = (int)(mK >>> 32); int nearestKeyB = (int)(mK << 32 >>> 32);
        mK = key ^ 0x26b6c8e7c634L;
        int resetKeyA = (int)(mK >>> 32); int resetKeyB = (int)(mK << 32 >>> 48); int resetKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x6813ac22531L;
        int statusKeyChar = (int)(mK >>> 48); long statusKeyLong = mK << 16 >>> 16;
        mK = key ^ 0x8d1a21b9463L;
        long flushKeyLong = mK >>> 32; int flushKeyInt = (int)(mK << 32 >>> 32);
        mK = key ^ 0x9b979f9d725L;
        int continueKeyA = (int)(mK >>> 32); int continueKeyB = (int)(mK << 32 >>> 32);
        mK = key ^ 0x117c43b09da6L;
        int handleKeyA = (int)(mK >>> 48); int handleKeyB = (int)(mK << 16 >>> 32); int handleKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x4c06943d7a73L;
        int taskKeyA = (int)(mK >>> 32); int taskKeyB = (int)(mK << 32 >>> 48); int taskKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x57d7808d3d78L;
        int messageKeyInt = (int)(mK >>> 32); long messageKeyLong = mK << 32 >>> 32;
		switch (action) {
			case 1: {
				enterMode((byte) 1, currentMode);
				return;
			}
			case 2: {
				if (Selection.current  != null) {
					Hud.clear();
					// Requires the selection to be a Speaker. The HUD is cleared before the talk
					// request goes out.
					Network.getWriter().sendTalkRequest(activeSide, talkKeyA, talkKeyB, (short) talkKeyC,
							((Speaker) Selection.current).id);
				}
				return;
			}
			case 3: {
				Sprite sprite = Selection.current;
				// c is a char and is never negative. So c > '\0' means c is non-zero, and every c
				// >= '\0' test in this method always holds, while c < '\0' never does.
				if (c > '\0') {
					if (sprite == null) {
						return;
					}
					sprite = Selection.current;
				}
				BuildingType buildingType = BuildingTypes.get(findSprite(((Speaker) sprite).id).typeId);
				int j = 0;
				// check decides whether the loop tests the bound. It is set after every increment,
				// so each later index is checked against the vector size before use. Only the
				// entry at target acts, and an out-of-range target changes nothing.
				boolean check = direction >= 0;
				while (true) {
					if (check) {
						if (j >= itemRecords.size()) {
							return;
						}
						check = false;
						continue;
					}
					if (target == j) {
						ItemRecord itemRecord = (ItemRecord) itemRecords
								.elementAt(j);
						// hand starts as the building's side. When sign is non-negative it becomes
						// the other side: 1 maps to 0 and any other value to 1.
						byte hand = buildingType.side;
						if (sign >= 0) {
							hand = (hand == 1) ? (byte) 0 : (byte) 1;
						}
						spawnRecruits(itemRecord, hand);
					}
					j++;
					check = true;
				}
			}
			case 4: {
				if (Selection.current == null) {
					return;
				}
				int j = 0;
				boolean check = c >= '\0';
				while (true) {
					if (check) {
						if (j >= itemRecords.size()) {
							return;
						}
						check = false;
						continue;
					}
					if (target == j) {
						ItemRecord itemRecord = (ItemRecord) itemRecords
								.elementAt(j);
						// Requires the selection to be an Actor. The task is looked up by the
						// record's slotNo.
						Command2 task = findTaskById(itemRecord.slotNo);
						scheduleAction(task, itemRecord.slotNo,
								(Actor) Selection.current);
					}
					j++;
					check = true;
				}
			}
			case 5: {
				int j = 0;
				boolean check = sign > 0;
				while (true) {
					if (check) {
						if (j >= queue.size()) {
							return;
						}
						check = false;
						continue;
					}
					int index = j;
					int tile = target;
					skip: {
						if (direction >= 0) {
							if (index != tile) {
								break skip;
							}
							// With direction non-negative, only the queue entry at target is sent,
							// and both index and tile become the tile index under the cursor.
							index = findTileIndex(cursor.posX, cursor.posY);
							tile = index;
						}
						int picked = tile;
						int limit = units.size();
						// With sign positive, index must be below units.size() or the whole action
						// returns. The loop index is then sent with the picked tile instead of the
						// size limit.
						if (sign > 0) {
							if (index >= limit) {
								return;
							}
							index = j;
							limit = picked;
						}
						sendQueueItem(index, limit);
					}
					j++;
					check = true;
				}
			}
			case 6: {
				int j = 0;
				boolean check = sign >= 0;
				while (true) {
					if (check) {
						if (j >= itemRecords.size()) {
							return;
						}
						check = false;
						continue;
					}
					handled: {
						if (j == target) {
							ItemRecord itemRecord = (ItemRecord) itemRecords.elementAt(j);
							int k = itemRecord.value;
							if (direction >= 0) {
								// A record with value 0 or below only shows its name after
								// prefixText. No task request is sent for it.
								if (k <= 0) {
									Hud.showMessage(String.valueOf(Texts.prefixText)
											.concat(String.valueOf(itemRecord.name)), messageKeyInt, messageKeyLong);
									break handled;
								}
								k = findTileIndex(cursor.posX, cursor.posY);
							}
							// The cursor tile index is kept in slot, which the task request
							// carries.
							int slot = k;
							if (c >= '\0') {
								if (k >= units.size()) {
									break handled;
								}
								k = itemRecords
										.size();
							}
							// k now holds itemRecords.size(). With sign positive, an empty list
							// skips the record; otherwise the task is looked up by slotNo.
							if (sign > 0) {
								if (k == 0) {
									break handled;
								}
								k = itemRecord.slotNo;
							}
							Command2 actorTask = findTaskById(k);
							byte state = actorTask.state;
							byte actorState = state;
							int expected = 7;
							mode: {
								// With direction non-negative, state 7 leaves the mode unchanged.
								// State 1 enters mode 2 for the task's sprite and, when c is 0,
								// switches back to the task's own state. The task request below
								// goes out in all these cases.
								if (direction >= 0) {
									if (state == expected) {
										break mode;
									}
									state = actorState;
									expected = 1;
								}
								if (state == expected) {
									enterMode((byte) 2, actorTask.spriteIndex);
									if (c <= '\0') {
										enterMode(actorState, (int) actorTask.spriteIndex);
									}
								} else {
									enterMode(actorState, (int) actorTask.spriteIndex);
								}
							}
							Network.getWriter().sendTaskRequest(taskKeyA, taskKeyB, (char) taskKeyC, activeSide, slot,
									actorTask.spriteIndex);
						}
					}
					j++;
					check = true;
				}
			}
			case 7: {
				resetWorld(target);
				return;
			}
			case 8: {
				handleCommand(5, (char) handleKeyA, -1, handleKeyB, handleKeyC);
				buildSkillMenu();
				return;
			}
			case 9: {
				// dirty is set before the world is reset to 0.
				dirty = true;
				resetWorld(0);
				return;
			}
			case 10: {
				// Set before the scan, even when no building matches.
				actionReady = true;
				// The scan resumes at actionCount, which advances only past buildings that did not
				// match. After a match it still points at the matched building, so the next call
				// starts there.
				int index = this.actionCount;
				boolean check = sign >= 0;
				while (true) {
					Object entry;
					if (check) {
						if (index < buildings.size()) {
							check = false;
							continue;
						}
						// Reached once every building from actionCount on has been checked.
						handleCommand(8, (char) handleKeyA, -1, handleKeyB, handleKeyC);
						entry = Texts.emptyText;
						if (c > '\0') {
							Hud.showMessage((String) entry, messageKeyInt, messageKeyLong);
							return;
						}
					} else {
						entry = buildings.elementAt(index);
					}
					Actor actor = (Actor) entry;
					// With non-zero c and non-negative direction, the first rule to match wins:
					// flags[1], then flags[0], then idle and neither TimedUnit nor Cursor, then
					// level below 50.
					int flag = actor.flags[1] ? 1 : 0;
					int found;
					selected: {
						if (c > '\0') {
							if (flag != 0) {
								Selection.current = actor;
								// Positions are in tiles, and multiplying by tileSize gives the
								// pixel point to center on. For example, tile (3, 5) with tileSize
								// 16 centers on (48, 80).
								Camera.getInstance().centerOn(actor.posX * TileMap.tileSize, actor.posY * TileMap.tileSize);
								Camera.getInstance();
								ScrollState.snapping = true;
								this.actionCommand = new Widget2(
										Texts.enterText,
										new SlotUpdater(this, actor));
								menuCommand = mainCommand;
								this.backCommand = exitButton;
								found = 1;
								if (c > '\0') {
									break selected;
								}
							}
							flag = actor.flags[0] ? 1 : 0;
						}
						if (c >= '\0') {
							if (flag != 0) {
								Selection.current = actor;
								Camera.getInstance()
										.centerOn(actor.posX * TileMap.tileSize, actor.posY * TileMap.tileSize);
								Camera.getInstance();
								ScrollState.snapping = true;
								this.actionCommand = new Widget2(
										Texts.enterText,
										new SceneUpdater(this, actor));
								menuCommand = mainCommand;
								this.backCommand = exitButton;
								found = 1;
								if (direction >= 0) {
									break selected;
								}
							}
							flag = actor.idle ? 1 : 0;
						}
						if (c >= '\0') {
							if (flag != 0) {
								flag = actor instanceof TimedUnit ? 1 : 0;
								if (direction >= 0) {
									if (flag == 0) {
										flag = actor instanceof Cursor ? 1 : 0;
										if (direction >= 0) {
											if (flag == 0) {
												Selection.current = actor;
												Camera.getInstance()
														.centerOn(actor.posX * TileMap.tileSize,
																actor.posY * TileMap.tileSize);
												Camera.getInstance();
												ScrollState.snapping = true;
												this.actionCommand = new Widget2(
														Texts.trainText,
														new ListUpdater(this, actor));
												menuCommand = mainCommand;
												this.backCommand = exitButton;
												found = 1;
												if (c >= '\0') {
													break selected;
												}
											}
											flag = actor.level;
										}
									} else {
										flag = actor.level;
									}
								}
							} else {
								flag = actor.level;
							}
						}
						if (direction >= 0) {
							// At level 50 or above, found is 0 and the scan moves on. With
							// negative direction, found takes flag itself, so any non-zero flag
							// counts as a match.
							if (flag < 50) {
								Selection.current = actor;
								Camera.getInstance()
										.centerOn(actor.posX * TileMap.tileSize, actor.posY * TileMap.tileSize);
								Camera.getInstance();
								ScrollState.snapping = true;
								this.actionCommand = new Widget2(
										Texts.cancelText,
										new CommandHandler(this, actor));
								menuCommand = mainCommand;
								this.backCommand = exitButton;
								found = 1;
								if (c < '\0') {
									flag = 0;
									found = flag;
								}
							} else {
								flag = 0;
								found = flag;
							}
						} else {
							found = flag;
						}
					}
					if (found != 0) {
						return;
					}
					this.actionCount++;

					index++;

					check = true;
				}
			}
			case 11: {
				Network.getWriter().sendStatusRequest((char) statusKeyChar, statusKeyLong, 0, 0);
				return;
			}
			case 12: {
				PacketWriter connection = Network.getWriter();
				// Cases 12 and 14 differ only in the code byte, 85 here and 87 there. Each is
				// followed by a flush.
				connection.sendCode((byte) codeKeyByte, codeKeyLong, (byte) 85);
				connection.flush(flushKeyLong, flushKeyInt);
				return;
			}
			case 13: {
				// Continues while the timer has seconds left, and starts otherwise.
				if (audio.seconds > 0) {
					Network.getWriter().sendContinueRequest(0, continueKeyA, continueKeyB);
				} else {
					Network.getWriter().sendStartRequest(0, (short) startKeyA, startKeyB, (short) startKeyC);
				}
				return;
			}
			case 14: {
				PacketWriter connection = Network.getWriter();
				connection.sendCode((byte) codeKeyByte, codeKeyLong, (byte) 87);
				connection.flush(flushKeyLong, flushKeyInt);
				return;
			}
			case 15: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						Texts.recruitText, 10));
				options.addElement(new Widget2(
						Texts.backText, 8));
				options.addElement(new Widget2(Texts.okText, 9));
				PopupMenu.getInstance().show(options,
						2);
				return;
			}
			case 16: {
				new WorkerThread(this)
						.start();
				return;
			}
			case 17: {
				Vector options = new Vector();
				options.addElement(new Widget2(Texts.saveText, 22));
				options.addElement(new Widget2(Texts.backText, 23));
				options.addElement(new Widget2(Texts.exitText, 25));
				PopupMenu.getInstance().show(options,
						2);
				return;
			}
			case 18: {
				showBuildings((char) buildingsKeyChar, buildingsKeyLong);
				return;
			}
			case 19: {
				showUnits(unitsKeyA, (char) unitsKeyB, (short) unitsKeyC);
				return;
			}
			case 20: {
				sendCommand(commandKeyA, (short) commandKeyB, commandKeyC);
				return;
			}
			case 21: {
				Vector options = new Vector();
				options.addElement(new Widget2(MenuTexts.groupEight[0], 24));
				options.addElement(new Widget2(MenuTexts.groupEight[1], 29));
				PopupMenu.getInstance().show(options, 2);
				return;
			}
			case 22: {
				resetUnitStates(resetKeyA, (short) resetKeyB, (char) resetKeyC);
				return;
			}
			case 23: {
				refreshQueueMenu();
				return;
			}
			case 24: {
				Vector options = new Vector();
				options.addElement(new Widget2(MenuTexts.groupSeven[0], 28, 54));
				options.addElement(new Widget2(MenuTexts.groupSeven[1], 28, 50));
				options.addElement(new Widget2(MenuTexts.groupSeven[2], 28, 56));

				options.addElement(new Widget2(
						MenuTexts.groupSeven[3], 28, 51));
				options.addElement(new Widget2(
						MenuTexts.groupSeven[4], 28, 52));
				options.addElement(new Widget2(
						MenuTexts.groupSeven[5], 28, 54));

				options.addElement(new Widget2(
						MenuTexts.groupSeven[6], 28, 57));
				options.addElement(new Widget2(
						MenuTexts.groupSeven[8], 28, 59));

				options.addElement(new Widget2(
						MenuTexts.groupSeven[7], 28, -1));

				PopupMenu.getInstance().show(options, 1);
				return;
			}
			case 25: {
				clearUnitTargets((short) clearKeyA, (char) clearKeyB, clearKeyC);
				return;
			}
			case 26: {
				int j = 0;
				boolean check = direction >= 0;
				while (true) {
					if (check) {
						if (j >= queue.size()) {
							return;
						}
						check = false;
						continue;
					}
					int index = j;
					skip: {
						// The c test always holds, so only the queue entry at target starts a
						// GameRunner.
						if (c >= '\0') {
							if (index != target) {
								break skip;
							}
							index = j;
						}
						int runnerIndex = index;
						GameRunner timeUnit = new GameRunner(this, runnerIndex);
						timeUnit.start();
					}
					j++;
					check = true;
				}
			}
			case 27: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						(Settings.running) ? MenuTexts.groupTwo[2] : MenuTexts.groupTwo[1], 21, this));
				options.addElement(new Widget2(MenuTexts.groupTwo[3], 30));
				PopupMenu.getInstance().show(options, 2);
				return;
			}
			case 28: {
				selectNearestBuilding(target, nearestKeyA, nearestKeyB);
				return;
			}
			case 29: {
				tickBuildingProduction();
				return;
			}
			case 30: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						decodeString(569237010 - (char) -24880, -569237010 - -(char) -28692, (int) key), 31));
				options.addElement(new Widget2(new StringBuffer(decodeString(569237010 - (char) -24938, 569237010 - 29545, (int) key))
						.append(MenuTexts.decodeWithFlag((char) flagKeyChar, Settings.rewardsEnabled, flagKeyLong)).toString(),
						32));
				options.addElement(new Widget2(new StringBuffer(decodeString(569237010 - (char) -24908, 569237010 - 28546, (int) key))
						.append(MenuTexts.decodeWithFlag((char) flagKeyChar, Settings.secondaryEnabled, flagKeyLong)).toString(),
						33));
				options.addElement(new Widget2(new StringBuffer(decodeString(569237010 - (char) -24897, 569237010 - (char) -14980, (int) key))
						.append(MenuTexts.decodeWithFlag((char) flagKeyChar, Settings.battleEnabled, flagKeyLong)).toString(),
						37));
				// The menu is shown only for non-zero c, and the extra entry only while battle is
				// enabled. The toggle cases pass their own c back here.
				if (c > '\0') {
					if (Settings.battleEnabled) {
						options
								.addElement(new Widget2(
										decodeString(569237010 - (char) -24931, 569237010 - (char) -12990, (int) key),
										38));
					}
					PopupMenu.getInstance().show(options, 1);
				}
				return;
			}
			case 31: {
				Hud.inputBox.open(
						MenuTexts.groupTwo[7], 34, 1);
				// The input box is prefilled with the current idle minutes.
				Hud.inputBox.textField.setText(String.valueOf(Settings.idleMinutes));
				return;
			}
			case 32: {
				boolean flag = Settings.rewardsEnabled;
				// This test always holds, so rewards always flip. Secondary and battle flip only
				// for non-zero c.
				if (c >= '\0') {
					flag = !flag;
				}
				Settings.rewardsEnabled = flag;
				dispatchAction(30, -1, (short) menuKeyA, menuKeyB, (char) menuKeyC);
				// Row 1 is the rewards toggle in the menu built by case 30, where row 0 is the
				// idle-minutes entry. Keep these indices in step with that order; 33 uses row 2
				// and 37 uses row 3.
				PopupMenu.getInstance().selectedIndex = 1;
				PopupMenu.getInstance().flinging = false;
				return;
			}
			case 33: {
				boolean flag = Settings.secondaryEnabled;
				if (c > '\0') {
					flag = !flag;
				}
				Settings.secondaryEnabled = flag;
				dispatchAction(30, -1, (short) menuKeyA, menuKeyB, (char) menuKeyC);
				PopupMenu.getInstance().selectedIndex = 2;
				PopupMenu.getInstance().flinging = false;
				PopupMenu.getInstance().refresh();
				return;
			}
			case 34: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						decodeString(569237010 - (char) -24939, -569237010 - -(char) -10317, (int) key), 35));
				options.addElement(new Widget2(decodeString(569237010 - (char) -24884, 569237010 - (char) -11966, (int) key),
						36));
				PopupMenu.getInstance().show(options, 2);
				return;
			}
			case 35: {
				// DelayedAction runs on its own thread. Cases 35 and 36 differ only in the value
				// passed, 1 or 2.
				new Thread(new DelayedAction(this, 1))
						.start();
				return;
			}
			case 36: {
				new Thread(new DelayedAction(this, 2))
						.start();
				return;
			}
			case 37: {
				boolean flag = Settings.battleEnabled;
				if (c > '\0') {
					flag = !flag;
				}
				Settings.battleEnabled = flag;
				// Combat.locked always follows battleEnabled.
				Combat.locked = flag;
				dispatchAction(30, -1, (short) menuKeyA, menuKeyB, (char) menuKeyC);
				PopupMenu.getInstance().selectedIndex = 3;
				PopupMenu.getInstance().flinging = false;
				PopupMenu.getInstance().refresh();
				return;
			}
			case 38: {
				Form form = new Form(
						decodeString(569237010 - (char) -24878, 569237010 - 27915, (int) key));
				// Type 2 is Choice.MULTIPLE, so each row is an independent check box.
				ChoiceGroup choice = new ChoiceGroup("", 2);
				choice.append(
						decodeString(569237010 - (char) -24919, -569237010 - -(char) -19773, (int) key), null);
				choice.append(
						decodeString(569237010 - (char) -24926, -569237010 - -(char) -14042, (int) key), null);
				choice.append(
						decodeString(569237010 - (char) -24933, -569237010 - -(char) -28746, (int) key), null);
				// The row order (ready, sound, music) is the index order of the choice handed to
				// SettingsCommandListener.
				choice.setSelectedIndex(0, Settings.ready);
				choice.setSelectedIndex(1, Sound.soundOn);
				choice.setSelectedIndex(2, Sound.musicOn);
				form
						.append(choice);
				// Command types 4 and 3 are Command.OK and Command.CANCEL.
				form.addCommand(new Command(
						decodeString(569237010 - (char) -24898, 569237010 - (char) -9981, (int) key), 4, 0));
				form.addCommand(new Command(
						decodeString(569237010 - (char) -24935, -569237010 - -(char) -29851, (int) key), 3, 0));
				form.setCommandListener(
						new SettingsCommandListener(
								this, choice));
				Display.getDisplay(GameMidlet.instance).setCurrent(form);
				return;
			}
			default:
				break;
		}
	}
}

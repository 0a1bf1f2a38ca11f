package game;

import game.main.GameMidlet;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Battle screen. Most state is static, so it is shared by every instance and outlives a single
 * screen.
 */
public final class BattleField extends Screen {
	public static int activeSide;
	// 人物
	public static Vector units;
	public static Vector fighters;
	public static Image background;
	public static SpriteSheet imageBank;
	public Position[] ownedMenus;
	/**
	 * keyCodes[0] is the tile state at which placeUnits stops placing.
	 */
	private byte[] keyCodes = { 33, 34, 35, 36, 37 };
	private Vector children = new Vector();
	public static boolean actionReady;
	public static Position cursor;
	public static Position hoverTile;
	public static byte mode;
	public static byte frameIndex;
	private Position selectedTile;
	private int deathMarkerSeq;
	private static int lineHeight;
	private static int columns;
	public static int currentMode;
	private int idleCounter;
	private long lastAutoPlayTime;
	private long lastTickTime;
	private static int frameCounter;
	private static byte[][] animFrames;
	private static Widget2 panel;
	private static Widget2 attackHighlight;
	private static Widget2 effectPlayer;
	private static Widget2 selectHighlight;
	public Vector items = new Vector();
	// 为 true 时，没有待处理的指令就重新定位选区
	private boolean dirty = false;
	public static int gameSpeed;
	Fighter activeHero;
	/**
	 * Event time in tenths of a second; -1 means no event is pending.
	 */
	private long lastEventTime = -1L;
	public static boolean paused;
	private boolean isSkip = false;
	public static int animSpeed;
	public static int attackMode;

	/**
	 * Lays units onto the board slot by slot from each owned menu position. Slot x of menu i holds
	 * unit i * lineHeight + x, at column offset x / columns and row offset x % columns. With
	 * columns 3, slot 4 lands one column right and one row down.
	 */
	private void placeUnits() {
		int i;
		for (i = 0; i < ownedMenus.length; i++) {
			for (int x = 0; x < lineHeight; x++) {
				int pointMapX = ownedMenus[i].x + x / columns;
				int pointMapY = ownedMenus[i].y + x % columns;

				if (i * lineHeight + x < units.size()) {

					Board.occupyTile(pointMapX, pointMapY);
					CountdownPainter actor = (CountdownPainter) units.elementAt(i * lineHeight + x);
					actor.pendingState = (short) (i * lineHeight + x);
					// ownerId is the column and targetId the row; resolveTargets matches them
					// against selectedTile.
					actor.ownerId = pointMapX;
					actor.targetId = pointMapY;
					// 像素坐标：水平方向位于格子中心
					actor.x = pointMapX * Board.tileSize + Board.tileSize / 2;
					// The sprite sits 18 px below the tile top rather than centred like x.
					actor.y = pointMapY * Board.tileSize + 18;
					updateUnit(i * lineHeight + x);
					Board.sprites.addElement(actor);
				} else {
					// Only the first free slot after the last unit gets the kind -3 object and is
					// occupied.
					if (i * lineHeight + x == units.size()) {
						Board.sprites.addElement(new MapObject(-3, pointMapX * Board.tileSize + 20,
								pointMapY * Board.tileSize + 20, background.getWidth()));
						Board.occupyTile(pointMapX, pointMapY);
						Board.sortSprites(Board.sprites);
					}
					// A slot on a tile whose state equals keyCodes[0] stops placement for all
					// remaining menus. The sort runs before the early return so draw order stays
					// valid.
					if (Board.tileStates[pointMapY * Board.mapWidth + pointMapX] == this.keyCodes[0]) {
						Board.sortSprites(Board.sprites);
						return;
					}
					// An empty slot on the menu's origin tile gets tile state 4.
					if ((pointMapX == ownedMenus[i].x) && (pointMapY == ownedMenus[i].y)) {
						Board.tileStates[pointMapY * Board.mapWidth + pointMapX] = 4;
					}
				}
			}
		}
		// Sprites were appended in placement order, so they need sorting for drawing.
		Board.sortSprites(Board.sprites);
	}

	/**
	 * Per-call turn update: steps the animation, handles auto-play, hero events and status
	 * bubbles, then counts down unit deadlines at most once per change of the whole-second clock.
	 * Many branches test the signs of the parameters, so the same game state can take different
	 * paths for different argument signs.
	 */
	public final void updateTurn(int priority, short currentMonsterX, short scoreVal) {
		// 由参数拆出后续调用所需的各段值
		long key = (long) priority << 32 | (long) currentMonsterX << 48 >>> 32 | (long) scoreVal << 48 >>> 48;
		// key holds priority in bits 32–63, the low 16 bits of currentMonsterX in bits 16–31 and
		// of scoreVal in bits 0–15. For example, priority 1, currentMonsterX 2 and scoreVal 3 give
		// 0x100020003. The shift pairs stop a negative short from spilling its sign into the
		// higher fields.
		long resolveKey = key ^ 0x190aa7adc3f0L;
		int resolveA = (int) (resolveKey >>> 48);
		int resolveB = (int) (resolveKey << 16 >>> 32);
		int resolveC = (int) (resolveKey << 48 >>> 48);
		long displayKey = key ^ 0x71a5de3d8505L;
		int displayA = (int) (displayKey >>> 48);
		int displayB = (int) (displayKey << 16 >>> 48);
		int displayC = (int) (displayKey << 32 >>> 32);
		// The value steps 0, 2, 4, 6, 8 and wraps, so animFrames[mode] needs at least nine
		// entries.
		deathMarkerSeq += 2;
		if (deathMarkerSeq >= 10) {
			deathMarkerSeq = 0;
		}
		int cmp = mode;
		int ref = -1;
		sceneCheck: {
			frameStep: {
				if (currentMonsterX < 0) {
					if (cmp != ref) {
						frameIndex = animFrames[mode][deathMarkerSeq];
						idleCounter++;
						cmp = idleCounter;
						ref = 10;
						if (priority <= 0) {
							break frameStep;
						}
						// After more than ten such calls, targets are resolved and the count
						// restarts.
						if (cmp > ref) {
							idleCounter = 0;
							resolveTargets((short) resolveA, resolveB, (short) resolveC);
						}
					}
					cmp = Board.sceneId;
					if (scoreVal <= 0) {
						break sceneCheck;
					}
					ref = 24;
				}
			}
			if (cmp == ref) {
				cmp = Board.sceneId;
				if (priority >= 0) {
					if (cmp == 53) {
						// 超过 300 秒后转为自动操作
						long interval = (System.currentTimeMillis() - lastAutoPlayTime) / 1000L;
						// Counted in whole seconds: only 301 or more triggers auto-play. The timer
						// restarts, so auto-play repeats after each such stretch.
						cmp = interval < 300L ? -1 : interval == 300L ? 0 : 1;
						if (currentMonsterX < 0) {
							if (cmp > 0) {
								lastAutoPlayTime = System.currentTimeMillis();
								setAutoPlay(activeSide, true);
							}
							Display2.current.update((short) displayA, (char) displayB, displayC);
							cmp = actionReady ? 1 : 0;
						}
					} else {
						Display2.current.update((short) displayA, (char) displayB, displayC);
						cmp = actionReady ? 1 : 0;
					}
				}
			} else {
				Display2.current.update((short) displayA, (char) displayB, displayC);
				cmp = actionReady ? 1 : 0;
			}
		}
		tickCheck: {
			long elapsed;
			bubbleCheck: {
				int sceneRef;
				sceneGate: {
					afterEvent: {
						eventCheck: {
							int modeRef;
							modeCheck: {
								if (scoreVal >= 0) {
									if (cmp == 0) {
										cmp = paused ? 1 : 0;
										if (priority > 0) {
											if (cmp == 0) {
												cmp = gameSpeed;
												modeRef = -1;
												if (priority <= 0) {
													break modeCheck;
												}
												if (cmp == modeRef) {
													resetSelection();
												}
											}
											cmp = mode;
										}
									} else {
										cmp = mode;
									}
								}
								if (priority <= 0) {
									break eventCheck;
								}
								modeRef = -1;
							}
							long eventTime;
							if (cmp != modeRef) {
								long lastEvent = this.lastEventTime;
								// lastEventTime of -1 means no event is pending, so a new one may
								// start.
								cmp = lastEvent < -1L ? -1 : lastEvent == -1L ? 0 : 1;
								if (currentMonsterX <= 0) {
									if (cmp == 0) {
										cmp = GameMidlet.hero.action;
										if (scoreVal > 0) {
											if (cmp == 0) {
												// 以 0.1 秒为单位记录事件时间
												this.lastEventTime = System.currentTimeMillis() / 100L;
												int id = -1;
												if (currentMonsterX <= 0) {
													if (selectedTile != null) {
														id = this.findTileIndex(selectedTile.x, selectedTile.y);
													}
												} else {
													id = this.findTileIndex(selectedTile.x, selectedTile.y);
												}
												int facingCmp = mode;
												int facingRef = 4;
												if (currentMonsterX <= 0) {
													if (facingCmp == facingRef) {
														id = 0;
													}
													facingCmp = selectedTile.x * Board.tileSize;
													facingRef = GameMidlet.hero.x;
												}
												// Face left when the selected tile's left edge is
												// left of the hero.
												if (facingCmp < facingRef) {
													GameMidlet.hero.facing = Actor.leftFacing;
													if (priority <= 0) {
														GameMidlet.hero.facing = 0;
													}
												} else {
													GameMidlet.hero.facing = 0;
												}
												Hero hero = GameMidlet.hero;
												hero.savedFacing = hero.facing;
												if (currentMonsterX < 0) {
													if (activeHero != null) {
														this.activeHero.selected = false;
														activeHero = null;
													}
												} else {
													this.activeHero.selected = false;
													activeHero = null;
												}
												// -1 means no unit index was found; targets are
												// resolved at once, and for positive priority no
												// marker is placed.
												if (id == -1) {
													resolveTargets((short) resolveA, resolveB, (short) resolveC);
													if (priority > 0) {
														cmp = Board.sceneId;
														break afterEvent;
													}
												}
												// Kind -2 marker placed 10 px ahead of the hero on
												// the side he faces (15 px and 3 px higher in mode
												// 0). resolveTargets removes every kind -2 sprite.
												Sprite marker = new MapObject(-2, GameMidlet.hero.x,
														GameMidlet.hero.y - 5, imageBank.frameWidth);
												Board.sprites.addElement(marker);
												int y2 = 0;
												int markerCmp = mode;
												if (priority >= 0) {
													if (markerCmp == 0) {
														y2 = 5;
														marker.y = GameMidlet.hero.y - 8;
													}
													markerCmp = GameMidlet.hero.facing;
												}
												if (markerCmp == 0) {
													marker.x = GameMidlet.hero.x + 10 + y2;
													if (currentMonsterX >= 0) {
														marker.x = GameMidlet.hero.x - 10 - y2;
													}
												} else {
													marker.x = GameMidlet.hero.x - 10 - y2;
												}
											}
											eventTime = this.lastEventTime;
											cmp = eventTime < -1L ? -1 : eventTime == -1L ? 0 : 1;
										}
									} else {
										eventTime = this.lastEventTime;
										cmp = eventTime < -1L ? -1 : eventTime == -1L ? 0 : 1;
									}
								}
							} else {
								eventTime = this.lastEventTime;
								cmp = eventTime < -1L ? -1 : eventTime == -1L ? 0 : 1;
							}
						}
						if (priority >= 0) {
							if (cmp != 0) {
								cmp = mode;
								if (scoreVal >= 0) {
									long nowTime;
									if (cmp != 1) {
										cmp = mode;
										if (priority > 0) {
											if (cmp != 0) {
												cmp = mode;
												sceneRef = 2;
												if (priority <= 0) {
													break sceneGate;
												}
												if (cmp != sceneRef) {
													cmp = Board.sceneId;
													break afterEvent;
												}
											}
											nowTime = System.currentTimeMillis() / 100L - this.lastEventTime;
											// nowTime counts tenths of a second since the last
											// event. Only more than 2 (3 or more on that clock)
											// toggles the hero's action between 6 and 0.
											cmp = nowTime < 2L ? -1 : nowTime == 2L ? 0 : 1;
										}
									} else {
										nowTime = System.currentTimeMillis() / 100L - this.lastEventTime;
										cmp = nowTime < 2L ? -1 : nowTime == 2L ? 0 : 1;
									}
								}
								if (scoreVal >= 0) {
									if (cmp > 0) {
										this.lastEventTime = System.currentTimeMillis() / 100L;
										Hero player = GameMidlet.hero;
										if (currentMonsterX <= 0) {
											if (player.action == 6) {
												GameMidlet.hero.action = 0;
												if (priority > 0) {
													cmp = Board.sceneId;
													break afterEvent;
												}
											}
											player = GameMidlet.hero;
										}
										player.action = 6;
										cmp = Board.sceneId;
									} else {
										cmp = Board.sceneId;
									}
								}
							} else {
								cmp = Board.sceneId;
							}
						}
					}
					if (currentMonsterX >= 0) {
						break bubbleCheck;
					}
					sceneRef = 24;
				}
				if (cmp != sceneRef) {
					cmp = Board.sceneId;
					if (scoreVal <= 0) {
						break tickCheck;
					}
					if (cmp != 53) {
						// This compares whole-second values, so going from 999 ms to 1000 ms
						// already counts as one second. A difference below one returns before the
						// countdown.
						elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
						cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
						break tickCheck;
					}
				}
				// cmp is fighters.size() here, so an empty list skips the bubble step and
				// Dice.roll gets no zero.
				cmp = fighters.size();
			}
			if (scoreVal >= 0) {
				if (cmp > 0) {
					cmp = frameCounter + 1;
					frameCounter = cmp;
					if (priority >= 0) {
						// About every 251 calls, one random fighter shows a bubble 45 px above
						// itself listing its status flags and health below 20. With nothing to
						// list, no bubble is made.
						if (cmp > 250) {
							// 随机挑一人，在头顶显示其状态
							frameCounter = 0;
							new Dice();
							int pick = Dice.roll(fighters.size());
							Fighter fighter = (Fighter) fighters.elementAt(pick);
							String status = "";
							cmp = fighter.statusFlags[0] ? 1 : 0;
							if (scoreVal >= 0) {
								if (cmp != 0) {
									status = new StringBuffer(String.valueOf(status)).append(Texts.firstStatus).toString();
								}
								cmp = fighter.statusFlags[1] ? 1 : 0;
							}
							if (priority >= 0) {
								if (cmp != 0) {
									String text = status;
									if (scoreVal >= 0) {
										if (!text.equals("")) {
											status = new StringBuffer(String.valueOf(status))
													.append(decode(602528790 + (char) -5858, -602528790 + -(char) -6985,
															(int) key)).toString();
										}
										text = new StringBuffer(String.valueOf(status)).append(Texts.secondStatus).toString();
									}
									status = text;
								}
								cmp = fighter.extraStatus ? 1 : 0;
							}
							if (priority >= 0) {
								if (cmp != 0) {
									String text = status;
									if (currentMonsterX < 0) {
										if (!text.equals("")) {
											status = new StringBuffer(String.valueOf(status))
													.append(decode(602528790 + (char) -5878, 602528790 + (char) -15939,
															(int) key)).toString();
										}
										text = new StringBuffer(String.valueOf(status)).append(Texts.thirdStatus).toString();
									}
									status = text;
								}
								cmp = fighter.health;
							}
							if (scoreVal >= 0) {
								if (cmp < 20) {
									String text = status;
									if (currentMonsterX < 0) {
										if (!text.equals("")) {
											status = new StringBuffer(String.valueOf(status))
													.append(decode(602528790 + (char) -5878, 602528790 + (char) -15939,
															(int) key)).toString();
										}
										text = new StringBuffer(String.valueOf(status)).append(Texts.lowHealth).toString();
									}
									status = text;
								}
								cmp = status.equals("") ? 1 : 0;
							}
							if (scoreVal > 0) {
								if (cmp == 0) {
									fighter.bubble = new SpeechBubble(25, status, (byte) 0);
									fighter.bubble.setPosition(fighter.x, fighter.y - 45);
								}
								elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
								cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
							}
						} else {
							elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
							cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
						}
					}
				} else {
					elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
					cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
				}
			}
		}
		if (currentMonsterX <= 0) {
			if (cmp < 0) {
				return;
			}
			cmp = attackMode;
		}
		if (scoreVal >= 0) {
			if (cmp > 0) {
				attackMode--;
			}
			// lastTickTime is refreshed only after the second check has passed.
			lastTickTime = System.currentTimeMillis();
			cmp = 0;
		}

		// Any exception ends the countdown pass silently, and units after the failing one wait for
		// the next tick.
		try {
			int j = cmp;
			int checkBound;
			if (currentMonsterX > 0) {
				checkBound = 0;
			} else {
				checkBound = 1;
			}
			while (true) {
				if (checkBound != 0) {
					if (j >= units.size()) {
						return;
					}
					checkBound = 0;
				} else {
					CountdownPainter unit = (CountdownPainter) units.elementAt(j);
					int value = unit.sourceId;
					int limit = -1;
					expiryCheck: {
						if (priority >= 0) {
							if (value == limit) {
								break expiryCheck;
							}
							value = unit.markerId;
							limit = 5;
						}
						if (currentMonsterX <= 0) {
							if (value >= limit) {
								break expiryCheck;
							}
							// deadline grows by one per counted tick, only while sourceId is not
							// -1 and markerId is below 5.
							unit.deadline += 1L;
							if (priority <= 0) {
								unit.markerId = 5;
								break expiryCheck;
							}
							// The expiry threshold is duration * 60 * 60 ticks: duration 2 expires
							// once deadline reaches 7200. After that, markerId 5 keeps the unit
							// out of further counting.
							value = ResourceLoader.findSprite(unit.sourceId).duration * 60;
							limit = 60;
						}
						if (value * limit - unit.deadline <= 0L) {
							unit.markerId = 5;
						}
					}
					j++;
					checkBound = 1;
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Removes every kind -2 marker and clears the pending event. It then acts, by mode, on the
	 * unit whose ownerId/targetId match selectedTile, and finally dispatches the next pending
	 * command.
	 */
	private void resolveTargets(short currentDivineX, int currentDivineY, short currentMonsterX) {
		// 由参数拆出后续调用所需的各段值
		long key = (long) currentDivineX << 48 | (long) currentDivineY << 32 >>> 16 | (long) currentMonsterX << 48 >>> 48;
		long releaseKey = key ^ 0x52e7ca2e870dL;
		int releaseA = (int) (releaseKey >>> 32);
		int releaseB = (int) (releaseKey << 32 >>> 48);
		int releaseC = (int) (releaseKey << 48 >>> 48);
		long dispatchKey = key ^ 0x6e17e146c058L;
		int dispatchA = (int) (dispatchKey >>> 48);
		long dispatchB = dispatchKey << 16 >>> 16;
		long attackKey = key ^ 0x4be5319743ecL;
		int attackA = (int) (attackKey >>> 32);
		int attackB = (int) (attackKey << 32 >>> 48);
		int attackC = (int) (attackKey << 48 >>> 48);
		int i = 0;
		while (true) {
			Object element;
			nextElement: {
				if (i >= Board.sprites.size()) {
					// Resetting to -1 lets updateTurn accept a new event.
					lastEventTime = -1L;
					int selectedActorIndex = -1;
					if (currentDivineX >= 0) {
						i = selectedActorIndex;
						element = this.selectedTile;
						if (currentDivineY <= 0) {
							break nextElement;
						}
						if (element != null) {
							int pointMapY = this.selectedTile.y;
							int match = this.selectedTile.x;
							int completedT = units.size();
							int u = 0;
							do {
								if (u >= completedT) {
									match = -1;
									if (currentDivineX < 0 || currentDivineY > 0) {
										break;
									}
								}
								CountdownPainter unit = (CountdownPainter) units.elementAt(u);
								int value = unit.ownerId;
								int expected = match;
								unitCheck: {
									matchCheck: {
										if (currentMonsterX < 0) {
											if (value != expected) {
												break unitCheck;
											}
											value = unit.targetId;
											if (currentDivineX < 0) {
												break matchCheck;
											}
											expected = pointMapY;
										}
										if (value != expected) {
											break unitCheck;
										}
										value = u;
									}
									match = value;
									if (currentDivineX >= 0) {
										break;
									}
								}
								u++;
							} while (currentMonsterX < 0);
							i = match;
						}
						selectedActorIndex = i;
					}
					int none = -1;
					resolved: {
						if (currentDivineX >= 0) {
							if (selectedActorIndex == none) {
								// No unit on the selected tile: the mode and hero action are reset
								// before dispatching.
								mode = -1;
								GameMidlet.hero.action = 0;
								GameMidlet.hero.state2 = 0;
								this.dispatchPending((short) dispatchA, dispatchB);
								return;
							}
							selectedActorIndex = currentMode;
							if (currentMonsterX >= 0) {
								break resolved;
							}
							none = -1;
						}
						modeDone: {
							if (selectedActorIndex == none) {
								CountdownPainter unit = (CountdownPainter) units.elementAt(i);
								selectedActorIndex = mode;
								if (currentDivineY < 0) {
									break resolved;
								}
								switch (selectedActorIndex) {
								case 0:
									this.setUnitState(unit, 1);
									unit.markerId = 0;
									// Row-major index: targetId is the row and ownerId the column.
									Board.tileStates[unit.targetId * Board.mapWidth + unit.ownerId] = unit.stage;
									selectedActorIndex = unit.sourceId;
									if (currentMonsterX < 0) {
										// A release is sent only for a unit with a source;
										// sourceId is then cleared to -1.
										if (selectedActorIndex != -1) {
											Actions.getInstance().sendRelease(releaseA, (char) releaseB, activeSide,
													(short) releaseC, i, -1);
										}
										unit.sourceId = -1;
										selectedActorIndex = Display2.dialogPending ? 1 : 0;
									}
									if (currentDivineY > 0) {
										if (selectedActorIndex != 0) {
											new MessageDialog();
											MessageDialog.openNextDialog();
											if (currentMonsterX > 0) {
												break;
											}
										}
										break modeDone;
									}
									break resolved;
								case 1:
									break;
								default:
									break modeDone;
								}
								this.setUnitState(unit, 4);
								unit.active = false;
								Board.tileStates[unit.targetId * Board.mapWidth + unit.ownerId] = unit.stage;
								Actions.getInstance().sendAttack(attackA, attackB, (char) attackC, activeSide, i, 100);
							}
						}
						// After acting, the selection is cleared so the next event starts fresh.
						currentMode = -1;
						this.selectedTile = null;
						selectedActorIndex = -1;
					}
					mode = (byte) selectedActorIndex;
					GameMidlet.hero.state2 = 0;
					GameMidlet.hero.action = 0;
					this.dispatchPending((short) dispatchA, dispatchB);
					return;
				}
				element = Board.sprites.elementAt(i);
			}
			// 移除标记物（kind == -2）
			int kind = ((MapObject) element).kind;
			removal: {
				if (currentDivineX >= 0) {
					if (kind != -2) {
						break removal;
					}
					Board.sprites.removeElementAt(i);
					kind = i;
				}
				if (kind > 0) {
					i--;
				}
			}
			i++;
		}
	}

	/**
	 * Runs at most one queued child command per call, oldest first. A ready action takes
	 * precedence over the queue. With nothing queued, the view re-centres only when dirty.
	 */
	private void dispatchPending(short currentDivineY, long currentMonsterX) {
		// 由参数拆出后续调用所需的各段值
		long key = (long) currentDivineY << 48 | currentMonsterX << 16 >>> 16;
		// currentDivineY sits in bits 48–63 and the low 48 bits of currentMonsterX below it.
		long commandKey = key ^ 0x429ee366d7eL;
		int commandA = (int) (commandKey >>> 48);
		int commandB = (int) (commandKey << 16 >>> 48);
		int commandC = (int) (commandKey << 32 >>> 32);
		long actionKey = key ^ 0x69f444ecf9c7L;
		int actionA = (int) (actionKey >>> 48);
		int actionB = (int) (actionKey << 16 >>> 32);
		int actionC = (int) (actionKey << 48 >>> 48);
		if (actionReady) {
			this.dispatchAction(10, -1, (short) actionA, actionB, (char) actionC);
			return;
		}

		int size = this.children.size();
		if (currentDivineY >= 0) {
			if (size > 0) {
				Screen2 node = (Screen2) children.elementAt(0);
				node.execute((char) commandA, (short) commandB, commandC);
				// 指令派发完毕，移除首个节点
				children.removeElement(node);
				return;
			}
			if (currentDivineY < 0) {
				this.centerOnSelection();
				return;
			}
			size = dirty ? 1 : 0;
		}
		if (size == 0) {
			return;
		}
		this.centerOnSelection();
	}

	/**
	 * Picks what the hero can interact with: the tile 23 px ahead in the facing direction, on the
	 * hero's row. Does nothing in scene 25.
	 */
	private void resetSelection() {
		if (Board.sceneId != 25) {
			int x;

			if (GameMidlet.hero.facing == Actor.leftFacing) {
				x = GameMidlet.hero.x - 23;
			} else {
				x = GameMidlet.hero.x + 23;
			}
			int newTargetCol = x / Board.tileSize;
			int newTargetRow = GameMidlet.hero.y
					/ Board.tileSize;

			short value = Board.tileTypes[newTargetRow
					* Board.mapWidth + newTargetCol];

			int currentTargetTutoIndex = this.findTileIndex(newTargetCol, newTargetRow);

			// Tile type 51 within the unit range becomes the cursor target; modes 0 and 1 show no
			// panel.
			if (value == 51 && currentTargetTutoIndex <= units.size()) {

				BattleField.cursor.x = newTargetCol;
				BattleField.cursor.y = newTargetRow;
				if ((mode == 0) || (mode == 1)) {
					this.activeItem = null;

				} else {
					this.activeItem = panel;
				}

			} else {
				if (this.activeItem == panel || this.activeItem == effectPlayer) {

					this.activeItem = null;
				}
				// -1,-1 marks no cursor target.
				BattleField.cursor.x = -1;
				BattleField.cursor.y = -1;

				if (Board.activeEvent == null) {
					int counterX = Board.tileIndexAt(GameMidlet.hero.x + 12,
							GameMidlet.hero.y);
					int counterY = Board.tileIndexAt(GameMidlet.hero.x,
							GameMidlet.hero.y + 12);
					boolean hasCounter = false;
					// The tile 12 px to the right counts only with facing 0; the tile 12 px below
					// counts for any facing. Either one shows effectPlayer and ends here.
					if (Board.tileStates[counterX] == 100
							&& GameMidlet.hero.facing == 0
							|| Board.tileStates[counterY] == 14) {
						this.activeItem = effectPlayer;
						hasCounter = true;
					} else {
						this.activeItem = null;
					}
					if (hasCounter) {
						return;
					}
				}

				// During an event with nothing else chosen, attackHighlight is shown and the hint
				// defaults to the event hint.
				if (Board.activeEvent != null && this.activeItem == null) {
					if (hint == null) {
						hint = Board.eventHint;
					}

					this.activeItem = attackHighlight;
				}

				if (Board.activeEvent == null) {
					hint = null;
				}

				// Without an event, the hint and any attackHighlight are cleared.
				if (Board.activeEvent == null && this.activeItem == attackHighlight) {

					this.activeItem = null;

				}
			}

		}
	}

}

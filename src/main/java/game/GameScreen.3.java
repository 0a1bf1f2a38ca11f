package game;

import game.main.GameMidlet;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Screen implements MessageListener {

	public static byte mode;
	public TextLabel fallbackTarget;
	private TextLabel defaultTarget;
	public static Unit2 player;
	public static Vector effects;
	public static boolean active;
	public static int status;
	private byte dirty3 = 0;
	private byte lastPhase = -1;
	private Vector children = new Vector();
	private int depth;

	private int defaultTimer = 60;

	public static short[] table;
	public static int focusId;
	public static int targetId;

	static Vector cache;

	/**
	 * The seed packs seedHigh into bits 32 to 63, the low 16 bits of seedMid into bits 16 to 31
	 * and the low 16 bits of seedLow into bits 0 to 15. For example, 1, 2 and 3 give
	 * 0x0000000100020003. Each callee's key is this seed XORed with its own constant and re-split
	 * in that callee's order.
	 */
	public final void tick(int seedHigh, short seedMid, short seedLow) {
		// the packed arguments are split into the keys handed on to other calls
		long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
		long eventKey = seed ^ 0x313c5d53cbc0L;
		int eventKeyHigh = (int) (eventKey >>> 48);
		int eventKeyMid = (int) (eventKey << 16 >>> 48);
		int eventKeyLow = (int) (eventKey << 32 >>> 32);
		long effectKey = seed ^ 0x46fe5e0f8f03L;
		int effectKeyHigh = (int) (effectKey >>> 32);
		int effectKeyMid = (int) (effectKey << 32 >>> 48);
		int effectKeyLow = (int) (effectKey << 48 >>> 48);
		long sceneKey = seed ^ 0x71a5de3d8505L;
		Game.scene.update((short) (int) (sceneKey >>> 48), (char) (int) (sceneKey << 16 >>> 48),
						(int) (sceneKey << 32 >>> 32));
		GameObject current;
		nameLabelDone: {
			if (Game.overlayMode == 0) {
				current = World.currentObject;
				if (seedLow > 0) {
					if (current != null) {
						GameObject focus = player;
						hintDone: {
							if (seedHigh >= 0) {
								if (focus == null) {
									hintLabel = null;
									break hintDone;
								}
								focus = World.currentObject;
							}
							// The default hint appears when a player exists, the current object is
							// not on layer 5 and the player's id exceeds 2,000,000,000. Every
							// other case clears it.
							int value = focus.layer;
							int limit = 5;
							if (seedHigh >= 0) {
								if (value == limit) {
									hintLabel = null;
									break hintDone;
								}
								value = player.id;
								limit = 2000000000;
							}
							if (value > limit) {
								hintLabel = defaultTarget;
								if (seedMid > 0) {
									hintLabel = null;
								}
							} else {
								hintLabel = null;
							}
						}
						captionLabel = World.unitNameLabel;
						current = World.currentObject;
						if (seedMid < 0) {
							// Only layer-0 objects are read as Unit2 here. Titles longer than 8
							// characters are cut to 8 and given a fixed suffix.
							if (current.layer == 0) {
								captionLabel.text = ((Unit2) World.currentObject).title;
								TextLabel label = captionLabel;
								if (seedLow > 0) {
									if (label.text.length() <= 8) {
										current = World.currentObject;
										break nameLabelDone;
									}
									label = captionLabel;
								}
								label.text = new StringBuffer(String.valueOf(captionLabel.text.substring(0, 8)))
												.append(decodeString(-602528790 + -(char) -1060, 602528790 + (char) -6994, (int) seed))
												.toString();
								current = World.currentObject;
							} else {
								current = World.currentObject;
							}
						}
					} else {
						current = World.currentObject;
					}
				}
			} else {
				current = World.currentObject;
			}
		}

		// With nothing selected, the caption is cleared only if it still shows the unit name
		// label, so any other caption stays.
		if (current == null) {
			Panel panel = this;
			if (seedLow >= 0) {
				if (panel.captionLabel == World.unitNameLabel) {
					captionLabel = null;
					panel = this;
					panel.hintLabel = null;
				}
			} else {
				panel.hintLabel = null;
			}
		}

		// dirty3 is the meeting sequence: 0 idle, 2 greeted, 3 placed, 4 joined, 5 waiting to
		// leave, 6 done. Each step runs only when the previous one set dirty3.
		int state = active ? 1 : 0;
		GameScreen screen;
		phaseDone: {
			int expected;
			phaseFive: {
				phaseFiveCheck: {
					if (seedHigh > 0) {
						if (state != 0) {
							state = dirty3;
							expected = 1;
							greetDone: {
								if (seedMid <= 0) {
									if (state == expected) {
										// The greeting starts only while Game.linkState is -1.
										state = Game.linkState;
										expected = -1;
										if (seedHigh > 0) {
											if (state == expected) {
												PrintStream out = System.out;
												new StringBuffer(decodeString(-602528790 + -(char) -1056,
																-602528790 + -(char) -3066, (int) seed)).append(dirty3);
												dirty3 = 2;
												Actor2 host = World.getUnit(-100);
												Actor2 first = World.getUnit(focusId);
												Actor2 second = World.getUnit(targetId);
												Actor2 checked = first;
												if (seedHigh >= 0) {
													// A missing focus or target unit aborts the sequence
													// through resetState rather than continuing with a
													// null unit.
													if (checked == null) {
														resetState();
														state = dirty3;
														expected = 2;
														break greetDone;
													}
													checked = second;
												}
												if (seedMid <= 0) {
													if (checked == null) {
														resetState();
														state = dirty3;
														expected = 2;
														break greetDone;
													}
													Camera.getInstance().target = host;
													PrintStream out1 = System.out;
													checked = host;
												}
												checked.say(150,
																new StringBuffer(String.valueOf(Strings.meetLines[0])).append(first.title)
																.append(Strings.meetLines[1]).append(second.title).append(Strings.meetLines[2]).toString(),
																(byte) 1);
												if (seedHigh < 0) {
													resetState();
												}
												state = dirty3;
												expected = 2;
											} else {
												state = dirty3;
												expected = 2;
											}
										}
									} else {
										state = dirty3;
										expected = 2;
									}
								}
							}
							joinDone: {
								if (seedMid < 0) {
									if (state == expected) {
										// Placement runs only on frames where frameCount % 4 is 2
										// and the host, unit -100, has no speech bubble showing.
										state = Game.frameCount % 4;
										expected = 2;
										if (seedMid < 0) {
											if (state == expected) {
												state = -100;
												if (seedHigh <= 0) {
													expected = 3;
												} else {
													if (World.getUnit(state).bubble == null) {
														dirty3 = 3;
														Unit2 first = World.getUnit(focusId);
														Unit2 second = World.getUnit(targetId);
														Unit2 checked = first;
														if (seedHigh > 0) {
															if (checked == null) {
																resetState();
																state = dirty3;
																expected = 3;
																break joinDone;
															}
															checked = second;
														}
														if (seedLow >= 0) {
															if (checked == null) {
																resetState();
																state = dirty3;
																expected = 3;
																break joinDone;
															}
															// The pair stand side by side one tile apart. With a
															// 16-pixel tile, the target is at 400 and the focus
															// at 384.
															second.position = 26 * World.tileSize - World.tileSize;
															second.state2 = -5;
															first.position = 26 * World.tileSize - (World.tileSize << 1);
															checked = first;
														}
														checked.state2 = -5;
														Camera.getInstance().target = first;
														if (seedMid >= 0) {
															resetState();
														}
														state = dirty3;
													} else {
														state = dirty3;
													}
													expected = 3;
												}
											} else {
												state = dirty3;
												expected = 3;
											}
										}
									} else {
										state = dirty3;
										expected = 3;
									}
								}
							}
							if (seedHigh > 0) {
								submitDone: {
									if (state == expected) {
										Unit2 first = World.getUnit(focusId);
										state = targetId;
										if (seedMid < 0) {
											Unit2 second = World.getUnit(state);
											if (first != null) {
												Unit2 checked = second;
												if (seedHigh > 0) {
													if (checked == null) {
														state = dirty3;
														break submitDone;
													}
													checked = first;
												}
												// state2 was set to -5 at placement. The join lines
												// wait until both units have brought it back to 0.
												state = checked.state2;
												if (seedMid <= 0) {
													if (state == 0) {
														state = second.state2;
														if (seedLow > 0) {
															if (state == 0) {
																dirty3 = 4;
																Actor2 host = World.getUnit(-100);
																Camera.getInstance().target = host;
																host.say(200,
																				new StringBuffer(String.valueOf(Strings.joinLines[0]))
																				.append(first.title).append(Strings.meetLines[1]).append(second.title)
																				.toString(), (byte) 1);
																host.say(200, Strings.joinLines[1], (byte) 1);
																host.say(150, Strings.joinLines[2], (byte) 1);
																host.say(100, Strings.joinLines[3], (byte) 1);
															}
															state = dirty3;
														}
													} else {
														state = dirty3;
													}
												}
											} else {
												state = dirty3;
											}
										}
									} else {
										state = dirty3;
									}
								}
								expected = 4;
							}
							if (seedHigh < 0) {
								break phaseFive;
							}
							if (state == expected) {
								Actor2 first = World.getUnit(focusId);
								Actor2 second = World.getUnit(targetId);
								first.action = 4;
								second.action = 4;
								state = -100;
								if (seedLow < 0) {
									break phaseFiveCheck;
								}
								Actor2 host;
								if ((host = World.getUnit(state)).bubble == null) {
									// Phase 5 begins once the host is silent, with no bubble and
									// an empty say queue. Only the client whose local player is
									// the focus posts event 101.
									state = host.queue.size();
									if (seedMid > 0) {
										break phaseFiveCheck;
									}
									if (state == 0) {
										if (focusId == GameMidlet.localPlayer.id) {
											EventQueue.getInstance().post(targetId, (char) eventKeyHigh, 101, (char) eventKeyMid, eventKeyLow);
										}
										// lastPhase is a frame counter: -1 means stopped, and 0
										// starts it counting up once per tick.
										lastPhase = 0;
										dirty3 = 5;
									}
								}
							}
						}
						screen = this;
						if (seedMid >= 0) {
							break phaseDone;
						}
						state = screen.dirty3;
					}
				}
				expected = 5;
			}
			if (state == expected) {
				screen = this;
				if (seedLow >= 0) {
					if (screen.lastPhase >= 0) {
						lastPhase++;
						screen = this;
						if (seedHigh >= 0) {
							if (screen.lastPhase > 20) {
								int value = lastPhase;
								int limit = 21;
								leaveDone: {
									if (seedMid <= 0) {
										// At tick 21 after phase 5 the leave effect spawns and the
										// camera returns to the local player, once, since
										// lastPhase keeps rising.
										if (value == limit) {
											SpriteEffect effect = new SpriteEffect(effectKeyHigh, effectKeyMid, (short) effectKeyLow, 2, 0);
											Game.sprites.addElement(effect);
											Camera.getInstance().target = GameMidlet.localPlayer;
											GameMidlet.localPlayer.action = 4;
										}
										value = GameMidlet.localPlayer.id;
										if (seedHigh < 0) {
											break leaveDone;
										}
										limit = focusId;
									}
									// A client that is not the focus stops counting here and takes
									// no further part in the sequence.
									if (value != limit) {
										active = false;
										lastPhase = -1;
									}
									value = GameMidlet.localPlayer.state2;
								}
								if (seedLow > 0) {
									// The focus client waits until its own state2 returns to 0
									// before finishing with phase 6 and event 102.
									if (value != 0) {
										screen = this;
										break phaseDone;
									}
									value = GameMidlet.localPlayer.id;
								}
								if (seedMid <= 0) {
									if (value != focusId) {
										screen = this;
										break phaseDone;
									}
									active = false;
									value = focusId;
								}
								Actor2 first = World.getUnit(value);
								Actor2 second = World.getUnit(targetId);
								if (seedHigh > 0) {
									if (first != null) {
										Actor2 checked = second;
										if (seedHigh > 0) {
											if (checked != null) {
												first.action = 4;
												checked = second;
												checked.action = 4;
											}
										} else {
											checked.action = 4;
										}
									}
									dirty3 = 6;
									lastPhase = -1;
								}
								EventQueue.getInstance().post(targetId, (char) eventKeyHigh, 102, (char) eventKeyMid, eventKeyLow);
								screen = this;
							} else {
								screen = this;
							}
						}
					} else {
						screen = this;
					}
				}
			} else {
				screen = this;
			}
		}

		hintSet: {
			Dialog dialog;
			if (screen.hintLabel == null && Game.overlayMode == 0) {
				dialog = Game.dialog;
				if (seedMid < 0) {
					if (dialog == null) {
						hintLabel = fallbackTarget;
						if (seedMid < 0) {
							break hintSet;
						}
					}
					dialog = Game.dialog;
				}
			} else {
				dialog = Game.dialog;
			}
			if (dialog != null) {
				hintLabel = null;
			}
		}

		// The bound is re-read on every pass, so tasks added to effects during an update are
		// updated in the same tick.
		int size = effects.size();
		if (seedLow >= 0) {
			if (size > 0) {
				int index = 0;
				int checkBound;
				if (seedLow <= 0) {
					checkBound = 0;
				} else {
					checkBound = 1;
				}
				while (true) {
					if (checkBound != 0) {
						if (index >= effects.size()) {
							break;
						}
						checkBound = 0;
					} else {
						((Task) effects.elementAt(index)).update();
						index++;
						checkBound = 1;
					}
				}
			}
			// depth counts down the ticks left for the head message. The head is removed when it
			// reaches 0, and the next message gets defaultTimer (60) ticks.
			size = depth;
		}
		if (seedHigh > 0) {
			if (size <= 0) {
				return;
			}
			depth--;
			size = depth;
		}
		if (seedLow >= 0) {
			if (size != 0) {
				return;
			}
			size = children.size();
		}
		GameScreen self;
		if (seedHigh >= 0) {
			if (size > 0) {
				children.removeElementAt(0);
			}
			self = this;
			if (seedHigh < 0) {
				self.depth = self.defaultTimer;
				return;
			}
			size = self.children.size();
		}
		if (size <= 0) {
			return;
		}
		self = this;
		self.depth = self.defaultTimer;
	}

	/**
	 * Ends the sequence and sets action 4 on every layer-0 object. Objects on layer 0 must be
	 * Unit2, or the cast fails.
	 */
	private void resetState() {
		active = false;
		dirty3 = 0;
		for (int index = 0; index < World.objects.size(); index++) {
			GameObject object;
			if ((object = (GameObject) World.objects.elementAt(index)).layer == 0) {
				((Unit2) object).action = 4;
			}
		}
	}

	public final void refresh(int seedHigh, short seedMid, short seedLow) {
		long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
		long superKey = seed ^ 0L;
		int superKeyHigh = (int) (superKey >>> 32);
		int superKeyMid = (int) (superKey << 32 >>> 48);
		int superKeyLow = (int) (superKey << 48 >>> 48);
		long soundKey = seed ^ 0x3bae014ed7acL;
		int soundKeyHigh = (int) (soundKey >>> 32);
		int soundKeyMid = (int) (soundKey << 32 >>> 48);
		int soundKeyLow = (int) (soundKey << 48 >>> 48);
		// Clearing tapPending makes each tap produce one sound, not one per refresh.
		if (Game.tapPending) {
			boolean inside = Game.pointerInside(0, 0, Game.screenWidth, 0);
			if (seedMid > 0) {
				if (inside) {
					inside = false;
					Game.tapPending = inside;
					SoundPlayer.getInstance().onTap(GameMidlet.localPlayer.id, soundKeyHigh, soundKeyMid, (char) soundKeyLow);
				}
			} else {
				Game.tapPending = inside;
				SoundPlayer.getInstance().onTap(GameMidlet.localPlayer.id, soundKeyHigh, soundKeyMid, (char) soundKeyLow);
			}
		}

		// While a dialog is open the base panel is not refreshed, so it does not act on input
		// meant for the dialog.
		if (Game.dialog == null || !Dialog.open) {
			super.refresh(superKeyHigh, (short) superKeyMid, (short) superKeyLow);
		}

		Game.scene.refresh();
		GameMidlet.localPlayer.refresh();
	}

	public final void paint(Graphics graphics, int seedHigh, short seedMid, int seedLow) {
		long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
		long messageKey = seed ^ 0x7a00ac456a6L;
		int messageKeyHigh = (int) (messageKey >>> 48);
		int messageKeyMid = (int) (messageKey << 16 >>> 48);
		int messageKeyLow = (int) (messageKey << 32 >>> 32);
		long superKey = seed ^ 0L;
		int superKeyHigh = (int) (superKey >>> 32);
		int superKeyMid = (int) (superKey << 32 >>> 48);
		int superKeyLow = (int) (superKey << 48 >>> 48);

		// Paint order sets the layering: scene and messages first, then the base panel, then the
		// overlay on top of everything.
		paintMessages((char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, graphics);

		if (Game.dialog == null || !Dialog.open) {
			super.paint(graphics, superKeyHigh, (short) superKeyMid, superKeyLow);
		}

		Game.paintOverlay(graphics);
	}

	public final void paintMessages(char seedHigh, char seedMid, int seedLow, Graphics graphics) {
		long sceneKey = ((long) seedHigh << 48 | (long) seedMid << 48 >>> 16 | (long) seedLow << 32 >>> 32) ^ 0x3d52e314d5bcL;
		int sceneKeyHigh = (int) (sceneKey >>> 48);
		long sceneKeyRest = sceneKey << 16 >>> 16;

		Game.resetClip(graphics);

		Game.scene.paint(graphics);
		if (effects.size() > 0) {
			int index = 0;
			int checkBound;
			if (seedLow <= 0) {
				checkBound = 0;
			} else {
				checkBound = 1;
			}
			while (true) {
				if (checkBound != 0) {
					if (index >= effects.size()) {
						break;
					}
					checkBound = 0;
				} else {
					((Task) effects.elementAt(index)).render(graphics);
					index++;
					checkBound = 1;
				}
			}
		}

		// The scene's top layer is drawn after the effects so it covers them.
		Game.scene.paintTop(graphics, (char) sceneKeyHigh, sceneKeyRest);

		Game.resetClip(graphics);

		if (seedLow >= 0) {
			if (children.size() != 0) {
				String msg = (String) children.elementAt(0);

				// elapsed is ticks since the head message appeared, capped at 10 halvings. With a
				// 240-pixel screen, after 3 ticks the offset is 30 (text at x = 45). From tick 8
				// on, 240 >> 8 is 0, so the text rests at x = 15.
				int elapsed = defaultTimer - depth;
				int steps = elapsed;
				if (seedMid > '\0') {
					if (elapsed > 10) {
						steps = 10;
					}
					elapsed = Game.screenWidth;
				}
				// the message slides in: its offset halves once per elapsed step
				int offset = elapsed;
				int step = 0;
				int checkBound;
				if (seedMid < '\0') {
					checkBound = 0;
				} else {
					checkBound = 1;
				}
				while (true) {
					if (checkBound != 0) {
						if (step >= steps) {
							Game.font.draw(graphics, msg, offset + 15, 2, 0);
							break;
						}
						checkBound = 0;
					} else {
						offset >>= 1;
						step++;
						checkBound = 1;
					}
				}
			}
			Game.resetClip(graphics);
		}
	}

	public final void handleEvent(int type, char seedHigh, int argument, int seedMid, int seedLow) {
		long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
		long menuKey = seed ^ 0x3daa0349c0d6L;
		int menuKeyHigh = (int) (menuKey >>> 32);
		int menuKeyMid = (int) (menuKey << 32 >>> 48);
		int menuKeyLow = (int) (menuKey << 48 >>> 48);
		long unitKey = seed ^ 0x49ae370b449aL;
		int unitKeyHigh = (int) (unitKey >>> 32);
		int unitKeyMid = (int) (unitKey << 32 >>> 48);
		int unitKeyLow = (int) (unitKey << 48 >>> 48);
		long soundKey = seed ^ 0x2517c1f0acd6L;
		int soundKeyHigh = (int) (soundKey >>> 32);
		int soundKeyMid = (int) (soundKey << 32 >>> 48);
		int soundKeyLow = (int) (soundKey << 48 >>> 48);
		switch (type) {
			case 0:
				buildUnitMenu(unitKeyHigh, (short) unitKeyMid, unitKeyLow);
				return;

			case 2:
				SoundPlayer.getInstance().onUnitEvent(soundKeyHigh, (char) soundKeyMid, (char) soundKeyLow, player.id);
				return;

			case 52:
				// Event 52 closes the menu only from the main screen and only when nothing is
				// selected (selection -1).
				if (Game.currentScreen == Registry.mainScreen && World.selection == -1) {
					Game.closeMenu();
					SoundPlayer.getInstance().onMenuEvent(menuKeyHigh, (short) menuKeyMid, 8, (short) menuKeyLow);
				}
				break;

			default:
				break;
		}
	}
}

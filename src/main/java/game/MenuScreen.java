package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Screen {
	
	public static MenuScreen instance;
	public int groupIndex;
	private Image cursorImage;
	private boolean expanded;
	private int stringIndex;
	public int subIndex;
	private static int scrollPos;
	private static int scrollOffset;
	private static int scrollRemainder;
	private static int scrollDelta;
	private static int maxScroll;
	private static int viewHeight;
	private static int viewX;
	private static int viewY;
	private long lastTapTime;
	
	private int flingVelocity;
	private boolean dragging;
	private int dragStartScroll;

	private long frameCounter;
	private long holdStartFrame;
	private int lastSelection;
	private static String[] stringTable;
	private static String[] stringCache;
	
	public static MenuScreen getInstance(int keyHigh, char keyMid, short keyLow) {
		long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x2fdb400336c0L;
		int ctorKey = (int) (packed >>> 32);
		int ctorKeyMid = (int) (packed << 32 >>> 48);
		int ctorKeyLow = (int) (packed << 48 >>> 48);
		if(MenuScreen.instance == null) {
			return MenuScreen.instance = new MenuScreen(ctorKey, (char) ctorKeyMid, (short) ctorKeyLow);
		}
		return MenuScreen.instance;
	}
	
	public final void enter(char keyHigh, short keyMid, int keyLow) {
		long packed = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0L;
		super.enter((char) (int) (packed >>> 48), (short) (int) (packed << 16 >>> 48), (int) (packed << 32 >>> 32));
		this.computeLayout();
		this.stringIndex = 0;
		if(leftCommand == null) {
			this.initCaches();
		}
		this.clampScroll();
	}
	
	public MenuScreen(int keyHigh, char keyMid, short keyLow) {
		super();
		long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long imagePacked = packed ^ 0x4a3e3cdde30dL;
		int imageKey = (int) (imagePacked >>> 32);
		int imageKeyMid = (int) (imagePacked << 32 >>> 48);
		int imageKeyLow = (int) (imagePacked << 48 >>> 48);
		long initPacked = packed ^ 0x1d611ff219a8L;
		int initKey = (int) (initPacked >>> 32);
		int initKeyLow = (int) (initPacked << 32 >>> 32);
		this.expanded = false;
		this.stringIndex = 0;
		ResourceFile.open(StringTable2.resourceFile);
		this.cursorImage = ResourceFile.loadImage(imageKey, (char) imageKeyMid, (short) imageKeyLow, decrypt(1042792920 + (char) -32010, 1042792920 + 16758, (int) packed));
		ResourceFile.disposeInstance();
		this.initCaches();
		MathUtil.init(initKey, initKeyLow);
	}
	
	public final void handleAction(int cmd, char keyChar, int arg1, int arg2, int arg3) {
		long packed = (long) keyChar << 48 | (long) arg2 << 32 >>> 16 | (long) arg3 << 48 >>> 48;
		long openPacked = packed ^ 0x78566e33b569L;
		int openKey = (int) (openPacked >>> 48);
		int openKeyMid = (int) (openPacked << 16 >>> 32);
		int openKeyLow = (int) (openPacked << 48 >>> 48);
		long enterPacked = packed ^ 0x12fc34bf4133L;
		int enterKey = (int) (enterPacked >>> 48);
		int enterKeyMid = (int) (enterPacked << 16 >>> 48);
		int enterKeyLow = (int) (enterPacked << 32 >>> 32);
		long statePacked = packed ^ 0x1deba3ce2091L;
		int stateKey = (int) (statePacked >>> 32);
		int stateKeyMid = (int) (statePacked << 32 >>> 48);
		int stateKeyLow = (int) (statePacked << 48 >>> 48);
		long messagePacked = packed ^ 0x6bdc07f5c9cfL;
		int messageKey = (int) (messagePacked >>> 32);
		int messageKeyMid = (int) (messagePacked << 32 >>> 48);
		int messageKeyLow = (int) (messagePacked << 48 >>> 48);
		long alertPacked = packed ^ 0x46abc33da0deL;
		int alertKey = (int) (alertPacked >>> 32);
		long alertKeyLow = alertPacked << 32 >>> 32;
		long storePacked = packed ^ 0x6d8df32385ceL;
		int storeKey = (int) (storePacked >>> 48);
		int storeKeyMid = (int) (storePacked << 16 >>> 48);
		int storeKeyLow = (int) (storePacked << 32 >>> 32);
		switch(cmd) {
		case 0:
			{
				int state = this.expanded ? 1 : 0;
				MenuScreen screen;
				pick: {
					if(keyChar >= '\0') {
						if(state != 0) {
							state = this.subIndex;
							if(arg2 < 0) {
								break pick;
							}
							if(state > 0) {
								Display2.showMessage(messageKey, messageKeyMid, (short) messageKeyLow, StringTable2.selectMessage);
								LoginScreen.getInstance((short) storeKey, (short) storeKeyMid, storeKeyLow).lastTime = System.currentTimeMillis();
								LoginScreen.getInstance((short) storeKey, (short) storeKeyMid, storeKeyLow).login((char) openKey, openKeyMid, openKeyLow);
								return;
							}
						}
						screen = this;
						if(keyChar < '\0') {
							screen.expanded = false;
							return;
						}
						state = screen.expanded ? 1 : 0;
					}
				}
				if(state == 0) {
					this.expanded = true;
					this.computeLayout();
					this.subIndex = 1 + MathUtil.random(GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length - 1);
					this.clampScroll();
					return;
				}
				screen = this;
				screen.expanded = false;
				return;
			}
		case 1:
			{
				MenuScreen screen = this;
				String groupData;
				do {
					Display2.showMessage(messageKey, messageKeyMid, (short) messageKeyLow, StringTable2.loadingMessage);
					String data;
					if(screen.stringIndex >= GameMidlet.menuData[Options.getInstance().values[4]].length) {
						data = StringTable2.noDataMessage;
						if(keyChar >= '\0') {
							Display2.showMessage(data, alertKey, alertKeyLow);
							screen.stringIndex = 0;
							return;
						}
					} else {
						data = GameMidlet.DucHuy(GameMidlet.menuData[Options.getInstance().values[4]][screen.stringIndex]);
					}
					groupData = data;
					if(data != null) {
						break;
					}
					screen.stringIndex++;
				} while(keyChar >= '\0');
				
				String[] groups = Display2.font.split(groupData, "");
				GameMidlet.menuValues[Options.getInstance().values[4]] = new int[groups.length - 1][];
				GameMidlet.menuCommands[Options.getInstance().values[4]] = new String[groups.length - 1][];
				GameMidlet.menuTexts[Options.getInstance().values[4]] = new String[groups.length - 1][];
				int g = 1;
				int checkGroup;
				if(keyChar < '\0') {
					checkGroup = 0;
				} else {
					checkGroup = 1;
				}
				while(true) {
					if(checkGroup != 0) {
						if(g >= groups.length) {
							GameDataStore.saveStrings(stateKey, stateKeyMid, (short) stateKeyLow);
							Display2.flush();
							screen.computeLayout();
							return;
						}
						checkGroup = 0;
						continue;
					}
					String[] inner = Display2.font.split(groups[g], "\n");
					GameMidlet.menuTexts[Options.getInstance().values[4]][g - 1] = new String[inner.length - 1];
					GameMidlet.menuCommands[Options.getInstance().values[4]][g - 1] = new String[inner.length - 2];
					GameMidlet.menuValues[Options.getInstance().values[4]][g - 1] = new int[inner.length - 2];
					GameMidlet.menuTexts[Options.getInstance().values[4]][g - 1][0] = inner[0];
					int k = 1;
					int checkLine;
					if(arg3 < 0) {
						checkLine = 0;
					} else {
						checkLine = 1;
					}
					while(true) {
						if(checkLine != 0) {
							if(k >= inner.length - 1) {
								g++;
								checkGroup = 1;
								break;
							}
							checkLine = 0;
							continue;
						}
						String[] parsed = Display2.font.split(inner[k], "");
						GameMidlet.menuTexts[Options.getInstance().values[4]][g - 1][k] = parsed[0];
						GameMidlet.menuCommands[Options.getInstance().values[4]][g - 1][k - 1] = parsed[1];
						// drop the trailing character before parsing the number
						parsed[2] = parsed[2].substring(0, parsed[2].length() - 1);
						GameMidlet.menuValues[Options.getInstance().values[4]][g - 1][k - 1] = Integer.parseInt(parsed[2]);
						k++;
						checkLine = 1;
					}
				}
			}
		case 2:
			this.expanded = false;
			this.groupIndex = 0;
			this.subIndex = 0;
			LoginScreen.getInstance((short) storeKey, (short) storeKeyMid, storeKeyLow).enter((char) enterKey, (short) enterKeyMid, enterKeyLow);
			break;
		default:
			break;
		}
	}
	
	public final void initCaches() {
		if(StringTable2.leftCommand == null) return;
		if(Display2.inputMode == 0) leftCommand = new Widget2(StringTable2.leftCommand, 0);
		if(GameMidlet.softKeyMode == 0) rightCommand = new Widget2(StringTable2.rightCommand, 1);
		centerCommand = new Widget2(StringTable2.centerCommand, 2);
	}
	
	public final void computeLayout() {
		if(Display2.inputMode > 0) dirty = true;
		int width = 176;
		if(176 > Display2.screenWidth) {
			width = Display2.screenWidth;
		}
		Colors.getInstance().setup(StringTable2.menuTitle, width * Scale.factor, Scale.rowHeight * 6, 1);
		viewX = Colors.getInstance().x + 4;
		viewY = Colors.top + Colors.headerHeight + Scale.margin;
		viewHeight = Colors.getInstance().height - (Colors.headerHeight + (Scale.margin << 1));
		maxScroll = GameMidlet.menuTexts[Options.getInstance().values[4]].length * Scale.rowHeight + (this.expanded ? (GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length * Scale.rowHeight) : 0) - viewHeight;
		scrollPos = 0;
		scrollOffset = 0;
	    if(maxScroll < 0) {
	        maxScroll = 0;
	    }
	}
	
	public final void tick(int keyHigh, short keyMid, short keyLow) {
		long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x71a5de3d8505L;
		int backdropKey = (int) (packed >>> 48);
		int backdropKeyMid = (int) (packed << 16 >>> 48);
		int backdropKeyLow = (int) (packed << 32 >>> 32);
		int current;
		int target;
		settle: {
			if(this.flingVelocity != 0) {
				int value = scrollOffset;
				check: {
					if(keyLow >= 0) {
						if(value >= 0) {
							value = scrollOffset;
							if(keyMid > 0) {
								break check;
							}
							if(value <= maxScroll) {
								value = scrollOffset;
								break check;
							}
						}
						this.flingVelocity -= this.flingVelocity / 4;
						scrollOffset += this.flingVelocity / 20;
						value = this.flingVelocity / 10;
					}
					if(keyLow >= 0) {
						if(value <= 1) {
							this.flingVelocity = 0;
						}
						value = scrollOffset;
					}
				}
				int numerator;
				int divisor;
				divide: {
					bounds: {
						if(keyLow > 0) {
							if(value < 0) {
								numerator = scrollOffset;
								divisor = -viewHeight / 2;
								if(keyMid >= 0) {
									break divide;
								}
								if(numerator >= divisor) {
									break bounds;
								}
								scrollOffset = -viewHeight / 2;
								scrollPos = 0;
								this.flingVelocity = 0;
								if(keyHigh >= 0) {
									break bounds;
								}
							}
							value = scrollOffset;
						}
						int limit = maxScroll;
						if(keyLow >= 0) {
							if(value > limit) {
								numerator = scrollOffset;
								divisor = maxScroll + viewHeight / 2;
								if(keyMid > 0) {
									break divide;
								}
								if(numerator > divisor) {
									scrollOffset = maxScroll + viewHeight / 2;
									scrollPos = maxScroll;
									this.flingVelocity = 0;
									if(keyHigh <= 0) {
										value = scrollOffset;
										limit = this.flingVelocity / 10;
										scrollOffset = value + limit;
									}
								}
							} else {
								value = scrollOffset;
								limit = this.flingVelocity / 10;
								scrollOffset = value + limit;
							}
						} else {
							scrollOffset = value + limit;
						}
					}
					scrollPos = scrollOffset;
					this.flingVelocity -= this.flingVelocity / 10;
					numerator = this.flingVelocity;
					divisor = 10;
				}
				current = numerator / divisor;
				if(keyHigh <= 0) {
					target = scrollPos;
					break settle;
				}
				if(current != 0) {
					current = scrollOffset;
					target = scrollPos;
					break settle;
				}
				this.flingVelocity = 0;
				if(keyLow > 0) {
					current = scrollOffset;
					target = scrollPos;
					break settle;
				}
			}
			current = scrollOffset;
			if(keyLow > 0) {
				if(current < 0) {
					scrollPos = 0;
					if(keyLow > 0) {
						current = scrollOffset;
						target = scrollPos;
						break settle;
					}
				}
				current = scrollOffset;
			}
			target = maxScroll;
			if(keyHigh >= 0) {
				if(current > target) {
					scrollPos = maxScroll;
				}
				current = scrollOffset;
				target = scrollPos;
			}
		}
		if(keyLow > 0) {
			if(current != target) {
				scrollDelta = scrollPos - scrollOffset << 2;
				scrollRemainder += scrollDelta;
				scrollOffset += scrollRemainder >> 4;
				current = scrollRemainder;
				target = 15;
				scrollRemainder = current & target;
			}
		} else {
			scrollRemainder = current & target;
		}
		Display2.scene.update((short) backdropKey, (char) backdropKeyMid, backdropKeyLow);
	}
	
	private void wrapSelection(int i) {
		this.groupIndex = i;
	    if(this.groupIndex >= GameMidlet.menuTexts[Options.getInstance().values[4]].length) {
	        this.groupIndex = 0;
	    }
	    if(this.groupIndex < 0) {
	        this.groupIndex = GameMidlet.menuTexts[Options.getInstance().values[4]].length - 1;
	    }
	}
	
	public final void setSelection(int index, boolean resetOnZero) {
	    this.subIndex = index;
	    if(this.subIndex >= GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length || this.subIndex <= 0) {
	        this.subIndex = 0;
	        if(resetOnZero) {
	            this.expanded = false;
	            this.computeLayout();
	        }
	    }
	}
	
	public final void update(int keyHigh, short keyMid, short keyLow) {
		long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long superPacked = packed ^ 0L;
		int superKey = (int) (superPacked >>> 32);
		int superKeyMid = (int) (superPacked << 32 >>> 48);
		int superKeyLow = (int) (superPacked << 48 >>> 48);
		long actionPacked = packed ^ 0x24a8a15b15f7L;
		int actionKey = (int) (actionPacked >>> 48);
		int actionKeyMid = (int) (actionPacked << 16 >>> 32);
		int actionKeyLow = (int) (actionPacked << 48 >>> 48);
		this.frameCounter += 1L;
		int needClamp = 0;
		int handled;
		keys: {
			if(Display2.isKeyPressed(8)) {
				needClamp = 1;
				MenuScreen screen = this;
				if(keyHigh >= 0) {
					if(!screen.expanded) {
						this.wrapSelection(this.groupIndex + 1);
						if(keyHigh > 0) {
							handled = Display2.pointerPressed ? 1 : 0;
							break keys;
						}
					}
					screen = this;
				}
				screen.setSelection(screen.subIndex + 1, true);
				if(keyHigh >= 0) {
					handled = Display2.pointerPressed ? 1 : 0;
					break keys;
				}
			}
			handled = Display2.isKeyPressed(2) ? 1 : 0;
			if(keyLow > 0) {
				if(handled != 0) {
					needClamp = 1;
					MenuScreen screen = this;
					if(keyLow >= 0) {
						if(!screen.expanded) {
							this.wrapSelection(this.groupIndex - 1);
							if(keyLow < 0) {
								screen = this;
								screen.setSelection(screen.subIndex - 1, true);
							}
						} else {
							screen = this;
							screen.setSelection(screen.subIndex - 1, true);
						}
					} else {
						screen.setSelection(screen.subIndex - 1, true);
					}
				}
				handled = Display2.pointerPressed ? 1 : 0;
			}
		}
		
		if(keyMid >= 0) {
			if(handled != 0) {
				handled = Display2.isPointerIn(viewX, viewY, Colors.getInstance().width, viewHeight) ? 1 : 0;
				if(keyHigh >= 0) {
					if(handled != 0) {
						Display2.pointerPressed = false;
						this.dragStartScroll = scrollOffset;
						this.dragging = true;
						this.lastTapTime = System.currentTimeMillis() / 10L;
					}
					handled = this.dragging ? 1 : 0;
				}
			} else {
				handled = this.dragging ? 1 : 0;
			}
		}
		
		pointer: {
			if(keyLow >= 0) {
				if(handled != 0) {
					long elapsed = System.currentTimeMillis() / 10L - this.lastTapTime;
					int dragDelta = Display2.dragDeltaY();
					handled = Display2.pointerDragged ? 1 : 0;
					if(keyLow > 0) {
						if(handled != 0) {
							int slot = Display2.frameCounter % 3;
							if(keyHigh > 0) {
								if(slot == 0) {
									this.lastSelection = Display2.pointerY;
									this.holdStartFrame = this.frameCounter;
								}
								this.flingVelocity = 0;
								slot = (scrollPos + Display2.pointerY - viewY) / Scale.rowHeight;
							}
							int selectedItem = slot;
							int value = this.expanded ? 1 : 0;
							drag: {
								release: {
									int limit;
									compare: {
										distance: {
											if(keyHigh > 0) {
												if(value != 0) {
													this.subIndex = selectedItem - this.groupIndex;
													if(keyLow >= 0) {
														value = MathUtil.abs(dragDelta);
														break distance;
													}
												}
												value = selectedItem;
											}
											if(keyMid > 0) {
												if(value >= 0) {
													value = selectedItem;
													limit = GameMidlet.menuTexts[Options.getInstance().values[4]].length;
													if(keyMid <= 0) {
														break compare;
													}
													if(value < limit) {
														this.groupIndex = selectedItem;
													}
												}
												value = MathUtil.abs(dragDelta);
											}
										}
										if(keyMid < 0) {
											break release;
										}
										limit = 20 * Scale.factor;
									}
									if(value >= limit) {
										dirty = true;
										if(keyMid > 0) {
											value = this.dragStartScroll + dragDelta;
											scrollPos = value;
											break drag;
										}
									}
									value = elapsed < 10L ? -1 : elapsed == 10L ? 0 : 1;
								}
								if(keyLow > 0) {
									if(value > 0) {
										value = elapsed < 20L ? -1 : elapsed == 20L ? 0 : 1;
										if(keyMid > 0) {
											if(value < 0) {
												dirty = false;
											}
											value = this.dragStartScroll + dragDelta;
											scrollPos = value;
										}
									} else {
										value = this.dragStartScroll + dragDelta;
										scrollPos = value;
									}
								}
							}
							int position;
							if(keyLow > 0) {
								if(value >= 0) {
									position = scrollPos;
									if(keyHigh > 0) {
										if(position > maxScroll) {
											value = this.dragStartScroll + dragDelta / 2;
											scrollPos = value;
										}
										position = scrollPos;
									}
								} else {
									value = this.dragStartScroll + dragDelta / 2;
									scrollPos = value;
									position = scrollPos;
								}
							} else {
								scrollPos = value;
								position = scrollPos;
							}
							scrollOffset = position;
						}
						handled = Display2.pointerReleased ? 1 : 0;
					}
					if(keyMid > 0) {
						if(handled != 0) {
							handled = Display2.isPointerIn(viewX, viewY, Colors.getInstance().width, viewHeight) ? 1 : 0;
							if(keyMid >= 0) {
								if(handled != 0) {
									int elapsedFrames = (int) (this.frameCounter - this.holdStartFrame);
									int travel;
									handled = MathUtil.abs(travel = this.lastSelection - Display2.pointerY);
									int limit = 40;
									fling: {
										if(keyMid > 0) {
											if(handled > limit) {
												handled = elapsedFrames;
												limit = 10;
												if(keyLow < 0) {
													break fling;
												}
												if(handled < limit) {
													handled = scrollPos;
													if(keyHigh > 0) {
														if(handled > 0) {
															handled = scrollPos;
															limit = maxScroll;
															if(keyLow <= 0) {
																break fling;
															}
															if(handled < limit) {
																this.flingVelocity = travel / elapsedFrames * 10;
															}
														}
														this.holdStartFrame = -1L;
														handled = Math.abs(dragDelta);
													}
												} else {
													this.holdStartFrame = -1L;
													handled = Math.abs(dragDelta);
												}
											} else {
												this.holdStartFrame = -1L;
												handled = Math.abs(dragDelta);
											}
											if(keyLow < 0) {
												break pointer;
											}
											limit = 20 * Scale.factor;
										}
									}
									if(handled < limit) {
										handled = elapsed < 10L ? -1 : elapsed == 10L ? 0 : 1;
										if(keyHigh > 0) {
											if(handled <= 0) {
												dirty = false;
											}
											handled = dirty ? 1 : 0;
										}
										if(keyMid > 0) {
											if(handled == 0) {
												int selectedItem = (scrollPos + Display2.pointerY - viewY) / Scale.rowHeight;
												handled = this.expanded ? 1 : 0;
												if(keyHigh > 0) {
													if(handled != 0) {
														handled = selectedItem - this.groupIndex;
														if(keyMid >= 0) {
															int offset;
															int bound;
															if(handled > 0) {
																offset = selectedItem - this.groupIndex;
																bound = GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length;
																if(keyMid > 0) {
																	if(offset < bound) {
																		this.subIndex = selectedItem - this.groupIndex;
																		this.handleAction(0, (char) actionKey, -1, actionKeyMid, actionKeyLow);
																		if(keyLow >= 0) {
																			handled = Display2.pointerReleased ? 1 : 0;
																			break pointer;
																		}
																	}
																	offset = selectedItem;
																	bound = this.groupIndex;
																}
															} else {
																offset = selectedItem;
																bound = this.groupIndex;
															}
															handled = offset - bound;
														}
														if(keyHigh >= 0) {
															if(handled <= 0) {
																this.expanded = false;
																this.subIndex = 0;
																this.groupIndex = selectedItem;
																needClamp = 1;
															}
															handled = selectedItem;
														}
														if(keyLow <= 0) {
															break pointer;
														}
														if(handled < GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length - this.groupIndex) {
															handled = Display2.pointerReleased ? 1 : 0;
															break pointer;
														}
														handled = selectedItem;
														if(keyLow < 0) {
															break pointer;
														}
														if(handled >= GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length - 1
																+ GameMidlet.menuTexts[Options.getInstance().values[4]].length) {
															handled = Display2.pointerReleased ? 1 : 0;
															break pointer;
														}
														this.expanded = false;
														this.subIndex = 0;
														this.groupIndex = selectedItem - GameMidlet.menuTexts[Options.getInstance().values[4]][this.groupIndex].length + 1;
														needClamp = 1;
														if(keyMid > 0) {
															handled = Display2.pointerReleased ? 1 : 0;
															break pointer;
														}
													}
													handled = selectedItem;
												}
												if(keyLow >= 0) {
													if(handled >= 0) {
														handled = selectedItem;
														if(keyHigh > 0) {
															if(handled < GameMidlet.menuTexts[Options.getInstance().values[4]].length) {
																this.groupIndex = selectedItem;
																this.handleAction(0, (char) actionKey, -1, actionKeyMid, actionKeyLow);
															}
															handled = Display2.pointerReleased ? 1 : 0;
														}
													} else {
														handled = Display2.pointerReleased ? 1 : 0;
													}
												}
											} else {
												handled = Display2.pointerReleased ? 1 : 0;
											}
										}
									} else {
										handled = Display2.pointerReleased ? 1 : 0;
									}
								} else {
									handled = Display2.pointerReleased ? 1 : 0;
								}
							}
						} else {
							handled = Display2.pointerReleased ? 1 : 0;
						}
					}
				} else {
					handled = Display2.pointerReleased ? 1 : 0;
				}
			}
		}
		
		if(keyMid >= 0) {
			if(handled != 0) {
				this.dragging = false;
			}
			handled = needClamp;
		}
		if(handled != 0) {
			this.clampScroll();
		}
		super.update(superKey, (short) superKeyMid, (short) superKeyLow);
	}

	private void clampScroll() {
		scrollPos = this.groupIndex + (this.expanded ? this.subIndex : 0);
		scrollPos *= Scale.rowHeight;
		scrollPos -= viewHeight / 2;
		scrollPos += Scale.rowHeight / 2;
        if(scrollPos < 0) {
            scrollPos = 0;
        }
        
        if(scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
	}
	
	public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long superPacked = packed ^ 0L;
		int superKey = (int) (superPacked >>> 32);
		int superKeyMid = (int) (superPacked << 32 >>> 48);
		int superKeyLow = (int) (superPacked << 48 >>> 48);
		long backdropPacked = packed ^ 0x3af2e9d0831aL;
		int backdropKey = (int) (backdropPacked >>> 48);
		long backdropKeyLow = backdropPacked << 16 >>> 16;
		
		Display2.scene.paint(g);
		Display2.scene.paintOverlay(g, (char) backdropKey, backdropKeyLow);
		
		Display2.drawBackground(g);
		Colors.getInstance().paint(g);
		
		int skipDraw;
		header: {
			if(GameMidlet.player != null) {
				skipDraw = GameMidlet.player.name.equals("") ? 1 : 0;
				if(keyHigh <= 0) {
					break header;
				}
				if(skipDraw == 0) {
					Display2.titleFont.drawString(g,
							new StringBuffer(String.valueOf(StringTable2.userPrefix))
							.append(decrypt(41418120 - (char) -18377, 41418120 - (char) -32209, (int) packed))
							.append(GameMidlet.player.name).toString(),
							Colors.getInstance().x + Colors.getInstance().width / 2,
							Colors.top - Scale.titleOffset, 2);
				}
			}
			g.translate(viewX, viewY);
			g.setClip(0, 0, Colors.getInstance().width - 9, Colors.getInstance().height - (Colors.headerHeight + (Scale.margin << 1)));
			g.translate(0, -scrollOffset);
			skipDraw = dirty ? 1 : 0;
		}
		
		if(keyHigh >= 0) {
			if(skipDraw == 0) {
				MenuRenderer highlight = Display2.painter;
				int barX = 2 * Scale.factor;
				int barY = this.groupIndex * Scale.rowHeight;
				int subOffset = this.expanded ? 1 : 0;
				if(keyMid > 0) {
					subOffset = subOffset != 0 ? this.subIndex * Scale.rowHeight : 0;
				}
				highlight.fillMenuBar(g, barX, barY + subOffset, Colors.getInstance().width - 8 - 4 * Scale.factor, Scale.rowHeight);
			}
			skipDraw = (Scale.rowHeight - Scale.fontHeight) / 2;
		}
		
		int y = skipDraw;
		int k = 0;
		int order;
		if(keyLow <= 0) {
			order = 0;
		} else {
			order = 1;
		}
		while(true) {
			if(order != 0) {
				if(k < GameMidlet.menuTexts[Options.getInstance().values[4]].length) {
					order = 0;
					continue;
				}
				super.paint(g, superKey, (short) superKeyMid, superKeyLow);
				Display2.paintOverlay(g);
				if(keyMid >= 0) {
					return;
				}
			} else {
				Display2.font.drawString(g, GameMidlet.menuTexts[Options.getInstance().values[4]][k][0], 24 * Scale.factor, y, 0);
				Colors.icons.drawFrame(0, 14 * Scale.factor, y + Scale.fontHeight / 2, 5, 3, g);
				y += Scale.rowHeight;
			}
			int first = this.expanded ? 1 : 0;
			items: {
				if(keyLow >= 0) {
					if(first == 0) {
						break items;
					}
					first = this.groupIndex;
				}
				if(keyHigh >= 0) {
					if(first != k) {
						break items;
					}
					first = 1;
				}
				int index = first;
				int inner;
				if(keyMid < 0) {
					inner = 0;
				} else {
					inner = 1;
				}
				while(true) {
					if(inner != 0) {
						if(index >= GameMidlet.menuTexts[Options.getInstance().values[4]][k].length) {
							break;
						}
						inner = 0;
					} else {
						Display2.font.drawString(g, GameMidlet.menuTexts[Options.getInstance().values[4]][k][index], 36 * Scale.factor, y, 0);
						g.drawImage(this.cursorImage, 24 * Scale.factor, y + Scale.fontHeight / 2, 3);
						y += Scale.rowHeight;
						index++;
						inner = 1;
					}
				}
			}
			k++;
			order = 1;
		}
	}
	
	public static void initStringTables() {
		String[] strings = new String[2];
		int stringIndex = 0;
		String menuStrings = "";
		int menuStringsLength = "".length();
		char chunkLength = '\u0002';
		int strIdx = -1;

		while (true) {
			strIdx++;
			char[] charArray = menuStrings.substring(strIdx, Math.min(strIdx + chunkLength, menuStringsLength)).toCharArray();
			int charLimit = charArray.length;
			int i = 0;
			int remaining = charLimit;
			char[] chars = charArray;
			int done;
			if (charLimit == 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done != 0) {
					if (remaining <= i) {
						strings[stringIndex++] = new String(chars);
						if ((strIdx += chunkLength) < menuStringsLength) {
							chunkLength = menuStrings.charAt(strIdx);
							break;
						}
						stringTable = strings;
						stringCache = new String[2];
						return;
					}
					done = 0;
					continue;
				}
				char[] target = chars;
				int position = i;
				while (true) {
					char charAt = target[position];
					int xorKey;
					switch (i % 7) {
					case 0:
						xorKey = 76;
						break;

					case 1:
						xorKey = 14;
						break;

					case 2:
						xorKey = 8;
						break;

					case 3:
						xorKey = 56;
						break;

					case 4:
						xorKey = 25;
						break;

					case 5:
						xorKey = 24;
						break;

					default:
						xorKey = 35;
						break;
					}

					target[position] = (char) (charAt ^ xorKey);
					i++;
					if (remaining != 0) {
						done = 1;
						break;
					}
					target = chars;
					position = remaining;
				}
			}
		}
	}

	private static String decrypt(int key, int salt, int mix) {
		int arrayIndex = (key ^ mix ^ 0x6671) & 0xffff;
		if (stringTable[arrayIndex] == null || stringTable[arrayIndex].length() == 0) return "";

		if (stringCache[arrayIndex] == null) {
			char[] chars = stringTable[arrayIndex].toCharArray();
			int magicKey;
			switch (chars[0] & 0xff) {
			case 0:
				magicKey = 0;
				break;

			case 1:
				magicKey = 211;
				break;

			case 2:
				magicKey = 179;
				break;

			case 3:
				magicKey = 140;
				break;

			case 4:
				magicKey = 87;
				break;

			case 5:
				magicKey = 130;
				break;

			case 6:
				magicKey = 200;
				break;

			case 7:
				magicKey = 75;
				break;

			case 8:
				magicKey = 76;
				break;

			case 9:
				magicKey = 225;
				break;

			case 10:
				magicKey = 82;
				break;

			case 11:
				magicKey = 19;
				break;

			case 12:
				magicKey = 71;
				break;

			case 13:
				magicKey = 80;
				break;

			case 14:
				magicKey = 224;
				break;

			case 15:
				magicKey = 35;
				break;

			case 16:
				magicKey = 79;
				break;

			case 17:
				magicKey = 33;
				break;

			case 18:
				magicKey = 226;
				break;

			case 19:
				magicKey = 78;
				break;

			case 20:
				magicKey = 180;
				break;

			case 21:
				magicKey = 68;
				break;

			case 22:
				magicKey = 9;
				break;

			case 23:
				magicKey = 70;
				break;

			case 24:
				magicKey = 95;
				break;

			case 25:
				magicKey = 13;
				break;

			case 26:
				magicKey = 232;
				break;

			case 27:
				magicKey = 254;
				break;

			case 28:
				magicKey = 186;
				break;

			case 29:
				magicKey = 103;
				break;

			case 30:
				magicKey = 57;
				break;

			case 31:
				magicKey = 202;
				break;

			case 32:
				magicKey = 50;
				break;

			case 33:
				magicKey = 245;
				break;

			case 34:
				magicKey = 15;
				break;

			case 35:
				magicKey = 49;
				break;

			case 36:
				magicKey = 37;
				break;

			case 37:
				magicKey = 203;
				break;

			case 38:
				magicKey = 253;
				break;

			case 39:
				magicKey = 233;
				break;

			case 40:
				magicKey = 25;
				break;

			case 41:
				magicKey = 59;
				break;

			case 42:
				magicKey = 145;
				break;

			case 43:
				magicKey = 154;
				break;

			case 44:
				magicKey = 188;
				break;

			case 45:
				magicKey = 127;
				break;

			case 46:
				magicKey = 146;
				break;

			case 47:
				magicKey = 220;
				break;

			case 48:
				magicKey = 129;
				break;

			case 49:
				magicKey = 171;
				break;

			case 50:
				magicKey = 105;
				break;

			case 51:
				magicKey = 240;
				break;

			case 52:
				magicKey = 5;
				break;

			case 53:
				magicKey = 83;
				break;

			case 54:
				magicKey = 63;
				break;

			case 55:
				magicKey = 208;
				break;

			case 56:
				magicKey = 43;
				break;

			case 57:
				magicKey = 38;
				break;

			case 58:
				magicKey = 111;
				break;

			case 59:
				magicKey = 102;
				break;

			case 60:
				magicKey = 137;
				break;

			case 61:
				magicKey = 94;
				break;

			case 62:
				magicKey = 187;
				break;

			case 63:
				magicKey = 42;
				break;

			case 64:
				magicKey = 148;
				break;

			case 65:
				magicKey = 67;
				break;

			case 66:
				magicKey = 176;
				break;

			case 67:
				magicKey = 115;
				break;

			case 68:
				magicKey = 197;
				break;

			case 69:
				magicKey = 164;
				break;

			case 70:
				magicKey = 18;
				break;

			case 71:
				magicKey = 36;
				break;

			case 72:
				magicKey = 93;
				break;

			case 73:
				magicKey = 247;
				break;

			case 74:
				magicKey = 242;
				break;

			case 75:
				magicKey = 30;
				break;

			case 76:
				magicKey = 156;
				break;

			case 77:
				magicKey = 151;
				break;

			case 78:
				magicKey = 228;
				break;

			case 79:
				magicKey = 182;
				break;

			case 80:
				magicKey = 41;
				break;

			case 81:
				magicKey = 212;
				break;

			case 82:
				magicKey = 139;
				break;

			case 83:
				magicKey = 238;
				break;

			case 84:
				magicKey = 14;
				break;

			case 85:
				magicKey = 236;
				break;

			case 86:
				magicKey = 193;
				break;

			case 87:
				magicKey = 196;
				break;

			case 88:
				magicKey = 143;
				break;

			case 89:
				magicKey = 214;
				break;

			case 90:
				magicKey = 69;
				break;

			case 91:
				magicKey = 205;
				break;

			case 92:
				magicKey = 201;
				break;

			case 93:
				magicKey = 132;
				break;

			case 94:
				magicKey = 125;
				break;

			case 95:
				magicKey = 66;
				break;

			case 96:
				magicKey = 194;
				break;

			case 97:
				magicKey = 144;
				break;

			case 98:
				magicKey = 32;
				break;

			case 99:
				magicKey = 168;
				break;

			case 100:
				magicKey = 74;
				break;

			case 101:
				magicKey = 61;
				break;

			case 102:
				magicKey = 116;
				break;

			case 103:
				magicKey = 163;
				break;

			case 104:
				magicKey = 169;
				break;

			case 105:
				magicKey = 165;
				break;

			case 106:
				magicKey = 235;
				break;

			case 107:
				magicKey = 46;
				break;

			case 108:
				magicKey = 20;
				break;

			case 109:
				magicKey = 119;
				break;

			case 110:
				magicKey = 104;
				break;

			case 111:
				magicKey = 4;
				break;

			case 112:
				magicKey = 55;
				break;

			case 113:
				magicKey = 97;
				break;

			case 114:
				magicKey = 136;
				break;

			case 115:
				magicKey = 184;
				break;

			case 116:
				magicKey = 155;
				break;

			case 117:
				magicKey = 51;
				break;

			case 118:
				magicKey = 22;
				break;

			case 119:
				magicKey = 48;
				break;

			case 120:
				magicKey = 210;
				break;

			case 121:
				magicKey = 24;
				break;

			case 122:
				magicKey = 189;
				break;

			case 123:
				magicKey = 40;
				break;

			case 124:
				magicKey = 172;
				break;

			case 125:
				magicKey = 10;
				break;

			case 126:
				magicKey = 222;
				break;

			case 127:
				magicKey = 149;
				break;

			case 128:
				magicKey = 91;
				break;

			case 129:
				magicKey = 252;
				break;

			case 130:
				magicKey = 72;
				break;

			case 131:
				magicKey = 177;
				break;

			case 132:
				magicKey = 223;
				break;

			case 133:
				magicKey = 249;
				break;

			case 134:
				magicKey = 159;
				break;

			case 135:
				magicKey = 29;
				break;

			case 136:
				magicKey = 126;
				break;

			case 137:
				magicKey = 122;
				break;

			case 138:
				magicKey = 191;
				break;

			case 139:
				magicKey = 250;
				break;

			case 140:
				magicKey = 100;
				break;

			case 141:
				magicKey = 244;
				break;

			case 142:
				magicKey = 12;
				break;

			case 143:
				magicKey = 199;
				break;

			case 144:
				magicKey = 89;
				break;

			case 145:
				magicKey = 251;
				break;

			case 146:
				magicKey = 157;
				break;

			case 147:
				magicKey = 241;
				break;

			case 148:
				magicKey = 213;
				break;

			case 149:
				magicKey = 109;
				break;

			case 150:
				magicKey = 23;
				break;

			case 151:
				magicKey = 133;
				break;

			case 152:
				magicKey = 147;
				break;

			case 153:
				magicKey = 88;
				break;

			case 154:
				magicKey = 135;
				break;

			case 155:
				magicKey = 1;
				break;

			case 156:
				magicKey = 90;
				break;

			case 157:
				magicKey = 219;
				break;

			case 158:
				magicKey = 110;
				break;

			case 159:
				magicKey = 174;
				break;

			case 160:
				magicKey = 113;
				break;

			case 161:
				magicKey = 120;
				break;

			case 162:
				magicKey = 207;
				break;

			case 163:
				magicKey = 231;
				break;

			case 164:
				magicKey = 81;
				break;

			case 165:
				magicKey = 96;
				break;

			case 166:
				magicKey = 118;
				break;

			case 167:
				magicKey = 237;
				break;

			case 168:
				magicKey = 8;
				break;

			case 169:
				magicKey = 6;
				break;

			case 170:
				magicKey = 167;
				break;

			case 171:
				magicKey = 11;
				break;

			case 172:
				magicKey = 229;
				break;

			case 173:
				magicKey = 138;
				break;

			case 174:
				magicKey = 85;
				break;

			case 175:
				magicKey = 101;
				break;

			case 176:
				magicKey = 128;
				break;

			case 177:
				magicKey = 175;
				break;

			case 178:
				magicKey = 134;
				break;

			case 179:
				magicKey = 106;
				break;

			case 180:
				magicKey = 255;
				break;

			case 181:
				magicKey = 121;
				break;

			case 182:
				magicKey = 185;
				break;

			case 183:
				magicKey = 162;
				break;

			case 184:
				magicKey = 234;
				break;

			case 185:
				magicKey = 26;
				break;

			case 186:
				magicKey = 107;
				break;

			case 187:
				magicKey = 58;
				break;

			case 188:
				magicKey = 39;
				break;

			case 189:
				magicKey = 99;
				break;

			case 190:
				magicKey = 62;
				break;

			case 191:
				magicKey = 117;
				break;

			case 192:
				magicKey = 195;
				break;

			case 193:
				magicKey = 152;
				break;

			case 194:
				magicKey = 17;
				break;

			case 195:
				magicKey = 54;
				break;

			case 196:
				magicKey = 112;
				break;

			case 197:
				magicKey = 53;
				break;

			case 198:
				magicKey = 77;
				break;

			case 199:
				magicKey = 204;
				break;

			case 200:
				magicKey = 227;
				break;

			case 201:
				magicKey = 173;
				break;

			case 202:
				magicKey = 246;
				break;

			case 203:
				magicKey = 166;
				break;

			case 204:
				magicKey = 170;
				break;

			case 205:
				magicKey = 34;
				break;

			case 206:
				magicKey = 243;
				break;

			case 207:
				magicKey = 217;
				break;

			case 208:
				magicKey = 215;
				break;

			case 209:
				magicKey = 216;
				break;

			case 210:
				magicKey = 131;
				break;

			case 211:
				magicKey = 27;
				break;

			case 212:
				magicKey = 218;
				break;

			case 213:
				magicKey = 239;
				break;

			case 214:
				magicKey = 114;
				break;

			case 215:
				magicKey = 142;
				break;

			case 216:
				magicKey = 28;
				break;

			case 217:
				magicKey = 73;
				break;

			case 218:
				magicKey = 65;
				break;

			case 219:
				magicKey = 161;
				break;

			case 220:
				magicKey = 181;
				break;

			case 221:
				magicKey = 178;
				break;

			case 222:
				magicKey = 158;
				break;

			case 223:
				magicKey = 198;
				break;

			case 224:
				magicKey = 190;
				break;

			case 225:
				magicKey = 47;
				break;

			case 226:
				magicKey = 52;
				break;

			case 227:
				magicKey = 230;
				break;

			case 228:
				magicKey = 92;
				break;

			case 229:
				magicKey = 86;
				break;

			case 230:
				magicKey = 45;
				break;

			case 231:
				magicKey = 16;
				break;

			case 232:
				magicKey = 2;
				break;

			case 233:
				magicKey = 108;
				break;

			case 234:
				magicKey = 248;
				break;

			case 235:
				magicKey = 183;
				break;

			case 236:
				magicKey = 98;
				break;

			case 237:
				magicKey = 31;
				break;

			case 238:
				magicKey = 21;
				break;

			case 239:
				magicKey = 206;
				break;

			case 240:
				magicKey = 209;
				break;

			case 241:
				magicKey = 60;
				break;

			case 242:
				magicKey = 221;
				break;

			case 243:
				magicKey = 141;
				break;

			case 244:
				magicKey = 124;
				break;

			case 245:
				magicKey = 160;
				break;

			case 246:
				magicKey = 56;
				break;

			case 247:
				magicKey = 3;
				break;

			case 248:
				magicKey = 44;
				break;

			case 249:
				magicKey = 192;
				break;

			case 250:
				magicKey = 123;
				break;

			case 251:
				magicKey = 7;
				break;

			case 252:
				magicKey = 64;
				break;

			case 253:
				magicKey = 150;
				break;

			case 254:
				magicKey = 84;
				break;

			default:
				magicKey = 153;
				break;
			}

			int offset = magicKey;
			int combined;
			int lowKey = ((combined = salt ^ mix) & 0xff) - offset;

			if (lowKey < 0) {
				lowKey += 256;
			}

			int highKey = ((combined & 0xffff) >>> 8) - offset;

			if (highKey < 0) {
				highKey += 256;
			}

			for (int i = 0; i < chars.length; i++) {
				int parity = i % 2;
				char ch = chars[i];

				if (parity == 0) {
					chars[i] = (char) (ch ^ lowKey);
					lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (ch ^ highKey);
					highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
				}
			}

			stringCache[arrayIndex] = new String(chars);
		}

		return stringCache[arrayIndex];
	}

	public static void clearStatics() {
		instance = null;
		scrollPos = 0;
		scrollOffset = 0;
		scrollRemainder = 0;
		scrollDelta = 0;
		maxScroll = 0;
		viewHeight = 0;
		viewX = 0;
		viewY = 0;
		stringTable = null;
		stringCache = null;
	}

	static {
		Static.regClass(57);
		initStringTables();
	}
}

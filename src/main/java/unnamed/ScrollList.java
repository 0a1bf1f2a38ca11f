/*
 * Shows a centred box listing icon-and-label rows that the user can scroll by pointer drag, by
 * keys, or by a fling that keeps moving after release. The constructor sizes the box from its
 * labels. update adjusts targetY from input, applies fling velocity and overshoot limits to
 * scrollY, and then eases scrollY toward targetY. paint draws the frame and clips to the box
 * interior, then shifts the rows up by scrollY. Because the rows are counted from icons but text
 * is read from labels, labels needs at least as many entries as icons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollList extends AbstractNode {
	/**
	 * scrollY captured when a drag begins; drag offsets are added to it.
	 */
	private int baseY = 0;
	/**
	 * Position that scrollY eases toward each frame.
	 */
	private int targetY;
	/**
	 * Current scroll offset in pixels, used by paint to shift the rows; it may sit briefly outside
	 * 0..maxScroll while overshooting.
	 */
	private int scrollY;
	private int maxScroll;
	private int viewHeight;
	private int itemWidth;
	private int rowHeight;
	private String[] labels;
	private short[] icons;
	private static String backgroundKey;
	private boolean pressed = false;
	/**
	 * Four times the current gap between targetY and scrollY.
	 */
	private int scrollDelta;
	private int frameCounter;
	/**
	 * Fling speed in tenths of a pixel per frame, since in-bounds movement adds velocity/10 to
	 * scrollY.
	 */
	private int velocity;
	/**
	 * Sub-pixel remainder of easing steps, kept in the range 0..15.
	 */
	private int scrollRemainder;
	/**
	 * Pointer Y and frame of the latest fling sample, refreshed every third tick while dragging;
	 * dragStartFrame is set to -1 once a release has been handled.
	 */
	private int dragStartY;
	private int dragStartFrame;

	static {
		// Registers class id 98 and builds backgroundKey when the class loads.
		Static.regClass(98);
		initBackground();
	}

	public ScrollList(short[] icons, String[] labels) {
		this.icons = icons;
		this.labels = labels;
		this.menuItem = new MenuItem2(StringConstants.itemLabel, null);
		this.viewHeight = (150 * Metrics.scale);
		this.itemWidth = (200 * Metrics.scale);
		this.itemWidth = 0;
		for (int i = 0; i < labels.length; i++) {
			// The box is as wide as the widest label plus 40*scale, which leaves room for the icon
			// column.
			int width = Display2.font.stringWidth(labels[i]) + 40 * Metrics.scale;
			if (width > this.itemWidth) {
				this.itemWidth = width;
			}
		}
		this.rowHeight = Metrics.lineHeight + 5 * Metrics.scale;
		// Total row height minus the visible area, which is the view height less the 5*scale
		// margin at top and bottom that paint clips away. For example, 20 rows of 20 px at scale 1
		// give 400 - 140 = 260; a short list gives a negative result, so it cannot scroll.
		this.maxScroll = (icons.length * this.rowHeight - (this.viewHeight - 10 * Metrics.scale));
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}
	}

	// Handles pointer dragging, key scrolling and inertial scrolling of the list.
	public final void update(int dx, short dy, short dz) {
		this.frameCounter += 1;
		int key = 0;
		int state;
		if (Display2.pointerPressed) {
			// A press inside the centred box starts a drag: it records baseY, marks the list
			// pressed and stops any fling.
			state = Display2.isPointerIn((Display2.screenWidth - this.itemWidth) / 2, (Display2.screenHeight - this.viewHeight) / 2, this.itemWidth, this.viewHeight) ? 1 : 0;
			if (dx >= 0) {
				if (state != 0) {
					state = this.pressed ? 1 : 0;
					if (dy > 0) {
						if (state == 0) {
							this.baseY = this.scrollY;
							this.pressed = true;
							this.velocity = 0;
						}
						state = this.pressed ? 1 : 0;
					}
				} else {
					state = this.pressed ? 1 : 0;
				}
			}
		} else {
			state = this.pressed ? 1 : 0;
		}
		if (dz > 0) {
			if (state != 0) {
				int value = Display2.getDragOffset();
				state = Display2.pointerDragged ? 1 : 0;
				if (dy > 0) {
					if (state != 0) {
						if (Display2.tickCount % 3 == 0) {
							this.dragStartY = Display2.pointerY;
							this.dragStartFrame = this.frameCounter;
						}
						// Past either end only half of the drag offset is applied, which gives
						// resistance. For example, with baseY 0 and an offset of -40 the target
						// becomes -20.
						this.targetY = this.baseY + value;
						this.velocity = 0;
						if (this.targetY >= 0) {
							if (dx > 0 && this.targetY > this.maxScroll) {
								this.targetY = this.baseY + value / 2;
							}
						} else {
							this.targetY = this.baseY + value / 2;
						}
						this.scrollY = this.targetY;
					}
					state = Display2.pointerReleased ? 1 : 0;
				}
				if (dx >= 0) {
					if (state != 0) {
						this.pressed = false;
						// The fling test measures from the last sample point: the distance must
						// exceed 40 and the time must be under 10 frames. Then velocity = dist /
						// time * 10 using integer division, so 60 px over 3 frames gives 200.
						int dragTime = this.frameCounter - this.dragStartFrame;
						int dragDist = this.dragStartY - Display2.pointerY;
						state = Random2.abs(dragDist);
						int limit = 40;
						// a short, fast drag inside the bounds starts a fling
						release: {
							if (state > limit) {
								state = dragTime;
								limit = 10;
								if (state < limit) {
									state = this.targetY;
									if (dy >= 0) {
										if (state > 0) {
											state = this.targetY;
											limit = this.maxScroll;
											if (dy <= 0) {
												break release;
											}
											if (state < limit) {
												this.velocity = dragDist / dragTime * 10;
											}
										}
										this.dragStartFrame = -1;
										state = Math.abs(value);
									}
								} else {
									this.dragStartFrame = -1;
									state = Math.abs(value);
								}
							} else {
								this.dragStartFrame = -1;
								state = Math.abs(value);
							}
							limit = 10;
						}
						// When the check ends with the absolute offset under 10, the target goes
						// back to baseY plus that offset.
						if (state < limit) {
							this.targetY = this.baseY + value;
						}
					}
					state = Display2.keys[2] ? 1 : 0;
				}
			} else {
				state = Display2.keys[2] ? 1 : 0;
			}
		}
		keys: {
			if (dx > 0) {
				if (state != 0) {
					// keys[2] moves the target back by one line height and keys[8] moves it
					// forward; key records that one of them fired, so the clamp below runs.
					this.targetY -= Metrics.lineHeight;
					key = 1;
					state = key;
					break keys;
				}
				state = Display2.keys[8] ? 1 : 0;
			}
			if (dx >= 0) {
				if (state != 0) {
					key = 1;
					this.targetY += Metrics.lineHeight;
				}
				state = key;
			}
		}
		if (dx >= 0) {
			if (state != 0) {
				// Key moves are clamped into 0..maxScroll.
				state = this.targetY;
				if (dy > 0) {
					if (state < 0) {
						this.targetY = 0;
					}
					state = this.targetY;
				}
				if (dy > 0) {
					if (state > this.maxScroll) {
						this.targetY = this.maxScroll;
					}
					state = this.velocity;
				}
			} else {
				state = this.velocity;
			}
		}
		int bound;
		smoothing: {
			compare: {
				clamped: {
					if (dx >= 0) {
						if (state != 0) {
							int position = this.scrollY;
							// While overshooting, velocity loses a quarter per frame and moves
							// scrollY by velocity/20; once velocity/10 is 1 or less it is zeroed.
							if (position < 0 || position > this.maxScroll) {
								this.velocity -= this.velocity / 4;
								this.scrollY += this.velocity / 20;
								position = this.velocity / 10;
								if (dx > 0) {
									if (position <= 1) {
										this.velocity = 0;
									}
									position = this.scrollY;
								}
							}
							int numerator;
							int divisor;
							inertia: {
								settle: {
									if (dx > 0) {
										if (position < 0) {
											numerator = this.scrollY;
											divisor = -this.viewHeight / 2;
											if (dz < 0) {
												break inertia;
											}
											if (numerator < divisor) {
												// Overshoot is capped at half the view height past
												// either end; the target is then reset to that edge
												// and the fling stops.
												this.scrollY = -this.viewHeight / 2;
												this.targetY = 0;
												this.velocity = 0;
											}
											break settle;
										}
										if (dz <= 0) {
											this.scrollY += this.velocity / 10;
											break settle;
										}
										position = this.scrollY;
									}
									if (position > this.maxScroll) {
										if (this.scrollY > this.maxScroll + this.viewHeight / 2) {
											this.scrollY = this.maxScroll + this.viewHeight / 2;
											this.targetY = this.maxScroll;
											this.velocity = 0;
											if (dy <= 0) {
												this.scrollY += this.velocity / 10;
											}
										}
									} else {
										// Inside the bounds a fling moves scrollY by velocity/10
										// and then loses a tenth of its speed. For example,
										// velocity 200 moves 20 px and leaves 180.
										this.scrollY += this.velocity / 10;
									}
								}
								this.targetY = this.scrollY;
								this.velocity -= this.velocity / 10;
								numerator = this.velocity;
								divisor = 10;
							}
							state = numerator / divisor;
							if (dz < 0) {
								break compare;
							}
							if (state != 0) {
								break clamped;
							}
							// The fling ends once velocity/10 rounds to zero, which means a
							// magnitude under 10.
							this.velocity = 0;
							if (dx > 0) {
								break clamped;
							}
						}
						state = this.scrollY;
					}
					if (dx >= 0) {
						if (state < 0) {
							// If scrollY has left the bounds, the target is pulled back to the
							// nearest edge so the easing below springs the list back.
							this.targetY = 0;
							if (dy > 0) {
								break clamped;
							}
						}
						state = this.scrollY;
					}
					bound = this.maxScroll;
					if (dy < 0) {
						break smoothing;
					}
					if (state > bound) {
						this.targetY = this.maxScroll;
					}
				}
				if (dz <= 0) {
					super.update(dx, dy, dz);
					return;
				}
				state = this.scrollY;
			}
			bound = this.targetY;
		}
		if (state != bound) {
			// move towards the target in 1/16 steps, keeping the fraction
			this.scrollDelta = (this.targetY - this.scrollY << 2);
			this.scrollRemainder += this.scrollDelta;
			this.scrollY += this.scrollRemainder >> 4;
			this.scrollRemainder &= 0xF;
		}

		super.update(dx, dy, dz);
	}

	public final void paint(Graphics g, int dx, short dy, int dz) {
		// The frame is centred and extends upward by the title height plus 3*scale above the
		// scrolling area.
		Display2.panel.draw(g, (Display2.screenWidth - this.itemWidth) / 2, (Display2.canvasHeight - this.viewHeight) / 2 - (Config.titleHeight + 3 * Metrics.scale), this.viewHeight + (Config.titleHeight + 3 * Metrics.scale), this.itemWidth, 0, 0, Config.getTheme().borderColor, Config.getTheme().fillColor, Config.titleHeight, 1, 1, Config.getTheme().titleColor, Config.getTheme().textColor,
				backgroundKey);
		Display2.resetClip(g);
		g.translate((Display2.screenWidth - this.itemWidth) / 2, (Display2.canvasHeight - this.viewHeight) / 2);
		g.setClip(0, 5 * Metrics.scale, this.itemWidth, this.viewHeight - 10 * Metrics.scale);
		// After this shift, row i draws at its list position minus scrollY, and the clip hides
		// rows outside the box.
		g.translate(0, -this.scrollY);
		for (int i = 0; ; i++) {
			if (i >= this.icons.length) {
				// Once all rows are drawn, the parent node paints, receiving only the low 16 bits
				// of dz.
				super.paint(g, dx, dy, dz & 0xFFFF);
				if (dy >= 0) {
					return;
				}
			} else {
				// Each row's centre is 15*scale + i*rowHeight; anchor 3 centres the icon both
				// ways, and the label's top sits half a line height above the row centre.
				SaveDataManager.drawIcon(g, this.icons[i], 15 * Metrics.scale, 15 * Metrics.scale + i * this.rowHeight, 3);
				Display2.font.drawString(g, this.labels[i], 35 * Metrics.scale, 15 * Metrics.scale + i * this.rowHeight - Metrics.lineHeight / 2, 0);
			}
		}
	}
	
	// Decodes the panel title by XOR with a repeating 7-value key.
	public static void initBackground() {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int j = 0;
		boolean started = length > 1;
		while (true) {
			if (started && length <= j) {
				String string = new String(chars);
				// paint passes the result to the panel frame.
				backgroundKey = string;
				return;
			}
			started = true;
			char cAtInnerLoop = chars[j];
			int ki;
			// The key value repeats with the character index, so index 7 uses the same value as
			// index 0.
			switch (j % 7) {
			case 0:
				ki = 14;
				break;

			case 1:
				ki = 50;
				break;

			case 2:
				ki = 114;
				break;

			case 3:
				ki = 104;
				break;

			case 4:
				ki = 49;
				break;

			case 5:
				ki = 24;
				break;

			default:
				ki = 26;
				break;
			}
			chars[j] = (char) (cAtInnerLoop ^ ki);
			j++;
		}
	}
	
	public static void clearBackground() {
		backgroundKey = null;
	}
}

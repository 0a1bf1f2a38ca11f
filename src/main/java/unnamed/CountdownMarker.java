/*
 * A map icon with a countdown in seconds. tick acts only once 1000 ms have passed since
 * lastTickTime: it lowers secondsLeft, notifies the network session when the count reaches zero,
 * may measure the bar box from a cached sprite, and rebuilds random jitter offsets. draw then uses
 * those offsets and that box to place frame sprites around the icon, writes label followed by
 * fontSize, and shows the remaining time as hours, minutes and seconds. In both methods the signs
 * of the key arguments choose branches, so negative keys change what a call does.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CountdownMarker extends MapIcon {

	public short iconId;
	public short frameId;
	public short segmentCount;
	public short fontSize;
	/**
	 * Counted down by tick; once it is 0, tick stops decrementing, and draw with a non-negative
	 * key omits the timer text.
	 */
	public int secondsLeft;
	public long lastTickTime;
	/**
	 * One offset per segment, cast to byte, so values outside -128 to 127 wrap; the arrays are
	 * replaced each time tick reaches its jitter step.
	 */
	public byte[] jitterX;
	public byte[] jitterY;

	/**
	 * Both stay 0 until tick measures them; with a positive keyLow, a nonzero barWidth counts as
	 * measured and tick returns early.
	 */
	private int barWidth;
	private int barHeight;
	
	private static String label;
	
	static {
		// Static initialisation runs before any instance exists, so label is built before draw can
		// use it.
		Static.regClass(122);
		cinitclone();
	}

	public CountdownMarker() {
		this.barWidth = 0;
		this.barHeight = 0;
	}

	public final void tick(int keyHigh, int keyMid, short keyLow) {
		long mixed = ((long)keyHigh << 32) | (((long)keyMid << 48) >>> 32) | (((long)keyLow << 48) >>> 48);
		long decrypted = mixed ^ 0x2cb657727456L;
		int messageKey = (int)(decrypted >>> 56);
		decrypted = (decrypted << 8) >>> 8;
		long decrypted2 = mixed ^ 0x407f9b9516f1L;
		long high32 = decrypted2 >>> 32;
		int low32 = (int)((decrypted2 << 32) >>> 32);
		// lastTickTime is reset only on some paths below and never with a negative keyLow, so on
		// the other paths every later call passes this check.
		if (System.currentTimeMillis() - lastTickTime >= 1000L) {
			int spriteId = secondsLeft;
			if (keyLow >= 0) {
				if (secondsLeft > 0) {
					secondsLeft = secondsLeft - 1;
					spriteId = secondsLeft;
					if (keyHigh >= 0) {
						// Reaching zero sends exactly one message built from the key-derived
						// values, then flushes the session.
						if (secondsLeft == 0) {
							NetworkSession session = Network.getSession();
							session.sendMessage((byte)messageKey, decrypted, (byte)83);
							session.flush(high32, low32);
						}
						lastTickTime = System.currentTimeMillis();
						spriteId = iconId;
					}
				} else {
					lastTickTime = System.currentTimeMillis();
					spriteId = iconId;
				}
			}
			CacheEntry cache = GameDataLoader.getCached((short)spriteId);
			int check = cache.width;
			// the key decides whether the bar size is measured here
			measure: {
				// With keyLow 0 the size is left alone; a positive keyLow measures only while
				// barWidth is 0; a negative keyLow measures only when the sprite width is 0.
				if (keyLow >= 0) {
					if (check <= 0) {
						return;
					}
					if (keyLow <= 0) {
						break measure;
					}
					check = barWidth;
				}
				if (check != 0) {
					return;
				}
				// Two thirds of the sprite width and half its height: a 90 by 60 sprite gives
				// barWidth 60 and barHeight 30.
				barWidth = ((cache.width / 3) << 1);
				barHeight = (cache.height / 2);
			}
			int count = segmentCount;
			if (keyHigh > 0) {
				if (count <= 0) {
					return;
				}
				// A positive keyHigh needs segmentCount above zero and then uses a random count
				// from Random2.nextInt(3) + 3 instead.
				count = Random2.nextInt(3) + 3;
			}
			jitterX = new byte[count];
			jitterY = new byte[count];
			int i = 0;
			boolean checkBound = keyHigh >= 0;
			// Alternates a bound check with filling one slot; a negative keyHigh skips the first
			// check, so slot 0 is filled before any bound test.
			while (true) {
				if (checkBound) {
					if (i >= count) {
						return;
					}
					checkBound = false;
				} else {
					// Subtracting half the range centres the offsets on zero: barWidth 60 gives
					// nextInt(50) - 25.
					jitterX[i] = (byte)(Random2.nextInt(barWidth - 10) - (barWidth - 10) / 2);
					jitterY[i] = (byte)(Random2.nextInt(barHeight - 10) - (barHeight - 10) / 2);
					i = i + 1;
					checkBound = true;
				}
			}
		}
	}

	public final void draw(Graphics g, long key, short keyLow) {
		long mixed = (key << 16) | ((((long)keyLow << 48) >>> 48) << 0);
		// A negative type turns on horizontal culling: drawing stops when the bar's right edge is
		// left of the camera or its left edge is past the screen's right side.
		if (this.type < 0) {
			int edge = (this.posX * Drawable.scale) + barWidth / 2;
			if (edge < Camera.getInstance().x) return;
			edge = (this.posX * Drawable.scale) - barWidth / 2;
			if (edge > Camera.getInstance().x + GameCanvas.screenWidth) return;
		}
		GameDataLoader.drawSprite(g, iconId, this.posX * Drawable.scale, this.posY * Drawable.scale, 33);
		if (segmentCount > 0 && jitterX != null) {
			for (int i = 0; i < jitterX.length; i++) {
				// Each jitter frame is offset from a point half the icon height plus 5 above the
				// icon's anchor.
				GameDataLoader.drawSprite(g, frameId, this.posX * Drawable.scale + (int)jitterX[i], this.posY * Drawable.scale - (GameDataLoader.getCached(iconId).height / 2 + 5) + (int)jitterY[i], 3);
			}
		}
		// The label sits one icon height plus one line above the anchor, with extra padding while
		// time remains.
		int nameOffset = GameDataLoader.getCached(iconId).height + Scale.lineHeight;
		if (secondsLeft > 0) {
			nameOffset = nameOffset + Scale.padding;
		}
		GameDataLoader.drawSprite(g, frameId, (this.posX - 8) * Drawable.scale, this.posY * Drawable.scale - nameOffset, 3);
		GameCanvas.font.drawString(g, label + fontSize, this.posX * Drawable.scale, this.posY * Drawable.scale - nameOffset - Scale.lineHeight / 2, 0);
		int hours = secondsLeft;
		if (key >= 0L) {
			if (secondsLeft <= 0) {
				return;
			}
			// 3725 seconds gives hours 1, minutes 2 and seconds 5, shown unpadded as 1:2:5.
			hours = secondsLeft / 3600;
		}
		int minutes = (secondsLeft - hours * 3600) / 60;
		int seconds = (secondsLeft - hours * 3600) - minutes * 60;
		GameCanvas.timerFont.drawString(g, hours + ":" + minutes + ":" + seconds, (this.posX + 3) * Drawable.scale, this.posY * Drawable.scale - nameOffset + GameCanvas.font.getHeight() / 2 + 2 * Drawable.scale, 2);
	}
	
	public static void cinitclone() {
		char[] chars = "".toCharArray();
		int j = 0;
		// XOR with a repeating seven-value key
		do {
			char c = chars[j];
			int k;
			switch (j % 7) {
			case 0: {k = 92;break;
			}case 1: {k = 94;break;
			}case 2: {k = 91;break;
			}case 3: {k = 55;break;
			}case 4: {k = 33;break;
			}case 5: {k = 23;break;
			}default: {k = 79;}
			}

			chars[j] = (char)(c ^ k);
			j = j + 1;
		} while (j < chars.length);

		label = new String(chars);
	}
	
	/**
	 * Drops the label string; only cinitclone sets it again.
	 */
	public static void clears() {
		label = null;
	}
	
}

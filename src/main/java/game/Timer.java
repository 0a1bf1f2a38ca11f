/*
 * A map object that counts down seconds at most once per real second and sends a stream reset
 * followed by a close through Actions when the count reaches zero. update derives the packet
 * arguments from its key, rate-limits by lastTick, caches a size from the texture's image region
 * and refills the two offset arrays. draw culls against the camera, then may draw the texture,
 * small sprites scattered by those offsets, a prefixed label and an hours:minutes:seconds readout
 * above the object. prefix is built in the static initializer and released by clears.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Timer extends MapObject {
  private static String prefix;
  /**
   * Two thirds of the texture width, computed in update; zero means it has not been computed yet.
   */
  private int sizeX = 0;
  private int sizeY = 0;
  public int seconds;
  public short spriteX;
  public short textureId;
  public short count;
  /**
   * Time in milliseconds of the last accepted tick; update returns early until 1000 ms have passed
   * since it.
   */
  public long lastTick;
  public short spriteY;
  /**
   * One entry per scattered sprite; offsetsX and offsetsY are always allocated together with the
   * same length.
   */
  public byte[] offsetsX;
  public byte[] offsetsY;

  static {
    Static.regClass(122);
    cinitclone();
  }

  public final void update(int keyHigh, int keyMid, short keyLow) {
    // The three arguments carry a packed key that yields the packet arguments below.
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    // resetKey splits into a top byte for streamId and 56 low bits for streamOffset.
    long resetKey = key ^ 0x2cb657727456L;
    int streamId = (int)(resetKey >>> 56);
    long streamOffset = resetKey << 8 >>> 8;
    // closeKey uses a different constant and splits into its high and low 32 bits.
    long closeKey = key ^ 0x407f9b9516f1L;
    long closeHigh = closeKey >>> 32;
    int closeLow = (int)(closeKey << 32 >>> 32);
    if(System.currentTimeMillis() - this.lastTick < 1000L) {
      return;
    }

    int lookup = this.seconds;
    if(keyLow >= 0) {
      if(lookup > 0) {
        // The packets go out only on the tick that takes seconds from 1 to 0, so each countdown
        // sends them once.
        --this.seconds;
        lookup = this.seconds;
        if(keyHigh >= 0) {
          if(lookup == 0) {
            PacketWriter writer = Actions.getInstance();
            writer.resetStream((byte)streamId, streamOffset, (byte)83);
            writer.close(closeHigh, closeLow);
          }

          // After a tick, lookup switches to textureId so the region fetched below is the
          // texture's own.
          this.lastTick = System.currentTimeMillis();
          lookup = this.textureId;
        }
      } else {
        this.lastTick = System.currentTimeMillis();
        lookup = this.textureId;
      }
    }

    ImageRegion region = ResourceLoader.getCached((short)lookup);
    int size = region.width;
    sizing: {
      if(keyLow >= 0) {
        if(size <= 0) {
          return;
        }

        if(keyLow <= 0) {
          break sizing;
        }

        size = this.sizeX;
      }

      if(size != 0) {
        return;
      }

      // Example: a region 90 wide and 40 high gives sizeX = 90 / 3 << 1 = 60 and sizeY = 20.
      this.sizeX = region.width / 3 << 1;
      this.sizeY = region.height / 2;
    }

    int total = this.count;
    if(keyHigh > 0) {
      if(total <= 0) {
        return;
      }

      // With a positive keyHigh the sprite count is 3 plus MathUtil.random(3), so a random value
      // of 1 gives 4 sprites.
      total = MathUtil.random(3) + 3;
    }

    this.offsetsX = new byte[total];
    this.offsetsY = new byte[total];
    int index = 0;
    boolean checkBound = keyHigh >= 0;
    // Scatter random offsets around the sprite centre.
    while(true) {
      if(checkBound) {
        if(index >= total) {
          return;
        }

        checkBound = false;
      } else {
        // Offsets are centred on zero: with sizeX 60, the x offset is random(50) minus 25, then
        // cast to byte.
        this.offsetsX[index] = (byte)(MathUtil.random(this.sizeX - 10) - (this.sizeX - 10) / 2);
        this.offsetsY[index] = (byte)(MathUtil.random(this.sizeY - 10) - (this.sizeY - 10) / 2);
        ++index;
        checkBound = true;
      }
    }
  }

  public final void draw(Graphics graphics, long flags, short keyLow) {
    int offset;
    culling: {
      if(this.kind < 0) {
        // The right edge, x * scale + sizeX / 2, is compared with the camera's scrollX, and the
        // left edge with scrollX + screenWidth, so an object outside the view returns before
        // drawing.
        offset = this.x * Sprite.scale + this.sizeX / 2;
        int edge = Camera.getInstance().scrollX;
        if(keyLow <= 0) {
          if(offset < edge) {
            return;
          }

          offset = this.x * Sprite.scale - this.sizeX / 2;
          if(keyLow >= 0) {
            break culling;
          }

          edge = Camera.getInstance().scrollX + Display2.screenWidth;
        }

        if(offset > edge) {
          return;
        }
      }

      ResourceLoader.drawSprite(graphics, this.textureId, this.x * Sprite.scale, this.y * Sprite.scale, 33);
      offset = this.count;
    }

    // The cursor first walks the offsets, then holds the vertical lift of the label.
    int cursor = 0;
    int step;
    if(keyLow <= 0) {
      if(offset > 0) {
        if(keyLow < 0) {
          if(this.offsetsX != null) {
            cursor = 0;
            if(keyLow >= 0) {
              step = 0;
            } else {
              step = 1;
            }
          } else {
            step = 2;
          }
        } else {
          step = 3;
        }
      } else {
        step = 2;
      }
    } else {
      step = 4;
    }

    while(true) {
      switch(step) {
      case 0:
        // Each scattered sprite sits half the texture height plus 5 above y, moved by its own
        // offsets.
        ResourceLoader.drawSprite(graphics, this.spriteY, this.x * Sprite.scale + this.offsetsX[cursor], this.y * Sprite.scale - (ResourceLoader.getCached(this.textureId).height / 2 + 5) + this.offsetsY[cursor], 3);
        break;
      case 1:
        if(cursor >= this.offsetsX.length) {
          step = 2;
          continue;
        }

        step = 0;
        continue;
      case 2:
        step = 3;
        continue;
      case 3:
        // The label is lifted by the full texture height plus one text line.
        offset = ResourceLoader.getCached(this.textureId).height + Display2.lineHeight;
        step = 4;
        continue;
      default:
        cursor = offset;
        if(keyLow < 0) {
          int remaining = this.seconds;
          if(keyLow <= 0) {
            if(remaining > 0) {
              // While seconds remain, the label is lifted one more line to leave room for the time
              // readout below it.
              cursor += Display2.lineHeight;
            }

            ResourceLoader.drawSprite(graphics, this.spriteY, (this.x - 8) * Sprite.scale, this.y * Sprite.scale - cursor, 3);
            Display2.font.drawString(graphics, new StringBuffer(prefix).append(this.spriteX).toString(), this.x * Sprite.scale, this.y * Sprite.scale - cursor - Display2.lineHeight / 2, 0);
            remaining = this.seconds;
          }

          if(flags >= 0L) {
            if(remaining <= 0) {
              return;
            }

            remaining = this.seconds / 3600;
          }

          int hours = remaining;
          // Example: seconds = 3725 gives hours 1, minutes (3725 - 3600) / 60 = 2 and secs 5,
          // shown as 1:2:5 with no zero padding.
          int minutes = (this.seconds - hours * 3600) / 60;
          int secs = this.seconds - hours * 3600 - minutes * 60;
          Display2.timerFont.drawString(graphics, new StringBuffer(String.valueOf(hours)).append(":").append(minutes).append(":").append(secs).toString(), (this.x + 3) * Sprite.scale, this.y * Sprite.scale - cursor + Display2.font.getHeight() / 2 + 2 * Sprite.scale, 2);
          return;
        }
        break;
      }

      ++cursor;
      step = 1;
    }
  }

  public static void cinitclone() {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    // Decode the obfuscated prefix text with a repeating XOR key.
    while(index < length) {
      int mask;
      switch(index % 7) {
      case 0:
        mask = 92;
        break;
      case 1:
        mask = 94;
        break;
      case 2:
        mask = 91;
        break;
      case 3:
        mask = 55;
        break;
      case 4:
        mask = 33;
        break;
      case 5:
        mask = 23;
        break;
      default:
        mask = 79;
        break;
      }

      chars[index] = (char)(chars[index] ^ mask);
      ++index;
    }

    // draw passes prefix to a StringBuffer constructor, which needs a non-null string, so after
    // clears runs, cinitclone has to run again before a label is drawn.
    prefix = new String(chars);
  }

  public static void clears() {
    prefix = null;
  }
}

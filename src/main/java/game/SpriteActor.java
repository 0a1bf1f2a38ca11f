/*
 * Runs a single scripted actor that appears 300 units right of the shared world position, then
 * moves left across the screen. Its speed per update is phase, which decreases until it hits zero
 * and then increases again. spawn places the actor, loads its image and locks the camera. update
 * moves it, handles the turnaround and deactivates it once it leaves the view. paint draws it. The
 * active, attacked, direction, flag and world fields are static, so all instances share them.
 * world must be set before spawn or update runs.
 */
package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteActor {

   static {
      Static.regClass(6);
      cinitclone();
   }

   private int       posX;
   private int       posY;
   private int       phase;
   private int       phaseLength;
   private int       tickCounter;
   private static byte direction;
   private static byte flag;
   public static Position world;
   public static boolean  active;
   private static boolean attacked;
   private Image    image;
   private static String decodedText;


   /**
    * Besides filling decodedText, this resets active and attacked, so a fresh class load starts
    * with no actor running.
    */
   public static void cinitclone() {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // XOR every character with a repeating 7-value key
      while (index < length) {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 96;
               break;
            case 1:
               mask = 71;
               break;
            case 2:
               mask = 30;
               break;
            case 3:
               mask = 115;
               break;
            case 4:
               mask = 126;
               break;
            case 5:
               mask = 67;
               break;
            default:
               mask = 85;
               break;
         }

         chars[index] = (char)(chars[index] ^ mask);
         index++;
      }

      decodedText = new String(chars);
      active = false;
      attacked = false;
   }

   public final void spawn(long key, short keyShort, byte newFlag) {
      // Split the call key into the parts expected by the image loader
      long imageKey = (key << 16 | (long)keyShort << 48 >>> 48) ^ 0x1f2d63b101c3L;
      int imageKeyHigh = (int)(imageKey >>> 32);
      int imageKeyMid = (int)(imageKey << 32 >>> 48);
      int imageKeyLow = (int)(imageKey << 48 >>> 48);
      // A spawn while an actor is already active does nothing.
      if (!active) {
         byte state = GameMidlet.player.state;
         int expected = -1;
         SpriteActor target;
         int base;
         int offset;
         setup: {
            // With a positive key, a player state of -1 aborts the spawn. Otherwise the image is
            // loaded, and newFlag becomes both the shared flag and the value tested below.
            if (key > 0L) {
               if (state == expected) {
                  return;
               }

               ResourceFile.open(StringTable2.valueFour);
               target = this;
               base = imageKeyHigh;
               offset = (char)imageKeyMid;
               if (key <= 0L) {
                  break setup;
               }

               target.image = ResourceFile.loadImage(base, (char)offset, (short)imageKeyLow, decodedText);
               ResourceFile.disposeInstance();
               state = newFlag;
               flag = state;
               expected = 1;
            }

            // When the tested state matches, the camera jumps so that world.posX, scaled and less
            // the screen centre and 300, becomes both its scroll and its target.
            if (state == expected) {
               Camera.getInstance().scrollX = Camera.getInstance().targetX = world.posX * Scale.factor
                     - Display2.centerX
                     - 300;
            }

            target = this;
            base = Board.width * Board.tileSize;
            offset = Display2.inputMode;
         }

         // A negative short replaces the input mode with the soft key height when input mode is
         // non-zero, and with 0 when it is zero.
         if (keyShort < 0) {
            offset = offset != 0 ? Display2.softKeyHeight : 0;
         }

         // posY is the board's pixel height plus the scaled offset, plus 20 times the scale
         // factor. paint treats it as the image's bottom edge.
         target.posY = base + offset / Scale.factor + 20 * Scale.factor;
         posX = world.posX + 300;
         // Starting at 15, the actor moves 15 units left on each update until phase begins to
         // drop.
         phase = phaseLength = 15;
         tickCounter = 0;
         direction = 1;
         active = true;
         Speaker speaker = GameMidlet.player;
         byte visibleBits = -1;
         // A non-negative key sets the player state to -1, locks the camera and clears attacked.
         // Only flag 1 then continues and makes the player visible. A negative key also ends with
         // the player visible, because -1 & 1 is non-zero.
         if (key >= 0L) {
            speaker.state = visibleBits;
            Camera.locked = true;
            attacked = false;
            if (flag != 1) {
               return;
            }

            speaker = GameMidlet.player;
            visibleBits = 1;
         }

         speaker.visible = (visibleBits & 1) != 0;
      }
   }

   public final void update() {
      // Each key constant XORed with this fixed value gives the argument triple for the logger and
      // for each dialog.
      long key = 37570782565740L;
      long logKey = key ^ 0x50143fcdbee3L;
      int logKeyHigh = (int)(logKey >>> 32);
      int logKeyMid = (int)(logKey << 32 >>> 48);
      int logKeyLow = (int)(logKey << 48 >>> 48);
      long itemsKey = key ^ 0x337a6198afd7L;
      int itemsKeyHigh = (int)(itemsKey >>> 48);
      int itemsKeyMid = (int)(itemsKey << 16 >>> 32);
      int itemsKeyLow = (int)(itemsKey << 48 >>> 48);
      long choicesKey = key ^ 0x4c2e0f3da2d4L;
      int choicesKeyHigh = (int)(choicesKey >>> 48);
      int choicesKeyMid = (int)(choicesKey << 16 >>> 32);
      int choicesKeyLow = (int)(choicesKey << 48 >>> 48);
      long textsKey = key ^ 0x434a58780550L;
      int textsKeyHigh = (int)(textsKey >>> 48);
      int textsKeyMid = (int)(textsKey << 16 >>> 48);
      int textsKeyLow = (int)(textsKey << 32 >>> 32);
      long optionsKey = key ^ 0x65caf8ad089fL;
      int optionsKeyHigh = (int)(optionsKey >>> 48);
      int optionsKeyMid = (int)(optionsKey << 16 >>> 48);
      int optionsKeyLow = (int)(optionsKey << 32 >>> 32);
      // flag must be -1, so the test reduces to direction -1 and not yet attacked. It fires once,
      // after the turnaround.
      if ((direction == 1 && flag == 1 || direction == -1 && flag == -1) && flag == -1 && !attacked) {
         EventLogger.getInstance().logShortEvent(logKeyHigh, (short)logKeyMid, 8, (short)logKeyLow);
         GameMidlet.player.visible = true;
         attacked = true;
      }

      posX -= phase;
      // When the counter reaches 20 it resets and phase moves one step in the current direction.
      tickCounter += MathUtil.random(phaseLength - phase / 2);
      if (tickCounter >= 20) {
         tickCounter = 0;
         phase -= direction;
         // phase reaches 0 only once per spawn. Afterwards direction is -1, so phase goes 0, 1, 2
         // and so on, and the actor speeds up leftward again.
         if (phase == 0) {
            direction = -1;
            phaseLength = 8;
            GameMidlet.player.moveTo(posX, world.posY);
            GameMidlet.player.state = 0;
            Camera.locked = false;
            GameMidlet.player.visible = false;
            NetClient connection;
            // Dialogs open only when both the display and the NetClient report a connection. The
            // first matching rule wins: stage 9 shows choices, stage 25 with flag 1 shows items,
            // stage 13 with optionCursor below 8 shows texts, and stage 23 with flag 1 shows
            // options.
            if (Display2.connected && (connection = NetClient.getInstance()).connected) {
               if (Board.stage == 9) {
                  (Display2.dialog = new MessageDialog()).showChoices((char)choicesKeyHigh, choicesKeyMid, choicesKeyLow);
               } else if (flag == 1 && Board.stage == 25) {
                  (Display2.dialog = new MessageDialog()).showItems((short)itemsKeyHigh, itemsKeyMid, itemsKeyLow, GameScreen.instance);
               } else if (Board.stage == 13 && MessageDialog.optionCursor < 8) {
                  (Display2.dialog = new MessageDialog()).showTexts((char)textsKeyHigh, (short)textsKeyMid, textsKeyLow);
               } else if (flag == 1 && Board.stage == 23) {
                  (Display2.dialog = new MessageDialog()).showOptions((char)optionsKeyHigh, (short)optionsKeyMid, optionsKeyLow);
               }
            }
         }
      }

      // The actor is deactivated once its right end, posX plus 58 scaled, passes left of the
      // camera scroll. A flag of -1 also flushes the display.
      if ((posX + 58) * Scale.factor < Camera.getInstance().scrollX) {
         active = false;
         if (flag == -1) {
            Display2.flush();
         }
      }
   }

   public final void paint(Graphics graphics) {
      int bob = 0;
      // While phase is above 1, the image sits one unit lower for 3 of every 6 frames, so it bobs
      // as it moves.
      if (phase > 1) {
         if (Display2.frameCounter % 6 < 3) {
            bob = 1;
         } else {
            bob = 0;
         }
      }

      // Anchor 17 is TOP | HCENTER. Subtracting the image height puts the image's bottom on posY.
      graphics.drawImage(image, posX * Scale.factor,
            (posY + bob) * Scale.factor - image.getHeight(), 17);
   }

   /**
    * Clears all shared state. world is left null, so it must be assigned again before the next
    * spawn.
    */
   public static void clears() {
      direction = 0;
      flag = 0;
      world = null;
      active = false;
      attacked = false;
      decodedText = null;
   }
}

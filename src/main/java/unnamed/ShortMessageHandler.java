/*
 * Derives three argument sets from the packed arguments by XOR with three constants. It first
 * updates Bootstrap with an animation, color and duration. It then sends the action through a
 * Messenger obtained for sound and dx, passing Display2.session, dy and the stored code.
 */
package unnamed;

public final class ShortMessageHandler implements GameView {
   private short code;

   public ShortMessageHandler(short code) {
      this.code = code;
   }

   @Override
   public final void execute(char c, short s, int i) {
      long id = ((long)c << 48) | ((long)s << 48 >>> 16) | ((long)i << 32 >>> 32);
      long sendKey = id ^ 0x3676f5e759f5L;
      short action = (short)(sendKey >>> 48);
      long dy = sendKey << 16 >>> 16;
      long instanceKey = id ^ 0x29c696052d98L;
      char sound = (char)(instanceKey >>> 48);
      long dx = instanceKey << 16 >>> 16;
      long updateKey = id ^ 0x420710273153L;
      int animation = (int)(updateKey >>> 32);
      short color = (short)(updateKey << 32 >>> 48);
      int duration = (int)(updateKey << 48 >>> 48);

      Bootstrap.getInstance()
               .update(animation, color, duration);
      Messenger.getInstance(
         sound,
         dx
      )
         .send(
            action,
            Display2.session,
            dy,
            this.code
         );
   }
}

/*
 * A Screen2 action bound to one AnimatedSprite; executing it sends a Combat dispatch from the
 * current player to that sprite's id.
 */
package game;

public final class DataRequestHandler implements Screen2 {
   private final AnimatedSprite sprite;

   DataRequestHandler(AnimatedSprite sprite) {
      this.sprite = sprite;
   }

   public final void execute(char keyChar, short keyShort, int keyInt) {
      long key = ((long)keyChar << 48 | (long)keyShort << 48 >>> 16 | (long)keyInt << 32 >>> 32)
                  ^ 0x44eb99b95c99L;
      // The upper half of the masked value is the long argument and the lower 32 bits the final
      // int.
      Combat.getInstance().dispatch(GameScreen.player.id, key >>> 32, this.sprite.id, 1, (int)(key << 32 >>> 32));
   }
}

package game;

public final class PacketSender implements Screen2 {
  private final int x;
  private final int y;

  PacketSender(int x, int y, int extra) {
    this.x = x;
    this.y = y;
  }

  public final void execute(char keyHigh, short keyMid, int keyLow) {
    long key;
    Actions writer = Actions.getInstance();
    // The three arguments carry a packed key that yields the remaining packet fields.
    key = ((long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32) ^ 0x347cf6f3221eL;
    writer.sendRecruit((short)this.x, (int)(key >>> 32), (byte)this.y, (short)(int)(key << 32 >>> 48), 2, (short)(int)(key << 48 >>> 48));
    GameState.busy = false;
  }
}

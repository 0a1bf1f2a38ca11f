/*
 * Thread whose run method builds a popup and hands it to the scene's loading routine, with every
 * argument unpacked from one fixed key XORed with two constants.
 */
package unnamed;

public final class BackgroundLoader extends Thread {
  BackgroundLoader(BattleScene scene) {}
  public final void run() {
    // Arguments are unpacked from a fixed key
    long key = 12094749880809L;
    long popupKey = key ^ 0x4e4247f86143L;
    long loadKey = key ^ 0x1bedcbb5c8c3L;
    BattleScene.startLoading((int)(loadKey >>> 32), (int)(loadKey << 32 >>> 40),
        BattleScene.popup((int)(popupKey >>> 32), (short)(int)(popupKey << 32 >>> 48), (char)(int)(popupKey << 48 >>> 48)),
        (byte)(int)(loadKey << 56 >>> 56));
  }
}

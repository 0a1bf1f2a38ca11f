/*
 * Holds three walkers in parallel arrays indexed 0 to 2, each seeded with a random size, a
 * direction, a y of 0, -20 or -40, x 0 and timeNotMoved 6.
 */
package unnamed;

public final class RandomWalkers {
    int frameCount;
    int minTime;
    int[] xPos;
    int[] yPos;
    byte[] size;
    byte[] dir;
    byte[] timeNotMoved;

    public RandomWalkers(int frameCount, int minTime) {
        this.frameCount = frameCount;
        this.minTime = minTime;
        this.xPos = new int[3];
        this.yPos = new int[3];
        this.size = new byte[3];
        this.dir = new byte[3];
        this.timeNotMoved = new byte[3];
        for (int i = 0; i < 3; i++) {
            this.size[i] = (byte) Random2.nextInt(8);
            this.yPos[i] = (-i) * 20;
            // A Random2.nextInt(2) of 0 gives direction 1, anything else -1.
            this.dir[i] = (byte) ((Random2.nextInt(2) != 0 ? 0 : 1) != 0 ? 1 : -1);
            this.timeNotMoved[i] = 6;
        }
    }
}

/*
 * A mutable point with x, y and z coordinates, plus a state and an index that start at 0 and -1.
 */
package game;

public final class Position {

    public int posX;
    public int posY;
    public int posZ;
    public short state = 0;
    public short index = -1;

    public Position() {
        // posZ keeps Java's default 0 here and in the two-argument constructor.
        this.posX = 0;
        this.posY = 0;
    }

    public Position(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public Position(int x, int y, int z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }

}

/*
 * Mutable pair of short coordinates with public fields and no behaviour.
 */
package game;

public final class Point2
{
    public short x;
    public short y;
}

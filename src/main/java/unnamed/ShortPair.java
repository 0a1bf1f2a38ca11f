/*
 * Mutable holder of two public shorts, first and second.
 */
package unnamed;

public final class ShortPair {
    public short first;
    public short second;
}

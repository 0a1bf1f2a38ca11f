/*
 * Plain holder of one byte array and two short arrays, with no behavior.
 */
package game;

public final class PackedData {
    public byte[] bytes;
    public short[] shorts;
    public short[] indices;
}

/*
 * Plain holder of three byte fields; the two-argument constructor sets kind and mode and zeroes
 * count.
 */
package unnamed;

public final class ByteTriple
{
    public byte kind;
    public byte count;
    public byte mode;

    public ByteTriple(byte kind, byte mode)
    {
        this.kind = kind;
        this.count = 0;
        this.mode = mode;
    }

    public ByteTriple()
    {
    }
}

/*
 * Holds three public bytes; the two-argument constructor sets first and third and zeroes second.
 */
package game;

public final class ByteRecord
{
    public byte first;
    public byte second;
    public byte third;
    
    public ByteRecord(final byte first, final byte third) {
        this.first = first;
        this.second = 0;
        this.third = third;
    }
    
    public ByteRecord() {
    }
}

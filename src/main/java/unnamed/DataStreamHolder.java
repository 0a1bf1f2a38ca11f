/*
 * Holds a type byte with either an in-memory output stream to write into or an input stream over a
 * given byte array, chosen by which constructor is used.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DataStreamHolder {
    public byte type;
    ByteArrayOutputStream bytesOut;
    DataOutputStream out;
    private ByteArrayInputStream bytesIn;
    DataInputStream in;

    /**
     * Leaves both streams null and type at 0.
     */
    public DataStreamHolder() {
        this.bytesOut = null;
        this.out = null;
        this.bytesIn = null;
        this.in = null;
    }

    public DataStreamHolder(byte b) {
        this.bytesOut = null;
        this.out = null;
        this.bytesIn = null;
        this.in = null;
        this.type = b;
        this.bytesOut = new ByteArrayOutputStream();
        this.out = new DataOutputStream(this.bytesOut);
    }

    /**
     * Reading starts at the first byte of bArr.
     */
    public DataStreamHolder(byte b, byte[] bArr) {
        this.bytesOut = null;
        this.out = null;
        this.bytesIn = null;
        this.in = null;
        this.type = b;
        this.bytesIn = new ByteArrayInputStream(bArr);
        this.in = new DataInputStream(this.bytesIn);
    }

    /**
     * Returns null unless the holder was built from a byte array.
     */
    public final DataInputStream getDataIn() {
        return this.in;
    }
}

/*
 * Wraps a typed message in one of two stream modes. The byte-only constructor creates a writable
 * byte buffer with a DataOutputStream over it. The constructor with data creates a DataInputStream
 * that reads the given bytes. The no-argument constructor leaves both sides null.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class StreamBuffer {
   public byte type;
   ByteArrayOutputStream byteOut;
   DataOutputStream dataOut;
   private ByteArrayInputStream byteIn;
   DataInputStream dataIn;

   public StreamBuffer() {
      this.byteOut = null;
      this.dataOut = null;
      this.byteIn = null;
      this.dataIn = null;
   }

   public StreamBuffer(byte type) {
      this.byteOut = null;
      this.dataOut = null;
      this.byteIn = null;
      this.dataIn = null;
      this.type = type;
      this.byteOut = new ByteArrayOutputStream();
      this.dataOut = new DataOutputStream(this.byteOut);
   }

   public StreamBuffer(byte type, byte[] data) {
      this.byteOut = null;
      this.dataOut = null;
      this.byteIn = null;
      this.dataIn = null;
      this.type = type;
      this.byteIn = new ByteArrayInputStream(data);
      this.dataIn = new DataInputStream(this.byteIn);
   }

   /**
    * Returns null for buffers built for writing or built empty.
    */
   public final DataInputStream getInput() {
      return this.dataIn;
   }
}

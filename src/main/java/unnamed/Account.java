/*
 * Keeps one shared network connection: a single instance is created when the class loads, and
 * getInstance returns it. placeUnit only queues outgoing packets on the worker, and writePacket
 * frames each one on the output stream. Each frame is a type byte, a two-byte length and the
 * payload. When encrypted is set, every byte of the frame is XORed with the key, which is read as
 * a repeating stream. Writes advance writeIndex and reads, through decode, advance readIndex, so
 * the two directions keep separate positions in the key. disconnect drops the key and resets both
 * positions before closing the socket and streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class Account implements GameView {
   private static Account instance;
   private DataOutputStream output;
   public DataInputStream input;
   public GameView view;
   public SocketConnection socket;
   public boolean connected;
   public boolean ready;
   private final QueueWorker worker;
   public Thread readThread;
   public Thread writeThread;
   public int bytesSent;
   public int counter;
   public boolean encrypted;
   public byte[] key;
   private byte readIndex;
   private byte writeIndex;
   long lastActivity;
   public String address;
   public static boolean active = false;

   static {
      Static.regClass(107);
      cinitclone();
   }

   public static void cinitclone() {
      instance = new Account();
   }

   public static Account getInstance() {
      return instance;
   }

   public Account() {
      this.worker = new QueueWorker(this);
      this.key = null;
      this.address = "";
   }

   public final boolean isConnected() {
      return this.connected;
   }

   /**
    * The arguments are not used; the packet is only appended to the worker's queue, and nothing is
    * written to the socket here.
    */
   public final void placeUnit(int unused, DataStreamHolder packet, int unusedA, int unusedB) {
      this.worker.queue.addElement(packet);
   }

   /**
    * Synchronized, so two threads cannot interleave the bytes of their frames on the shared stream
    * or advance writeIndex at the same time.
    */
   private synchronized void writePacket(DataStreamHolder packet) {
      byte[] data = packet.bytesOut.toByteArray();

      try {
         byte encoded;
         if(this.encrypted) {
            // The type byte is encoded first, so each frame uses the key stream in this order:
            // type, length high byte, length low byte, then the payload.
            encoded = this.encode((byte)packet.type);
            this.output.writeByte(encoded);
         } else {
            this.output.writeByte(packet.type);
         }

         if(data != null) {
            int length = data.length;
            if(this.encrypted) {
               // Encryption needs each length byte passed through encode on its own, so the
               // big-endian short is split by hand instead of using writeShort.
               encoded = this.encode((byte)(length >> 8));
               this.output.writeByte(encoded);
               encoded = this.encode((byte)length);
               this.output.writeByte(encoded);
            } else {
               this.output.writeShort(length);
            }

            if(this.encrypted) {
               // ByteArrayOutputStream.toByteArray returns a fresh copy, so encoding it in place
               // leaves the packet's own buffer unchanged.
               for(int index = 0; index < data.length; ++index) {
                  data[index] = this.encode(data[index]);
               }
            }

            this.output.write(data);
            // The counter grows by 5 plus the payload size, so a 10-byte payload adds 15.
            this.bytesSent += 5 + data.length;
         } else {
            this.output.writeShort(0);
            this.bytesSent += 5;
         }

         this.output.flush();
      } catch (IOException e) {
         ;
      }

   }

   // encrypts one outgoing byte with the key stream
   private byte encode(byte value) {
      // Uses key[writeIndex], then advances the index and wraps it to 0 at the key length. For
      // example, with a 4-byte key and writeIndex 3, key[3] is used and the index becomes 4, then
      // 0. writeIndex is a byte, so the index only stays non-negative for keys of at most 127
      // bytes.
      byte result = (byte)((this.key[this.writeIndex++] & 255) ^ value & 255);
      if(this.writeIndex >= this.key.length) {
         this.writeIndex = (byte)(this.writeIndex % this.key.length);
      }

      return result;
   }

   /**
    * The arguments are ignored; calling it always closes the connection.
    */
   public final void scrollBy(int unused, short unusedA, short unusedB) {
      this.disconnect();
   }

   /**
    * The key is cleared and both positions are reset to 0, so a new key applies from its first
    * byte in both directions. If any close throws, the remaining steps are skipped and the stack
    * trace is printed.
    */
   public void disconnect() {
      this.key = null;
      this.readIndex = 0;
      this.writeIndex = 0;

      try {
         this.connected = false;
         this.ready = false;
         if(this.socket != null) {
            this.socket.close();
            this.socket = null;
         }

         if(this.output != null) {
            this.output.close();
            this.output = null;
         }

         if(this.input != null) {
            this.input.close();
            this.input = null;
         }

         this.writeThread = null;
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Static accessors give other classes in the package access to this instance's private socket,
    * worker and output, and to its private write and close methods.
    */
   static SocketConnection getSocket(Account account) {
      return account.socket;
   }

   static QueueWorker getWorker(Account account) {
      return account.worker;
   }

   static void setSocket(Account account, SocketConnection socket) {
      account.socket = socket;
   }

   static void setOutput(Account account, DataOutputStream output) {
      account.output = output;
   }

   static void sendPacket(Account account, DataStreamHolder packet) {
      account.writePacket(packet);
   }

   static void closeConnection(Account account) {
      account.disconnect();
   }

   // decrypts one received byte with the key stream
   static byte decode(Account account, byte value) {
      // The mirror of encode, using readIndex, so the bytes received never move the position used
      // for sending.
      byte result = (byte)((account.key[account.readIndex++] & 255) ^ value & 255);
      if(account.readIndex >= account.key.length) {
         account.readIndex = (byte)(account.readIndex % account.key.length);
      }

      return result;
   }

   /**
    * After this call, getInstance returns null until cinitclone creates a new instance.
    */
   public static void clears() {
      instance = null;
      active = false;
   }
}

package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import game.main.GameMidlet;

/**
 * One socket connection. Once encrypted is set, every byte is XORed with key, and reading and
 * writing keep separate key positions.
 */
public final class NetClient {

    private static NetClient instance;

    private DataOutputStream outStream;
    public DataInputStream inStream;
    public Listener listener;
    public SocketConnection socket;
    public boolean connected;
    public boolean connecting;
    private final QueueWorker sendQueue = new QueueWorker(this);
    public Thread readerThread;
    public Thread writerThread;
    public int bytesSent;
    public int sequence;
    public boolean encrypted;
    /**
     * Stays null until a key is received. encryptByte and decryptByte index it, so encrypted must
     * not be true while it is null.
     */
    public byte[] key = null;
    private byte readKeyIndex;
    private byte writeKeyIndex;
    long timestamp;
    public String info = "";

    public static final String ADDRESS_PROPERTY = "Server-Address";
    // key of EventLogger.writeEnvironmentInfo: its string slots and record-store probe need the
    // low 16 bits 0x33f3
    static final long KEY_CLIENT_INFO = 0x33f3L;

    public NetClient() {
    }

    public static NetClient getInstance() {
        return instance;
    }

    /**
     * Opens the connection to the address that the MIDlet property ADDRESS_PROPERTY names (a
     * socket:// URL) and queues the client information, which goes out once the key has arrived.
     */
    public final void connect() {
        // A second call while connected does nothing.
        if (this.connected) {
            return;
        }
        // Packets go out in clear until encrypted is set again.
        this.encrypted = false;
        // the new key is used from its first byte on, whatever the last connection's threads did
        this.readKeyIndex = this.writeKeyIndex = 0;
        this.listener = DataLoader.getInstance();
        DataLoader.getInstance().currentScreen = ChatService.getInstance();
        new Thread(new ServerConnector(this, GameMidlet.instance.getAppProperty(ADDRESS_PROPERTY))).start();
        // For 0x3f33-style keys below 0x10000 the first argument is 0. Here 0x33f3 >>> 16 = 0, and
        // the char is 0x33f3.
        EventLogger.getInstance().writeEnvironmentInfo(KEY_CLIENT_INFO >>> 16, (char) (KEY_CLIENT_INFO << 48 >>> 48));
    }

    // Đảm bảo socket mạng có đang hoạt động hay không.
    public final boolean isConnected() {
        return connected;
    }

    /**
     * Only the buffer is queued; writePacket sends packet.type, not the type argument.
     */
    public final void queuePacket(int convNo, StreamBuffer byteOut, int type, int reqNo) {
        sendQueue.queue.addElement(byteOut);

    }

    /**
     * Synchronized so that frames don't interleave and writeKeyIndex advances in send order. A
     * frame is a type byte, a big-endian 2-byte length, then the payload; length 300 goes as 0x01,
     * 0x2C.
     */
    private synchronized void writePacket(StreamBuffer packet) {
        byte[] data = packet.byteOut.toByteArray();
        try {
            // The key is consumed in order: type, length high, length low, then payload. The
            // reader must decrypt in the same order.
            if (encrypted) {
                byte eType = this.encryptByte((byte) packet.type);
                outStream.writeByte(eType);
            } else {
                outStream.writeByte(packet.type);
            }

            if (data != null) {
                int length = data.length;
                if (encrypted) {
                    byte h = this.encryptByte((byte) (length >> 8));
                    outStream.writeByte(h);
                    byte l = this.encryptByte((byte) length);
                    outStream.writeByte(l);
                } else {
                    outStream.writeShort(length);
                }
                if (encrypted) {
                    for (int i = 0; i < data.length; i++) {
                        data[i] = this.encryptByte(data[i]);
                    }
                }
                outStream.write(data);
                bytesSent += 5 + data.length;
            } else {
                outStream.writeShort(0);
                bytesSent += 5;
            }
            outStream.flush();
        } catch (IOException ex) {
        }
    }

    /**
     * Positions are bytes, so the key must be at most 127 bytes; a 128th increment would go
     * negative.
     */
    private byte encryptByte(byte input) {
        byte u = (byte) ((input & 0xFF) ^ (key[writeKeyIndex++] & 0xFF));
        if (writeKeyIndex >= key.length) {
            // The index equals the length here, so this always yields 0. With a 4-byte key, the
            // fifth byte uses key[0].
            writeKeyIndex %= key.length;
        }
        return u;
    }

    /**
     * Closes the connection on the client's own account (auto-play's), and hands the drop to the
     * listener as StreamReader hands a server's: closed first, the reader's end reports nothing.
     */
    public final void onDisconnect(int event, short arg, short extraArg) {
        // Disconnects first, so the listener already sees connected false.
        this.disconnect();
        if (listener != null) {
            listener.onDisconnect(event, arg, extraArg);
        }
    }

    /**
     * Clears the queue, key and positions before closing. An exception from one close skips the
     * closes after it.
     */
    public void disconnect() {
        // what was queued for this connection and not sent goes with it, not into the next
        sendQueue.queue.removeAllElements();
        key = null;
        readKeyIndex = 0;
        writeKeyIndex = 0;
        try {
            connected = false;
            connecting = false;
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.outStream != null) {
                this.outStream.close();
                this.outStream = null;
            }
            if (this.inStream != null) {
                this.inStream.close();
                this.inStream = null;
            }

            writerThread = null;

            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Static access to private state for other classes in the package.
     */
    static SocketConnection getSocket(NetClient client) {
        return client.socket;
    }

    static QueueWorker getSendQueue(NetClient client) {
        return client.sendQueue;
    }

    static void setSocket(NetClient client, SocketConnection socket) {
        client.socket = socket;
    }

    static void setOutStream(NetClient client, DataOutputStream outStream) {
        client.outStream = outStream;
    }

    static void sendPacket(NetClient client, StreamBuffer packet) {
        client.writePacket(packet);
    }

    static void close(NetClient client) {
        client.disconnect();
    }

    // Decodes one received byte with the key, advancing the read position.
    static byte decryptByte(NetClient client, byte input) {
        // Shares key with encryptByte but keeps its own position, so both directions start at
        // key[0].
        byte u = (byte) ((input & 0xFF) ^ (client.key[client.readKeyIndex++] & 0xFF));
        if (client.readKeyIndex >= client.key.length) {
            client.readKeyIndex %= client.key.length;
        }
        return u;
    }

    /**
     * getInstance returns null until cinitclone runs again.
     */
    public static void clears() {
        instance = null;
        closed = false;
    }

    static {
        // The single instance is created when the class loads.
        Static.regClass(107);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new NetClient();
    }

    public static boolean closed;
}

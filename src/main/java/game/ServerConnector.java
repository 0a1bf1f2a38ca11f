/*
 * Opens the client's socket on its own thread: it starts a ConnectWatchdog, opens the connection
 * and both data streams, starts the send-queue and StreamReader threads, and sends a first packet.
 * A failed attempt waits half a second and then, only if NetClient.closed is still false and a
 * listener is set, disconnects and calls onConnectFailed with a fixed key. The watchdog is
 * interrupted on both paths.
 */
package game;

import java.io.PrintStream;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class ServerConnector implements Runnable
{
    private final String address;
    final NetClient client;
    
    public ServerConnector(final NetClient client, final String address) {
        this.client = client;
        this.address = address;
    }
    
    @Override
    public final void run() {
        // The failure key is split below into its top 16, middle 16 and low 32 bits, which
        // PacketDecoder.onConnectFailed puts back together.
        final long failureKey = 0x5969031CD877L ^ 0x49DA71E7ACDFL;
        // closed is cleared first, so a close left over from an earlier attempt does not silence
        // this attempt's failure report.
        NetClient.closed = false;
        final Thread watchdog = new Thread(new ConnectWatchdog(this));
        watchdog.start();
        // connecting stays true until the first packet is written, and any exception leaves it set.
        this.client.connecting = true;
        this.client.connected = true;
        try {
            final String address = this.address;
            NetClient.setSocket(this.client, (SocketConnection)Connector.open(address));
            NetClient.setOutStream(this.client, ((OutputConnection)NetClient.getSocket(this.client)).openDataOutputStream());
            this.client.inStream = ((InputConnection)NetClient.getSocket(this.client)).openDataInputStream();
            new Thread(NetClient.getSendQueue(this.client)).start();
            (this.client.writerThread = new Thread(new StreamReader(this.client))).start();
            this.client.timestamp = System.currentTimeMillis();
            // The first packet, of type -27, goes out only after both the reader thread and the
            // sender thread have started.
            NetClient.sendPacket(this.client, new StreamBuffer((byte)(-27)));
            this.client.connecting = false;
        }
        catch (Exception ex) {
            final PrintStream out = System.out;
            try {
                // The pause gives a concurrent close time to set NetClient.closed, so a close
                // during the pause suppresses the report.
                Thread.sleep(500L);
            }
            catch (InterruptedException ex2) {}
            if (!NetClient.closed && this.client.listener != null) {
                final NetClient client;
                (client = this.client).disconnect();
                this.client.listener.onConnectFailed((short)(failureKey >>> 48), (char)(failureKey << 16 >>> 48), (int)(failureKey << 32 >>> 32));
            }
        }
        // the attempt is over: its watchdog ends, or it would close a later attempt caught in its
        // own connect (the client's flags are the next attempt's by then)
        watchdog.interrupt();
    }
}

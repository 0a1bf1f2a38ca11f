/*
 * Opens a socket session in the background and wires its streams and worker threads. run starts a
 * watchdog thread, marks the session connecting and connected, opens the connection and stores it
 * on the session. The output and input streams come from that stored connection, and the sender
 * and reader threads start only after both are in place. The first packet sent has type -27, and
 * connecting is cleared only after the whole sequence succeeds. On any failure it waits 500 ms,
 * then disconnects and reports an error to the handler unless closing was set or no handler
 * exists.
 */
package unnamed;

import java.io.PrintStream;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ConnectionTask implements Runnable
{
    private final String address;
    final Account session;

    public ConnectionTask(Account session, String address)
    {
        this.session = session;
        this.address = address;
    }

    public final void run()
    {
        long a = 0x5969031cd877L;
        long b = 0x49da71e7acdfL;
        // The error code, character and int passed to onError are cut from this XOR of two fixed
        // constants.
        long c = a ^ b;
        short d = (short)(c >>> 48);
        int e = (int)(c << 16 >>> 48);
        int f = (int)(c << 32 >>> 32);

        Account.closing = false;
        new Thread(new ConnectionWatchdog(this)).start();
        this.session.connecting = true;
        this.session.connected = true;

        try
        {
            String url;
            url = this.address;
            Account.setConnection(this.session, (SocketConnection) Connector.open(url));
            Account.setOutput(this.session, ((OutputConnection)Account.getConnection(this.session)).openDataOutputStream());
            this.session.input = ((InputConnection)Account.getConnection(this.session)).openDataInputStream();
            (new Thread(Account.createSender(this.session))).start();
            this.session.readerThread = new Thread(new StreamReader(this.session));
            this.session.readerThread.start();
            // Marks the session active before the first packet goes out.
            this.session.lastActivity = System.currentTimeMillis();
            Account.sendPacket(this.session, new DataStreamHolder((byte)-27));
            this.session.connecting = false;
        }
        catch (Exception ex)
        {
            PrintStream out = System.out;

            try
            {
                Thread.sleep(500L);
            }
            catch (InterruptedException ignored)
            {
            }

            // closing is checked after the 500 ms pause, so a close flagged during the pause
            // suppresses the error report.
            if (!Account.closing && this.session.handler != null)
            {
                this.session.disconnect();
                this.session.handler.onError(d, (char) e, f);
            }
        }

    }
}

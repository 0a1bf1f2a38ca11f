/*
 * Background loop that sends queued StreamBuffers over a NetClient in first-in order. Other code
 * adds buffers to the package-visible queue. The loop drains it only while the connection is both
 * connected and encrypted, so buffers wait until encryption is on.
 */
package game;

import java.util.Vector;

public final class QueueWorker implements Runnable {
    private NetClient connection;
    final Vector queue;

    public QueueWorker(NetClient connection) {
        this.connection = connection;
        this.queue = new Vector();
    }

    public final void run() {
        try {
            while (true) {
                // Losing the connection ends the thread, and any buffers not yet sent stay in the
                // queue.
                if (this.connection.connected) {
                    if (this.connection.encrypted) {
                        while (this.queue.size() > 0) {
                            StreamBuffer buffer = (StreamBuffer) this.queue.elementAt(0);
                            this.queue.removeElementAt(0);
                            NetClient.sendPacket(this.connection, buffer);
                        }
                    }
                    try {
                        // The 10 ms pause stops the polling loop from spinning between checks.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e2) {
            // Any exception from sending stops the worker after printing its stack trace.
            e2.printStackTrace();
        }
    }
}

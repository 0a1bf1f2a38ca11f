package game;

import java.io.IOException;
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
                if (this.connection.running) {
                    if (this.connection.connected) {
                        while (this.queue.size() > 0) {
                            StreamBuffer buffer = (StreamBuffer) this.queue.elementAt(0);
                            this.queue.removeElementAt(0);
                            NetClient.writePacketStatic(this.connection, buffer);
                        }
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                } else {
                    return;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}

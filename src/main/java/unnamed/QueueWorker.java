/*
 * Runs a background loop that sends queued packets to its Account for as long as the account's
 * running flag stays set. Every 10 ms it checks the flushing flag. When that flag is set, it sends
 * packets from the front of the Vector in order until the Vector is empty.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QueueWorker implements Runnable {
    final Vector queue;

    private Account session;

    public QueueWorker(Account account) {
	queue = new Vector();
	session = account;
    }

    public final void run() {
	try {
	    while (session.running) {
		if (session.flushing)
		    while (queue.size() > 0) {
			DataStreamHolder packet
			    = ((DataStreamHolder)
			       queue.elementAt(0));
			// The packet leaves the queue before it is sent, so a packet whose send throws is not
			// retried.
			queue.removeElementAt(0);
			Account.sendPacket(session, packet);
		    }
		try {
		    Thread.sleep(10L);
		} catch (InterruptedException interruptedexception) {
		}
	    }
	} catch (IOException ioexception) {
	    // An IOException from any send ends the loop and the thread, and the packets that remain
	    // stay in the queue.
	    ioexception.printStackTrace();
	}
    }
}

package game;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The requests that Combat and Actions write: one of each kind, sent by a logged-in client
 * (RequestDriver), reaches the stand-in under its own command id (each CMD_ constant), and the
 * stand-in reads its payload to the end.
 */
public class WrittenRequestsTest extends MidletTest {

	@Test
	public void eachRequestArrivesUnderItsOwnId() throws Throwable {
		LoginTest.run("game.RequestDriver", "sendEachRequest");
		Class[] writers = { Combat.class, Actions.class };
		// One deadline of 15 seconds for all the ids together.
		long end = System.currentTimeMillis() + 15000L;
		for (int w = 0; w < writers.length; w++) {
			Field[] fields = writers[w].getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (!fields[i].getName().startsWith("CMD_")) {
					continue;
				}
				// The CMD_ fields are static bytes. Any other kind makes getByte throw.
				String line = "request " + fields[i].getByte(null) + ":";
				// Anchored at a line's start, so the same text inside another line does not count.
				while (LoginTest.serverOutput.indexOf("\n" + line) < 0) {
					assertTrue(fields[i].getName() + " did not reach the stand-in as " + line + "\n" + LoginTest.serverOutput,
							System.currentTimeMillis() < end);
					Thread.sleep(50);
				}
			}
		}
		assertTrue("a request was longer than the stand-in reads:\n" + LoginTest.serverOutput,
				LoginTest.serverOutput.indexOf("bytes more") < 0);
	}
}

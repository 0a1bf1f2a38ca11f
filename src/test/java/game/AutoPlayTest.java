package game;

import org.junit.Test;

/**
 * Auto-play's re-login (AddOnDriver), in a MIDlet of its own: auto-play is started on the farm,
 * which opens from the world map only while its resources come in.
 */
public class AutoPlayTest extends MidletTest {

	@Test
	public void autoPlayLogsInAgain() throws Throwable {
		// The farm's resources must still be coming in, so this step cannot follow one that loaded
		// them.
		LoginTest.run("game.AddOnDriver", "autoPlayLogsInAgain");
	}
}

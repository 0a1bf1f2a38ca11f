package game;

import org.junit.Test;

/**
 * Auto-play's battle turn (BattleDriver), beside AutoPlayTest and, as it, in a MIDlet of its own:
 * auto-play is started on the farm, which opens from the world map only while its resources come
 * in.
 */
public class AutoPlayBattleTest extends MidletTest {

	// with battle on, auto-play goes from the farm by the game menu and the duel's rooms to the
	// duel table where another player waits
	@Test
	public void battleSitsAtADuelTable() throws Throwable {
		// The other sits down first, so the table waits when auto-play arrives. His id tells the
		// driver whom to look for.
		RoomTest.Seat other = new RoomTest.Seat(7, true);
		LoginTest.run("game.BattleDriver", "battleTurnSitsAtTheDuel", other.id);
		other.socket.close();
	}
}

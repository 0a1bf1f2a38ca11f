package game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import game.main.GameMidlet;

/**
 * The steps of BattleTest, run inside the MIDlet's class loader: a client logged in
 * (LoginDriver) chooses the farm (the battle field) and plays it through the farm's own code
 * against the stand-in, which keeps one farm for each player.
 */
public final class BattleDriver {

	// the world map's place that leads to the farm (StatusMessageCommand: state 10), the stage
	// of the farm's place, of the farm, and of the world map
	static final int MAP_FARM = 7;
	static final int FARM_PLACE = 25;
	static final int FARM = 24;
	static final int WORLD_MAP = -1;
	// the stages of target mode's turn: the area, and the one its target request leads to
	static final int AREA = 21;
	static final int TARGET_STAGE = 110;
	// the farm's menu entries: leave, auto-play, its options, and in these idle minutes (the
	// input's command) and target mode
	static final int MENU_LEAVE = 20;
	static final int MENU_AUTO_PLAY = 27;
	static final int AUTO_PLAY_OPTIONS = 30;
	static final int IDLE_MINUTES = 31;
	static final int IDLE_MINUTES_SET = 34;
	static final int TARGET_MODE = 33;
	// the command of the leave notice's confirmation (BattleField.handleAction 54: resetBattle)
	static final int LEAVE_CONFIRMED = 54;
	// the farm's plot state code (BattleField.keyCodes) of a plot plowed, and the growth of what
	// is left of a crop that is done (BattleField.updateUnit), which the stand-in's plots start with
	static final int PLOT_PLOWED = 34;
	static final int CROP_DONE = 6;
	// arrow presses that walk the farmer a few tiles
	static final int STEP_PRESSES = 60;

	public static void enterFarm() throws Exception {
		LoginDriver.quickPlayGetsIn();
		// the resource requests' notice is closed
		Display2.activeDialog = null;
		// the map opens on place 3; down leads to place 6 and right to 7, the farm's (FlagToggler)
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.RIGHT));
		LoginDriver.check(MapScreen.instance.selectedIndex == MAP_FARM, "the map selects place " + MapScreen.instance.selectedIndex);
		AreaDriver.askForPlace();
		// the farm's resources come in, and the client, which reports their end at once and again
		// once they are in (ResourceLoader.load), asks twice for the farm's place and the farm:
		// the second farm opens, its plots on the map
		LoginDriver.waitFor("the farm", new LoginDriver.Check() {
			public boolean done() {
				if (!(Display2.currentScreen instanceof BattleField) || Board.stage != FARM || BattleField.units == null) {
					return false;
				}
				for (int i = 0; i < BattleField.units.size(); i++) {
					if (!Board.sprites.contains(BattleField.units.elementAt(i))) {
						return false;
					}
				}
				// An empty plot list would pass the loop with nothing checked, so at least one
				// plot is required.
				return BattleField.units.size() > 0;
			}
		});
		// Six plots and two buildings are what the server's farm holds.
		LoginDriver.check(BattleField.units.size() == 6, "the farm has " + BattleField.units.size() + " plots");
		LoginDriver.check(BattleField.buildings.size() == 2, "the farm has " + BattleField.buildings.size() + " buildings");
		for (int i = 0; i < BattleField.buildings.size(); i++) {
			LoginDriver.check(Board.actors.contains(BattleField.buildings.elementAt(i)), "building " + i + " is not on the map");
		}
		// One frame is painted, so the paint code runs over the loaded farm.
		LoginDriver.paintFrame();
	}

	/**
	 * The arrows walk the farmer west of the first plot, down to its row, and turn him to it: the
	 * plot he faces takes the farm's cursor, and the left soft key opens its menu. He plows away
	 * what is left of its old crop, chooses the first seed, and fire takes the plot, in which he
	 * plants the seed, which the stand-in echoes. In the same choice the second plot is taken: he
	 * plows it before he plants it, or the stand-in, which plants only a plowed plot, would not
	 * echo it. The left soft key ends the choice, and the arrows walk him on.
	 */
	public static void plowAndPlant() throws Exception {
		// the notice of the farm's loading closes
		Display2.activeDialog = null;
		final CountdownPainter plot = (CountdownPainter) BattleField.units.elementAt(0);
		// The plow step needs an old crop to clear. sourceId -1 means no crop, and CROP_DONE is
		// the server's starting growth.
		LoginDriver.check(plot.sourceId != -1 && plot.markerId == CROP_DONE, "the first plot holds no old crop");
		walk(Canvas.LEFT, new LoginDriver.Check() {
			public boolean done() {
				// ownerId is compared with the farmer's column and targetId with his row. The
				// strict "less than" stops him west of the plot.
				return GameMidlet.player.x / Board.tileSize < plot.ownerId;
			}
		});
		walk(Canvas.DOWN, new LoginDriver.Check() {
			public boolean done() {
				return GameMidlet.player.y / Board.tileSize == plot.targetId;
			}
		});
		// Walking right turns him to face the plot, and the cursor follows the plot he faces.
		walk(Canvas.RIGHT, new LoginDriver.Check() {
			public boolean done() {
				return BattleField.cursor.posX == plot.ownerId && BattleField.cursor.posY == plot.targetId;
			}
		});
		// the plot's menu: the plow, and a hint that plots are worked in order
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		pick(0);
		LoginDriver.waitFor("the plot plowed", new LoginDriver.Check() {
			public boolean done() {
				// A plowed plot has the plowed state and no crop left (-1).
				return plot.stage == PLOT_PLOWED && plot.sourceId == -1;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.check(Display2.activePopup == PopupList.getInstance(), "no seed menu");
		// the first seed, which turns on the choice of plots (BattleField.resetWorld) with the first
		// plot chosen: fire takes it, the farmer goes to it and plants the seed (PositionTask)
		pick(0);
		final ItemRecord seed = (ItemRecord) BattleField.getPendingItems().elementAt(0);
		// The seeds are counted before planting, so that one seed used can be checked.
		final int seeds = seed.value;
		takePlot(plot, seed);
		LoginDriver.check(seed.value == seeds - 1, "the seeds in store did not go down");
		// the next plot, the second, which he has not plowed
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		takePlot((CountdownPainter) BattleField.units.elementAt(1), seed);
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		// selectedIndex -1 means the choice of plots has ended.
		LoginDriver.check(BattleField.selectedIndex == -1, "the choice of plots goes on");
		// he stands on the edge of the plot he planted last, and the arrows walk him on
		final int x = GameMidlet.player.x;
		walk(Canvas.RIGHT, new LoginDriver.Check() {
			public boolean done() {
				return GameMidlet.player.x > x;
			}
		});
	}

	// fire takes the plot chosen, which the farmer plants with the seed; the plot's seed list, which
	// his arrival opens, closes
	private static void takePlot(final CountdownPainter plot, final ItemRecord seed) throws Exception {
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.FIRE));
		LoginDriver.waitFor("the planting echoed", new LoginDriver.Check() {
			public boolean done() {
				return plot.sourceId == seed.id && plot.markerId != CROP_DONE;
			}
		});
		// The right soft key is pressed until no popup is left, which closes every list his
		// arrival opened.
		while (Display2.activePopup != null) {
			LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		}
	}

	/**
	 * The player leaves the farm: the stand-in asks to confirm (67), and the confirmation takes
	 * him back to the world map, where he entered, with the notice closed.
	 */
	public static void leaveFarm() throws Exception {
		Display2.activeDialog = null;
		menu(MENU_LEAVE);
		LoginDriver.waitFor("the leave notice", new LoginDriver.Check() {
			public boolean done() {
				// A different dialog can show first. Only the one whose right command confirms the
				// leave counts.
				return Display2.activeDialog != null && Display2.activeDialog.rightCommand != null && Display2.activeDialog.rightCommand.kind == LEAVE_CONFIRMED;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the world map", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == MapScreen.instance && Board.stage == WORLD_MAP;
			}
		});
		LoginDriver.check(Display2.activeDialog == null, "the leave notice stays over the map");
	}

	/**
	 * Auto-play starts from the farm's menu (27), its options set first (30): target mode off,
	 * so that a turn is the farm's, and no idle minutes between turns (or the minutes given).
	 */
	public static void startAutoPlay() throws Exception {
		startAutoPlay(0);
	}

	static void startAutoPlay(int idleMinutes) throws Exception {
		Display2.activeDialog = null;
		autoPlayOptions();
		// The entry flips target mode, which must be off afterwards. targetModePlaysATurn flips it
		// back on.
		LoginDriver.choose(null, TARGET_MODE);
		LoginDriver.check(!BotRunner.targetMode, "target mode is on");
		LoginDriver.choose(null, IDLE_MINUTES);
		// The text is set directly instead of typed, and the right soft key (IDLE_MINUTES_SET)
		// commits it.
		Display2.input.layout.setText(String.valueOf(idleMinutes));
		LoginDriver.check(Display2.input.rightCommand.kind == IDLE_MINUTES_SET, "no idle minutes' input");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(BotRunner.timeoutMinutes == idleMinutes, "idle minutes " + BotRunner.timeoutMinutes);
		LoginDriver.check(Display2.activeDialog == null, "the input is still open");
		toggleAutoPlay();
		LoginDriver.check(BotRunner.running, "auto-play did not start");
	}

	/**
	 * Auto-play plays its turns: it tends the farm and leaves it for the farm's place, and the
	 * next turn goes by the world map to the farm's place and into the farm again.
	 */
	public static void autoPlayPlaysTurns() throws Exception {
		waitForStage("the farm's place", FARM_PLACE, GameScreen.class);
		waitForStage("the world map", WORLD_MAP, MapScreen.class);
		waitForStage("the farm's place again", FARM_PLACE, GameScreen.class);
		waitForStage("the farm again", FARM, BattleField.class);
		LoginDriver.check(worker().isAlive(), "the auto-play thread ended");
	}

	/**
	 * Target mode on (auto-play's options): the turn goes on from the farm's place by the world
	 * map to the area, whose target request takes the player to the target stage, then by the map
	 * to the farm's place, and the next turn into the farm.
	 */
	public static void targetModePlaysATurn() throws Exception {
		autoPlayOptions();
		LoginDriver.choose(null, TARGET_MODE);
		LoginDriver.check(BotRunner.targetMode, "target mode is off");
		// The options list is cleared directly, leaving the canvas to auto-play's turn.
		Display2.activePopup = null;
		waitForStage("the area", AREA, GameScreen.class);
		waitForStage("the target stage", TARGET_STAGE, GameScreen.class);
		waitForStage("the farm's place", FARM_PLACE, GameScreen.class);
		waitForStage("the farm", FARM, BattleField.class);
	}

	/**
	 * Battle on (auto-play's options, 37): after the farm's turn auto-play asks for the game menu
	 * (-13), the duel's rooms (-1 [3]) and a quick seat (28), which the stand-in gives in the
	 * busiest room, at the duel table where the other player waits; it stays there for its idle
	 * minute.
	 */
	public static void battleTurnSitsAtTheDuel(final int other) throws Exception {
		enterFarm();
		Display2.activeDialog = null;
		autoPlayOptions();
		// Entry 3 of the options is battle (37).
		pick(3);
		LoginDriver.check(BotRunner.active, "battle did not turn on");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		// One idle minute keeps auto-play at the table long enough for the check below.
		startAutoPlay(1);
		waitForScreen("the game menu", GridMenuScreen.class);
		waitForScreen("the duel's rooms", ItemMenu.class);
		waitForScreen("the duel's board", BoardScreen2.class);
		LoginDriver.check(GameScreen2.findPlayer(other) != null, "the other player is not at the table");
		LoginDriver.check(worker().isAlive(), "the auto-play thread ended");
	}

	/** The same entry stops it: the player thread ends. */
	public static void stopAutoPlay() throws Exception {
		// The thread is read before the toggle, so that it can still be joined after auto-play
		// stops.
		final Thread worker = worker();
		toggleAutoPlay();
		LoginDriver.check(!BotRunner.running, "auto-play still runs");
		// The wait is at most 5 seconds. The check below fails if the thread is still alive.
		worker.join(5000L);
		LoginDriver.check(!worker.isAlive(), "the auto-play thread still runs");
	}

	/** Auto-play's options (30), with battle on (37), offer the form (38) whose OK keeps its flags. */
	public static void settingsFormKeepsItsFlags() throws Exception {
		autoPlayOptions();
		pick(3);
		LoginDriver.check(BotRunner.active, "battle did not turn on");
		pick(4);
		Display display = Display.getDisplay(GameMidlet.instance);
		LoginDriver.check(display.getCurrent() instanceof Form, "no settings form");
		Form form = (Form) display.getCurrent();
		ChoiceGroup choice = (ChoiceGroup) form.get(0);
		// Every flag is the opposite of its current value, so an OK that left them alone fails the
		// check.
		boolean[] wanted = { !BotRunner.ready, !Options.soundEnabled, !Options.musicOn };
		choice.setSelectedFlags(wanted);
		Command ok = null;
		// Displayable offers no public way to read its commands or listener, so the device's own
		// methods are called.
		Vector commands = (Vector) hidden(Displayable.class, "getCommands").invoke(form, new Object[0]);
		for (int i = 0; i < commands.size(); i++) {
			if (((Command) commands.elementAt(i)).getCommandType() == Command.OK) {
				ok = (Command) commands.elementAt(i);
			}
		}
		((CommandListener) hidden(Displayable.class, "getCommandListener").invoke(form, new Object[0])).commandAction(ok, form);
		LoginDriver.check(BotRunner.ready == wanted[0] && Options.soundEnabled == wanted[1] && Options.musicOn == wanted[2], "the form's flags were not kept");
		final Display shown = display;
		LoginDriver.waitFor("the farm after the form", new LoginDriver.Check() {
			public boolean done() {
				// The form's handler hands the display back to the canvas.
				return shown.getCurrent() == Display2.canvas;
			}
		});
		Display2.activePopup = null;
	}

	private static void toggleAutoPlay() throws Exception {
		menu(MENU_AUTO_PLAY);
		pick(0);
	}

	private static void autoPlayOptions() throws Exception {
		menu(MENU_AUTO_PLAY);
		LoginDriver.choose(null, AUTO_PLAY_OPTIONS);
	}

	private static void waitForScreen(String what, final Class screen) throws Exception {
		LoginDriver.waitFor(what, new LoginDriver.Check() {
			public boolean done() {
				return screen.isInstance(Display2.currentScreen);
			}
		});
	}

	private static void waitForStage(String what, final int stage, final Class screen) throws Exception {
		LoginDriver.waitFor(what, new LoginDriver.Check() {
			public boolean done() {
				return Board.stage == stage && screen.isInstance(Display2.currentScreen);
			}
		});
	}

	static Thread worker() throws Exception {
		// worker is a private field of the BotRunner instance.
		return (Thread) field(BotRunner.class, "worker").get(BotRunner.getInstance());
	}

	// the device's own reading of a form's commands and listener, as its soft keys use them
	private static Method hidden(Class owner, String name) throws Exception {
		Method method = owner.getDeclaredMethod(name, new Class[0]);
		method.setAccessible(true);
		return method;
	}

	private static Field field(Class owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	// the arrow, pressed again each frame as a held key repeats, until the farmer gets there
	private static void walk(int arrow, LoginDriver.Check there) throws Exception {
		// At most STEP_PRESSES presses. The check after the loop fails if he has not got there.
		for (int i = 0; i < STEP_PRESSES && !there.done(); i++) {
			LoginDriver.press(Display2.canvas.getKeyCode(arrow));
		}
		LoginDriver.check(there.done(), "the farmer stands at " + GameMidlet.player.x + " " + GameMidlet.player.y + " after the arrow " + arrow);
	}

	// fire opens the farm's menu, and the left soft key chooses its entry with the command
	private static void menu(int entry) throws Exception {
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.FIRE));
		LoginDriver.choose(null, entry);
	}

	// the entry at index of the open popup list, chosen with the left soft key through the canvas
	private static void pick(int index) throws Exception {
		LoginDriver.check(Display2.activePopup != null, "no popup list");
		// The index is set directly before the left soft key chooses it.
		PopupList.getInstance().selectedIndex = index;
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
	}
}

/*
 * Logs a client in with LoginDriver's quick-play step, then calls a fixed run of methods on the
 * Combat and Actions singletons with literal arguments, one after another. Nothing here reads or
 * checks a reply, so the step returns as soon as the last call returns, and any check of what went
 * out is left to the caller.
 */
package game;

/**
 * The step of WrittenRequestsTest, run inside the MIDlet's class loader: a client logged in
 * (LoginDriver) sends one request of each kind that Combat and Actions write. Their keys pick
 * nothing, so they are 0.
 */
public final class RequestDriver {

	public static void sendEachRequest() throws Exception {
		// The session must be open first, since each call below is made on the client that this
		// log-in leaves.
		LoginDriver.quickPlayGetsIn();
		Combat combat = Combat.getInstance();
		combat.queue(21, -1, 0, (char) 0, (short) 0);
		combat.post(0L, (byte) 1, (short) 0);
		combat.requestUnit(0, (short) 0, (char) 0, 7);
		combat.handleEvent(0, (byte) 0, 0, (short) 3);
		combat.queueAction((short) 0, 0, (short) 0, 7, 0);
		combat.dispatch(7, 0L, (short) 3, 1, 0);
		combat.castSpell(7, (char) 0, 101, (char) 0, 0);
		combat.perform(7, 0L, true, (byte) 0);
		combat.sendCommand(27, 0, (short) 0, 0, (char) 0, 0);
		combat.sendPoll(1, 0, (short) 0, 8, 0, 0);
		// The Combat calls end here, and the Actions calls follow on that same session.
		Actions actions = Actions.getInstance();
		actions.requestRegion(0, (char) 0, 0, (short) 5);
		actions.queue(0, 0, (short) 0, 10, 1);
		actions.dispatch(0, 0, (char) 0, 1, 2, 100);
		actions.sendAssign(0, (char) 0, 1, (short) 0, 2, -1);
		actions.sendRequest(0, (byte) 0, 1, 2, 0);
		// A fresh default BuildingType is enough, as its fields are left at their defaults.
		actions.sendBuildingInfo(0, new BuildingType(), (byte) 0, 1, 0);
		actions.requestRefresh((short) 0, 0L);
		actions.requestPage((char) 0, 0L, 1, 2);
		actions.requestSprites((char) 0, 0, (short) 0);
		actions.loadingFinished((short) 0, (char) 0, 0);
		actions.requestImage((short) 0, (char) 0, 0, (short) 4);
		actions.sendCollect((short) 0, 1, 0, (short) 0, (byte) 2);
		actions.requestFlag((short) 0, 1, 0, 0L);
		actions.requestMode((char) 0, 1, 1, (char) 0, 0);
		actions.sendSelect((byte) 0, 1, 0L, 3);
		actions.requestToggle(1, 0, 0);
		actions.requestWithCode((short) -1, 0, (char) 0, (short) 0);
		actions.sendRecruit((short) 112, 0, (byte) 50, (short) 0, 1, (short) 0);
		actions.requestItem(1, (short) 0, 0, (short) 0);
		actions.sendAction(1, (short) 0, (char) 0, 7, 0);
		actions.requestOption(1, 2, 0, (short) 0, 0);
		actions.scrollTo(5, 6, (char) 0, 2, 0, 0, (char) 0);
		actions.sendTalkRequest(1, 0, 0, (short) 0, 7);
		actions.logTextEvent(0, 0, (byte) 0, "entry");
	}
}

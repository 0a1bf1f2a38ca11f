package game;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the map units that move by themselves (Monster, Actor2, TimedUnit, Cursor, Hero,
 * Wanderer, AnimatedUnit) and of Unit, which walks to the steps it is given. While idle it waits out cooldown, then decide() picks a goal,
 * capSpeed() starts a straight leg towards it and each update walks one step along heading until
 * range is covered, when updateAi() ends the leg.
 */
public class Actor extends Speaker {

	public int id;
	public byte typeId;
	public int index;
	public int capacity;
	public int level;
	public int side;
	public int teamId;
	public int score;
	public int pending;
	public int charge;
	public int timeLeft;
	public int elapsed;
	public int elapsedTicks;
	public int frame;
	public int frameHeight;
	public int regionIndex;
	public int offsetX;
	public int offsetY;
	public boolean selected;
	public boolean idle;
	public boolean[] flags = new boolean[2];

	public Position goal;
	public int heading;
	public int range;
	public int moveStep;
	public int cooldown;
	public int waitTicks;
	public boolean chasing;
	public boolean hunting;
	public boolean called;
	public boolean delivering;

	// vertical lift while climbing or jumping (Unit)
	public int action;
	public int jumpVelocity;
	// a jump's first speed (Unit.jump): it rises 7 + 6 + ... + 1 = 28 pixels, the most the landing
	// check of Unit.update lets a jump rise; with 0 that check ended every state each frame
	public int jumpPower = 7;
	public boolean aligned;
	public boolean locked;
	// when the unit was picked for an action
	public long selectTime;

	public Actor() {
	}

	public Actor(int x, int y, int index, byte typeId) {
		moveTo(x, y);
		this.index = index;
		this.typeId = typeId;
	}

	/** A building of the farm: the image of its kind (walls, by region) where it stands, then its bubble. */
	public void draw(Graphics g, long key, short guard) {
		// A kind with no definition draws no image here, only what the superclass draws.
		BuildingType type = ResourceLoader.findObject(typeId);
		if (type != null) {
			ResourceLoader.drawSprite(g, type.walls[regionIndex], x * scale, y * scale, 33);
		}
		super.draw(g, key, guard);
	}

	/** Places a building that has just been read from the world state. */
	public void init(byte tag, long key) {
		// A placed building stays put: its leg starts where it stands and it keeps no goal.
		targetX = x;
		targetY = y;
		goal = null;
		state = 0;
	}

	public void update(int time, int step, short guard) {
		// a unit walks to the steps it is given (Unit.update): the legs below would end its walk
		if (this instanceof Unit) {
			super.update(time, step, guard);
			return;
		}
		// Runs before the move, so a subclass's switch applies in this frame.
		checkActive();
		// While waitTicks is positive the unit neither moves nor spends cooldown; only tickState
		// counts it down.
		if (waitTicks > 0) {
			// paused
		} else if (state == 1) {
			moveStep++;
			// Position is recomputed from the leg's start on every step rather than added up, so
			// rounding does not build up along the leg.
			x = targetX + (speed * (moveStep * MathUtil.cos(heading) >> 10));
			y = targetY + (-speed * (moveStep * MathUtil.sin(heading)) >> 10);
			// The leg ends once the straight distance from its start reaches range, so a zero
			// range ends it on the first step.
			if (MathUtil.distance(targetX, targetY, x, y) >= range) {
				updateAi();
			}
		} else if (cooldown > 0) {
			cooldown--;
		} else {
			// decide must run before capSpeed: capSpeed aims at the goal decide sets, or at the
			// current spot when there is none.
			decide();
			capSpeed();
			state = 1;
		}
		tickState();
		super.update(time, step, guard);
	}

	/** Runs once per update after the move; counts down waitTicks. */
	public void tickState() {
		if (waitTicks > 0) {
			waitTicks--;
		}
	}

	/** Lets a subclass switch chasing on or off before the move. */
	public void checkActive() {
	}

	public void decide() {
		chooseWaypoint();
	}

	/** A goal around the start of the last leg. */
	public void chooseWaypoint() {
		// Offsets of up to 48 across and 24 down or up, so the unit roams near where its last leg
		// began.
		goal = new Position(targetX + MathUtil.randomRange(-48, 48), targetY + MathUtil.randomRange(-24, 24));
	}

	/** Starts a leg from the current position towards goal. */
	public void capSpeed() {
		if (goal == null) {
			goal = new Position(x, y);
		}
		targetX = x;
		targetY = y;
		moveStep = 0;
		// y is negated because screen y grows downward; update negates the sine to match.
		heading = MathUtil.angleOf(goal.posX - x, -(goal.posY - y));
		range = MathUtil.distance(x, y, goal.posX, goal.posY);
	}

	/** Ends the current leg where the unit stands. */
	public void updateAi() {
		state = 0;
		moveStep = 0;
		targetX = x;
		targetY = y;
	}

	public void refresh() {
		targetX = x;
		targetY = y;
	}
}

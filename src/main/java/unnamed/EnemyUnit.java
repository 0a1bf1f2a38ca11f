package unnamed;

/**
 * Unit that either chases entries of its own item list or rejoins the first EnemyUnit sharing its
 * tourId.
 */
public class EnemyUnit extends Sprite2 {

    /** Group id the unit belongs to; compared with groupId. */
    public int tourId = 0;

    /** Index into BattleScene.itemLists used by this unit. */
    public byte owner;

    public EnemyUnit(int seed, byte owner) {
        super(0, 0, seed, owner);
        this.owner = owner;
    }

    public void tick(int deltaTime, int x, short y) {
        super.tick(deltaTime, x, y);
    }

    /** Caps the wait while the unit is idle in its own group. */
    public final void beginMove() {
        super.beginMove();
        // Applies only when not chasing and groupId equals tourId. Example: waitTicks 400 becomes
        // 150, while 120 stays as it is.
        if (chaseTarget || groupId != tourId || waitTicks <= 150) return;
        waitTicks = 150;
    }

    public void onSignal(byte code, long key) {
    }

    /** Picks a random entry of this unit's item list. */
    public SpriteObject pickTarget() {
        // The list must not be empty. chooseAction checks size > 0 before calling this.
        return (SpriteObject)BattleScene.itemLists[owner].elementAt(
            MathUtil.random(BattleScene.itemLists[owner].size()));
    }

    /** Decide the next move. */
    public final void chooseAction() {
        // Idle in its own group, so it steps back instead of picking a spot.
        if (!chaseTarget && tourId == groupId) {
            stepBack();
            return;
        }

        Coordinate spot = new Coordinate();
        if (chaseTarget && BattleScene.itemLists[owner].size() > 0) {
            Drawable target = pickTarget();
            if (target == null) {
                stepBack();
                return;
            }
            spot.x = target.posX;
            spot.y = target.posY;
            phase = 2;
            this.spot = spot;
            return;
        }

        // Aims at the first EnemyUnit with this tourId. If none is found, spot stays the freshly
        // created Coordinate.
        for (int i = 0, n = GameState2.actors.size(); i < n; i++) {
            Actor actor = (Actor)GameState2.actors.elementAt(i);
            if (actor instanceof EnemyUnit && actor.groupId == tourId) {
                spot = new Coordinate(actor.posX, actor.posY);
                break;
            }
        }
        // Owner 1 may act outside GameState2.isInside. Other owners step back when outside it.
        if (owner != 1 && !GameState2.isInside(posX, posY)) {
            stepBack();
            return;
        }
        onMove(spot);
    }

    /** Hook for subclasses, called with the chosen destination. */
    public void onMove(Coordinate spot) { }

    /** Ends the current move and sets the next cooldown. */
    public final void endMove() {
        int army = owner;
        int enemies = BattleScene.itemLists[army].size();
        if (holding && chaseTarget && enemies > 0) {
            // Collects the first listed entry within two units of this one.
            for (int i = 0; i < enemies; i++) {
                SpriteObject target = (SpriteObject)BattleScene.itemLists[army].elementAt(i);
                if (MathUtil.abs(target.posX - posX) <= 2
                    && MathUtil.abs(target.posY - posY) <= 2) {
                    // The target is removed from both the item list and GameState2.sprites. The
                    // break limits this to one pickup per call.
                    BattleScene.itemLists[army].removeElement(target);
                    GameState2.sprites.removeElement(target);
                    holding = false;
                    chaseTarget = false;
                    phase = 1;
                    BattleScene.getInstance(0x4542, (short)0x40BD, (char)0x50AA);
                    BattleScene.runAction(target.itemId, (char)0, (char)0x50A8, groupId, 0x4AB8C419);
                    break;
                }
            }
        }
        super.endMove();
        // Example: owner 1 with random 30 gives a cooldown of 70. The own group always gets 100.
        cooldown = groupId == tourId ? 100 : 100 - owner * MathUtil.random(70);
    }

    /** Run spot chase / pickup logic. */
    public final void updateChase() {
        // An empty list always clears chasing, even while holding.
        if (BattleScene.itemLists[owner].size() == 0) {
            chaseTarget = false;
            return;
        }
        if (!holding || chaseTarget) return;
        chaseTarget = true;
    }
}

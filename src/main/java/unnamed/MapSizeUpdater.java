/*
 * Converts the source's pixel position to tile units by integer division, so posX 100 with
 * tileSize 16 gives width 6, stores the result in the shared cursor and then dispatches action 1
 * on the scene with lastAction2.
 */
package unnamed;

public final class MapSizeUpdater implements GameView
{
    private BattleScene map;
    private final ProgressMarker source;

    MapSizeUpdater(BattleScene map, ProgressMarker source)
    {
        this.map = map;
        this.source = source;
    }

    public final void execute(char key1, short key2, int key3)
    {
        BattleScene.cursor.width = source.posX / Assets.tileSize;
        BattleScene.cursor.height = source.posY / Assets.tileSize;
        BattleScene.dispatchAction(map, (byte) 1, BattleScene.lastAction2);
    }
}

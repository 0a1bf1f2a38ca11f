/*
 * Moves the battle cursor to the tile under the source, dividing its x and y by Board.tileSize (x
 * 100 at size 32 gives 3), then runs BattleField action 1 on the stored map.
 */
package game;

public final class MapScaler implements Screen2
{
    private BattleField map;
    private final CountdownPainter source;
    
    MapScaler(final BattleField map, final CountdownPainter source) {
        this.map = map;
        this.source = source;
    }
    
    @Override
    public final void execute(final char chunkIndex, final short subIndex, final int entryIndex) {
        BattleField.cursor.posX = this.source.x / Board.tileSize;
        BattleField.cursor.posY = this.source.y / Board.tileSize;
        BattleField.runAction(this.map, (byte)1, BattleField.currentMode);
    }
}

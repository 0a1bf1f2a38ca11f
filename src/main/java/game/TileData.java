package game;

/**
 * Plain mutable record of tile values: shorts, a count, two bytes and two short arrays.
 */
public final class TileData {
    public short originX;
    public short gapG = 0;
    public short bitsA, bitsB;
    public int countN;
    public byte flagJ;
    public short indexI;
    public byte levelL;
    public short[] valuesK;
    public short mirrorM, paletteP, dataD, heightH;
    public short[] extraE;
}

package game;

public final class Bounds {

	public int top,left,bottom,right;
}

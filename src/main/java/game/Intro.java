package game;

import javax.microedition.lcdui.Image;

/** Intro state: how far the intro has got, and its picture. */
public final class Intro {
	public static int stage;
	public static Image image;
}

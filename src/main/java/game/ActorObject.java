package game;

public final class ActorObject extends Drop {

	public short pageId;
}

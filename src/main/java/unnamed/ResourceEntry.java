package unnamed;

// ResourceEntry - a named entry with an offset and a length.
public final class ResourceEntry {
    public int offset;
    public int length;

    public String name;

    public ResourceEntry() {}
}

/*
 * Marks a span of text by its start index and length.
 */
package game;

public final class Label {
    public String text;
    public int start;
    public int length;
}

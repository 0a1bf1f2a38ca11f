/*
 * Abstract subclass of Scale that adds no members of its own.
 */
package game;

public abstract class AbstractEntity extends Scale {
}

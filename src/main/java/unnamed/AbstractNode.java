/*
 * Abstract subtype of Metrics that adds no members of its own.
 */
package unnamed;

public abstract class AbstractNode extends Metrics {
}

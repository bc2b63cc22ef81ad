package unnamed;

/** The accessibility information of a view, as a delegate is given it. */
public final class NodeInfoWrapper {
}

package d.t.a.reader;

/**
 * Has no members, so implementers have nothing to provide.
 */
public interface Listener {

}

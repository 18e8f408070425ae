/*
 * Declares an interface that has no methods or constants.
 */
package d.t.a.reader;

public interface Listener {

}

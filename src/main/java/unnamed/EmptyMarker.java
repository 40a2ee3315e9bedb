/*
 * Declares a public class with an empty body, so instances have only what Object provides.
 */
package unnamed;

public class EmptyMarker {
}

/*
 * Defines a public class with no declared members, whose instances behave exactly like plain
 * Object instances.
 */
package unnamed;

public class EmptyMarkerC {

}

/*
 * Defines a public class with no fields or methods, constructible only through its implicit
 * no-argument constructor.
 */
package unnamed;

public class EmptyMarkerA {

}

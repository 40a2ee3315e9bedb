/*
 * Declares a public class with an empty body, so it adds no state or behavior beyond Object.
 */
package unnamed;

public class EmptyMarkerB {

}

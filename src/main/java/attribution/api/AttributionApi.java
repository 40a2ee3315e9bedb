/*
 * Empty interface for the attribution API; it declares no methods.
 */
package attribution.api;

public interface AttributionApi {
}

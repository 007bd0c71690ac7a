/*
 * Declares no methods, so implementing it requires no behavior.
 */
package ir.selraren.cms.module.zoom;

public interface Zoomable {
}

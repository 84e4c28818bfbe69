/*
 * Marker interface with no methods; FilterAdapter casts whatever implements it to FilterFragment.
 */
package app.photoedit.ui;

public interface FilterPickListener {
}

/*
 * An access point update marking that a cell sees that access point for the first time.
 */
package sloc.wifi;

public class ApCoverageExpansionEvent extends ApUpdateEvent {

	public ApCoverageExpansionEvent(final WiFiCell iCell, final AccessPoint iAp) {
		super(iCell, iAp);
	}
}

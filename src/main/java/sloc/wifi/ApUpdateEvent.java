/*
 * A cell update event that also names the access point whose readings in that cell changed.
 */
package sloc.wifi;

public class ApUpdateEvent extends CellUpdateEvent {

	private AccessPoint mAp;

	public ApUpdateEvent(final WiFiCell iCell, final AccessPoint iAp) {
		super(iCell);
		mAp = iAp;
	}

	public AccessPoint getUpdatedAp() {
		return mAp;
	}

}

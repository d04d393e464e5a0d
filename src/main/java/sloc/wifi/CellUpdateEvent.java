/*
 * A map event naming the single WiFi cell whose scan data changed.
 */
package sloc.wifi;

public class CellUpdateEvent extends AWiFiMapUpdateEvent {

	private WiFiCell mCell;

	public CellUpdateEvent(final WiFiCell iCell) {
		mCell = iCell;
	}

	public WiFiCell getUpdatedCell() {
		return mCell;
	}

}

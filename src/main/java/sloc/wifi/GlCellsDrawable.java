/*
 * Builds a cell drawable with an opaque red outline for every cell in every room grid of a WiFi
 * map. This happens once, at construction; no listener is registered.
 */
package sloc.wifi;

import sloc.opengl.GlCompoundDrawable;

public class GlCellsDrawable extends GlCompoundDrawable<GlWiFiCellDrawable> {

	public GlCellsDrawable(WiFiMap iWiFiMap) {
		setup(iWiFiMap);
	}

	private synchronized void setup(WiFiMap iMap) {
		for (WiFiRoomGrid lRoomMap : iMap.getCoverageGrids()) {
			for (WiFiCell lCell : lRoomMap.getCells()) {
				GlWiFiCellDrawable lDrawable = new GlWiFiCellDrawable(lCell);
				lDrawable.setOutlineColour(new float[] { 1f, 0f, 0f, 1f });
				addDrawable(lDrawable);

			}
		}
	}
}

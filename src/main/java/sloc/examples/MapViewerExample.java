package sloc.examples;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import sloc.map25d.Map25D;
import sloc.map25d.MapViewer;
import sloc.map25d.Room;
import sloc.wifi.WiFiApSighting;
import sloc.wifi.WiFiMap;
import sloc.wifi.WiFiScanMeasurement;

/**
 * Shows a map in a MapViewer with the coverage of one access point seen by a few scans. Takes the
 * map file as its argument, the sample map by default.
 */
public class MapViewerExample {

	public static void main(String[] iArgs) throws Exception {
		Map25D lMap = new Map25D();
		lMap.loadRoomsFromFile(iArgs.length > 0 ? iArgs[0] : "maps/WholeLab_PlanarPolys.mxpn");

		// Scans across the first room, weaker as they go.
		WiFiMap lWiFiMap = new WiFiMap(lMap, 2f);
		Room lRoom = lMap.getRooms().get(0);
		float[] lCentre = lRoom.getCentroid();
		for (int li = 0; li < 4; li++) {
			WiFiApSighting[] lSightings = { new WiFiApSighting("00:11:22:33:44:51", "sloc", -50 - 12 * li, 0) };
			lWiFiMap.addMeasurement(lRoom, new float[] { lCentre[0] - 3 + 2 * li, lCentre[1] },
					new WiFiScanMeasurement(li, lSightings));
		}

		// The viewer stretches z by 10, so the point looked at is lowered to the middle of the floors.
		MapViewer lViewer = new MapViewer(lMap, -60, 25, 110, new float[] { 0, 0, 9 * (lMap.getBounds()[2] + lMap.getBounds()[5]) / 2 });
		lViewer.setShowRoomLabels(true);
		lViewer.showAccessPointLayer(lWiFiMap.getAccessPoints().get(0));

		Frame lFrame = new Frame("sloc map viewer");
		lFrame.add(lViewer);
		lFrame.setSize(800, 600);
		lFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent iEvent) {
				System.exit(0);
			}
		});
		lFrame.setVisible(true);
	}
}

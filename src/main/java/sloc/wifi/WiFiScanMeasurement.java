/*
 * Holds one timestamped WiFi scan as an array of access point sightings and converts it to and
 * from the flat stream format. writeEvent emits the parent event fields, a sighting count, then
 * four fields per sighting, and readEvent must consume them in that same order. An instance made
 * with the no-arg constructor has no sightings array until readEvent fills it.
 */
package sloc.wifi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sloc.ATimedEvent;
import sloc.io.FlatInputStream;
import sloc.io.FlatOutputStream;
import sloc.io.FlatSerializable;

public class WiFiScanMeasurement extends ATimedEvent
implements FlatSerializable {
	private WiFiApSighting[] mMeasurements;
	
	public WiFiScanMeasurement () {}
	
	public WiFiScanMeasurement (long iTimeStamp, WiFiApSighting[] iMeasurements) {
		super(iTimeStamp);
		mMeasurements = iMeasurements;
	}
	
	/**
	 * Depends on the sightings array being set, either by the constructor with sightings or by
	 * readEvent.
	 */
	public int visibleApCount () {
		return mMeasurements.length;
	}
	
	public WiFiApSighting[] getApSightings () {
		return mMeasurements;
	}

	@Override
	public void writeEvent(FlatOutputStream iBuilder) throws IOException {
		super.writeEvent(iBuilder);

		// The count goes first so the reader knows how many four-field records follow.
		iBuilder.append(mMeasurements.length);
		for (int li = 0; li < mMeasurements.length; li++) {
			iBuilder.append(mMeasurements[li].getMac());
			iBuilder.append(mMeasurements[li].getSsid());
			iBuilder.append(mMeasurements[li].getRssi());
			iBuilder.append(mMeasurements[li].getNormalisedSignalStrength());
		}
	}

	@Override
	public void readEvent(FlatInputStream<?> iData) throws IOException {
		super.readEvent(iData);
		
		int lCount = iData.readInt();
		// A negative count is rejected before the loop; a count of zero yields an empty array.
		if (lCount < 0) {
			throw new IOException("Invalid AP sighting count: " + lCount);
		}
		List<WiFiApSighting> lSightings = new ArrayList<WiFiApSighting>();
		for (int li = 0; li < lCount; li++) {
			String lId = iData.readStr();
			String lSsid = iData.readStr();
			// The reads follow the write order: mac, SSID, RSSI, then normalised strength.
			int lRssi = iData.readInt();
			int lNormalisedSignalStrength = iData.readInt();
			lSightings.add(
			new WiFiApSighting(lId, lSsid, lRssi, lNormalisedSignalStrength));
		}
		mMeasurements = lSightings.toArray(new WiFiApSighting[lSightings.size()]);
	}

}

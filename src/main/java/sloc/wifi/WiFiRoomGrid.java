/*
 * Splits a room's two-dimensional bounding box into a grid of WiFiCell objects and routes scan
 * measurements to the cell containing a given position. The constructor derives the cell counts
 * from the requested granularity, then shrinks the cell widths so the cells tile the box exactly.
 * Cells sit in one flat array indexed as x * mCellsY + y, and getContainingCell uses the same
 * layout to find a cell.
 */
package sloc.wifi;

import sloc.geom.Bounds3D;
import sloc.map25d.Room;

public class WiFiRoomGrid {
	
	private Room mParentRoom;
	private WiFiCell[] mWiFiCells;
	private WiFiMap mParent;
	private float mMinX, mMinY, mMaxX, mMaxY;
	private float mCellWidthX, mCellWidthY;
	private int mCellsX, mCellsY;
	
	public WiFiRoomGrid (WiFiMap iParent, Room iRoom, float iGranularity) {
		mParentRoom = iRoom;
		mParent = iParent;
		Bounds3D lBounds = iRoom.getBounds();
		mMinX = lBounds.getMinX();
		mMinY = lBounds.getMinY();
		mMaxX = lBounds.getMaxX();
		mMaxY = lBounds.getMaxY();
		
		// Example: a room 5 wide with granularity 2 gives (int)2.5 + 1 = 3 cells, each about 1.667
		// wide.
		mCellsX = (int)((mMaxX - mMinX) / iGranularity) + 1;	// Ensure at least one cell per room
		mCellsY = (int)((mMaxY - mMinY) / iGranularity) + 1;
		
		// Adjust true cell width to tile room fully
		mCellWidthX = (mMaxX - mMinX) / mCellsX;
		mCellWidthY = (mMaxY - mMinY) / mCellsY;
		
		float lCellX = mMinX;
		mWiFiCells = new WiFiCell[mCellsX * mCellsY];
		for (int li = 0; li < mCellsX; li++) {
			float lCellY = mMinY;
			for (int lj = 0; lj < mCellsY; lj++) {
				// The last row and column take the room's exact max edge, so rounding in the
				// summed widths cannot leave a gap.
				float lMaxX = (li == mCellsX - 1) ? mMaxX : (lCellX + mCellWidthX);
				float lMaxY = (lj == mCellsY - 1) ? mMaxY : (lCellY + mCellWidthY);
				mWiFiCells[li * mCellsY + lj] = new WiFiCell(this, lCellX, lCellY, lMaxX, lMaxY);
				lCellY += mCellWidthY;
			}
			lCellX += mCellWidthX;
		}
	}
	
	public WiFiMap getParent () {
		return mParent;
	}
	
	public Room getRoom () {
		return mParentRoom;
	}
	
	public WiFiCell[] getCells () {
		return mWiFiCells;
	}
	
	public int getCellsX () {
		return mCellsX;
	}
	
	public int getCellsY () {
		return mCellsY;
	}
	
	public void addScanMeasurement (float[] iPosition, WiFiScanMeasurement iMeasurement) {
		getContainingCell(iPosition).addScanMeasurement(iMeasurement);
	}
	
	public WiFiCell getContainingCell (float[] iPosition) {
		// Truncation toward zero also maps points just below the minimum into the first cell; a
		// zero-width room gives 0/0 = NaN here, which the cast turns into 0.
		int lXCell = (int)((iPosition[0] - mMinX) / mCellWidthX);
		int lYCell = (int)((iPosition[1] - mMinY) / mCellWidthY);
		
		// Points on the room's max edge belong to the last cell
		lXCell = Math.min(lXCell, mCellsX - 1);
		lYCell = Math.min(lYCell, mCellsY - 1);
		
		return mWiFiCells[lXCell * mCellsY + lYCell];
	}
}

/*
 * Builds the whole map scene: a drop shadow, a floor grid and one room drawable per room, drawn in
 * that order so rooms come after the grid and shadow. Before each room it loads the room's uid as
 * the GL selection name, so picking reports which room was hit. The remaining setters fan one
 * style value out to every room, or forward it to the grid or the shadow.
 */
package sloc.map25d;

import java.util.ArrayList;

import com.jogamp.opengl.GLAutoDrawable;

import sloc.opengl.AGlDrawable;

public class GlMapDrawable extends AGlDrawable {

	/**
	 * The same array object is handed to every room, so mutating it changes every room's fill at
	 * once.
	 */
	protected float[] mRoomFill = {0, 0, 1, 0.15f};
	private float[] mCenter;
	private float[] mBounds;
	private GlRoomDrawable[] mRoomDrawables;
	
	// Other display attributes
	private boolean mShowShadow = true;
	private GlMapDropShadow mDroppedShadow;
	private boolean mShowGrid = true;
	private GlMapGridDrawable mGridDrawable;
	
	public GlMapDrawable(Map25D iMap) {
		mBounds = iMap.getBounds();
		// Bounds are read as min x,y,z at indices 0-2 and max x,y,z at 3-5, and the centre is
		// their midpoint: x from 0 to 20 gives 10.
		mCenter = new float[] {
				(mBounds[0] + mBounds[3]) / 2,
				(mBounds[1] + mBounds[4]) / 2,
				(mBounds[2] + mBounds[5]) / 2
		};
		ArrayList<Room> lRooms = iMap.getRooms();
		mRoomDrawables = new GlRoomDrawable[lRooms.size()];
		for (int li = 0; li < mRoomDrawables.length; li++) {
			GlRoomDrawable lDrawable = new GlRoomDrawable(lRooms.get(li));
			lDrawable.setFillColour(mRoomFill);
			mRoomDrawables[li] = lDrawable;
		}
		mDroppedShadow = new GlMapDropShadow(iMap);
		// The grid starts with 10-unit cells until setGridGranularity rebuilds it.
		mGridDrawable = new GlMapGridDrawable(iMap, 10f);
	}
	
	@Override
	protected void glDrawInternal(GLAutoDrawable iDrawable) {
		if (mShowShadow) { mDroppedShadow.glDraw(iDrawable); }
		if (mShowGrid) { mGridDrawable.glDraw(iDrawable); }
		
		for (int li = 0; li < mRoomDrawables.length; li++) {
			// glLoadName replaces the top of the GL name stack, so in selection mode each room's
			// geometry is tagged with that room's own uid.
			iDrawable.getGL().getGL2().glLoadName(mRoomDrawables[li].getRoom().getUid());
			mRoomDrawables[li].glDraw(iDrawable);
		}
	}
	
	/**
	 * Returns the internal array itself, not a copy, and getBounds does the same.
	 */
	public float[] getCenter() {
		return mCenter;
	}

	public float[] getBounds() {
		return mBounds;
	}

	public void setShowDropShadow(boolean iShow){
		mShowShadow = iShow;
	}
	public void setShowGrid(boolean iShow) {
		mShowGrid = iShow;
	}
	
	public void setShowRoomLabels(boolean iShow) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setShowLabel(iShow);
		}
	}
	public void setShowPolyLabels(boolean iShow) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setShowIndividualPolyLabels(iShow);
		}
	}
	
	public void setGridWidth(float iWidth) {
		mGridDrawable.setLineWidth(iWidth);
	}
	
	public void setGridGranularity(float iSize) {
		mGridDrawable.setGridGrandularity(iSize);
	}
	
	public void setGridColour(float[] iColour) {
		mGridDrawable.setColour(iColour);
	}
	
	public void setRoomFillColour(float[] iColour) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setFillColour(iColour);
		}
	}
	
	public void setConnectorColour(float[] iColour) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setConnectorColor(iColour);
		}
	}
	
	public void setWallColour(float[] iColor) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setWallColour(iColor);
		}
	}
	
	public void setWallWidth(float iWidth) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setWallWidth(iWidth);
		}
	}
	
	public void setWallStipple(short iStipple) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setWallStipple(iStipple);
		}
	}
	
	public void setDropShadowColor(float[] iColor) {
		mDroppedShadow.setDropShadowColor(iColor);
	}
	
	public void setConnectorWidth(float iWidth) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setConnectorWidth(iWidth);
		}
	}
	public void setConnectorStipple(short iStipple) {
		for (int li = 0; li < mRoomDrawables.length; li++) {
			mRoomDrawables[li].setConnectorStipple(iStipple);
		}
	}
}

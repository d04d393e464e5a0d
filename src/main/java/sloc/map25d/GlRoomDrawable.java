/*
 * Groups the floor polygons of one room into a single drawable: one GlFloorPolyDrawable per
 * polygon, drawn in array order, followed by an optional room-name label at the room centroid.
 * Every style setter forwards the same value to each polygon drawable. getRoom exposes the room so
 * that the map drawable can tag this room's geometry with its uid for picking.
 */
package sloc.map25d;

import com.jogamp.opengl.GLAutoDrawable;

import sloc.opengl.AGlDrawable;
import sloc.opengl.GlLabel;

public class GlRoomDrawable	extends AGlDrawable {
	
	private Room mRoom;
	private GlFloorPolyDrawable[] mPolys;
	/**
	 * Hidden by default. The per-polygon labels are separate and are toggled by
	 * setShowIndividualPolyLabels.
	 */
	private boolean mShowLabel = false;
	private GlLabel mLabel;
	
	public GlRoomDrawable(Room iRoom) {
		mRoom = iRoom;
		FloorPoly[] lPolys = iRoom.getFloorPolys();
		mPolys = new GlFloorPolyDrawable[lPolys.length];
		for (int li = 0; li < mPolys.length; li++) {
			GlFloorPolyDrawable lPolyDrawable = new GlFloorPolyDrawable(lPolys[li]);
			mPolys[li] = lPolyDrawable;
		}
		mLabel = new GlLabel(iRoom.getName(), iRoom.getCentroid(), new float[] {0, 0, 0, .55f});
	}
	
	@Override
	protected void glDrawInternal(GLAutoDrawable iDrawable) {
		for (int li = 0; li < mPolys.length; li++) {
			mPolys[li].glDraw(iDrawable);
		}
		
		// The room label is drawn only after every polygon has been drawn.
		if (mShowLabel) {
			mLabel.glDraw(iDrawable);
		}
	}
	
	public void setLabelColour(float[] iColour) {
		mLabel.setColour(iColour);
	}
	
	public void setShowLabel(boolean iShow) {
		mShowLabel = iShow;
	}

	/**
	 * Recolours the label of each polygon, not the room label, which setLabelColour handles.
	 */
	public void setIndividualPolyLabelsColour(float[] iColour) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setLabelColour(iColour);
		}
	}

	public void setShowIndividualPolyLabels(boolean iShow) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setShowLabel(iShow);
		}
	}

	/**
	 * Each polygon receives the same array reference, so all of them share one fill colour object.
	 */
	public void setFillColour(float[] iColour) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setFillColour(iColour);
		}		
	}

	public void setConnectorColor(float[] iColor) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setConnectorColor(iColor);
		}	
	}
	
	public void setWallStipple(short iStipple) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setWallStipple(iStipple);
		}	
	}
	
	public void setConnectorStipple(short iStipple) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setConnectorStipple(iStipple);
		}	
	}

	public void setWallColour(float[] iColour) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setWallColour(iColour);
		}
	}

	public void setWallWidth(float iWidth) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setWallWidth(iWidth);
		}
	}

	public void setConnectorWidth(float iWidth) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setConnectorWidth(iWidth);
		}
	}

	public void setShowWalls(boolean iShow) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setShowWalls(iShow);
		}
	}

	public void setShowFill(boolean iShow) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setShowFill(iShow);
		}
	}

	public void setShowConnectors(boolean iShow) {
		for (GlFloorPolyDrawable lDrawable : mPolys) {
			lDrawable.setShowConnectors(iShow);
		}
	}

	public Room getRoom() {
		return mRoom;
	}
}

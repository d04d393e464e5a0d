/*
 * Draws one floor polygon through its base class, then overlays every edge as a stippled line.
 * Edges with no connection are drawn as walls, and connected edges are drawn as connectors plus a
 * vertical tick to the neighbour's height. Red-tinted furniture polygons built at construction are
 * drawn next, and an optional centroid label is drawn last. The setters only store values that the
 * next glDraw reads.
 */
package sloc.map25d;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

import sloc.opengl.GlLabel;
import sloc.opengl.GlPoly25DDrawable;

public class GlFloorPolyDrawable extends GlPoly25DDrawable {

	private FloorPoly mPoly;
	
	private float[] mWallColor = {0, 0, 1, 0.15f};
	/**
	 * The string parses to 0xffff, and the cast keeps all 16 bits set, which is the stipple
	 * pattern for a solid line.
	 */
	private short mWallStipple = (short) Integer.parseInt("ffff", 16);
	private float mWallWidth = 2;
	private boolean mShowWalls = true;
	private float[] mConnectorColor = {0, 0, 1, 0.3f};
	private short mConnectorStipple = (short) Integer.parseInt("ffff", 16);
	private float mConnectorWidth = 2;
	private boolean mShowConnectors = true;
	private GlLabel mLabel;
	private boolean mShowLabel = false;
	
	private boolean mShowFurniture = true;
	private GlPoly25DDrawable[] mFurniturePolys;
	
	public GlFloorPolyDrawable(FloorPoly iPoly) {
		super(iPoly);
		mPoly = iPoly;
		
		createFurniture();
		setShowOutline(false);
		mLabel = new GlLabel(iPoly.toString(), iPoly.getCentroid(), new float[] {0, 0, 0, .5f});
	}
	
	private void createFurniture() {
		Furniture[] lFurniture = mPoly.getFurniture();
		if (lFurniture != null) {
			mFurniturePolys = new GlPoly25DDrawable[lFurniture.length];
			for (int li = 0; li < mFurniturePolys.length; li++) {
				mFurniturePolys[li] = new GlPoly25DDrawable(lFurniture[li]);
				mFurniturePolys[li].setFillColour(new float[] {1, 0, 0, .4f});
			}
		}
	}

	@Override
	public void glDraw(GLAutoDrawable iDrawable) {
		super.glDraw(iDrawable);

		GL2 lGl = iDrawable.getGL().getGL2();
		lGl.glEnable(GL2.GL_LINE_STIPPLE);
		// mVertices holds packed x,y,z triples, so li/3 is both the vertex index and the edge
		// index passed to getConnection. Each edge ends at the next vertex and wraps through the
		// modulo: with 12 floats, li=9 pairs with index 0.
		for (int li = 0; li < mVertices.length; li += 3) {
			// When walls are hidden, an unconnected edge matches neither branch and is not drawn
			// at all.
			FloorPoly lTarget = mPoly.getConnection(li / 3);
			// Wall
			if (lTarget == null && mShowWalls) {
				lGl.glLineStipple(1, mWallStipple);
				lGl.glLineWidth(mWallWidth);
				lGl.glColor4fv(mWallColor, 0);
				lGl.glBegin(GL2.GL_LINES);
				lGl.glVertex3fv(mVertices, li);
				lGl.glVertex3fv(mVertices, (li + 3) % mVertices.length);
				lGl.glEnd();
			}
			// Connector
			else if (lTarget != null && mShowConnectors) {
				lGl.glLineStipple(1, mConnectorStipple);
				lGl.glLineWidth(mConnectorWidth);
				lGl.glColor4fv(mConnectorColor, 0);
				lGl.glBegin(GL2.GL_LINES);
				lGl.glVertex3fv(mVertices, li);
				lGl.glVertex3fv(mVertices, (li + 3) % mVertices.length);
				// Midpoint of the edge in x and y. The index (li + 4) wraps the same way as the x
				// index, so li=9 of 12 reads the y of vertex 0.
				float[] lXy = {
					(mVertices[li] + mVertices[(li + 3) % mVertices.length]) / 2,
					(mVertices[li + 1] + mVertices[(li + 4) % mVertices.length]) / 2
				};
				// This second vertex pair is a vertical segment at the midpoint, running from this
				// polygon's height to the target polygon's height there.
				lGl.glVertex3f(lXy[0], lXy[1], mPoly.getHeight(lXy));
				lGl.glVertex3f(lXy[0], lXy[1], lTarget.getHeight(lXy));
				lGl.glEnd();
			}
		}
		lGl.glDisable(GL2.GL_LINE_STIPPLE);
		
		if (mShowFurniture && mFurniturePolys != null) {
			for (GlPoly25DDrawable lItem : mFurniturePolys) {
				lItem.glDraw(iDrawable);
			}
		}
		
		if (mShowLabel) {
			mLabel.glDraw(iDrawable);
		}
	}

	public void setShowWalls(boolean iShow) {
		mShowWalls = iShow;
	}

	public void setWallColour(float[] iColour) {
		mWallColor = iColour;
	}

	public void setWallWidth(float iWidth) {
		mWallWidth = iWidth;
	}

	public void setWallStipple(short iStipple) {
		mWallStipple = iStipple;
	}

	public void setShowConnectors(boolean iShow) {
		mShowConnectors = iShow;
	}

	public void setConnectorColor(float[] iColor) {
		mConnectorColor = iColor;
	}

	public void setConnectorWidth(float iWidth) {
		mConnectorWidth = iWidth;
	}

	public void setConnectorStipple(short iStipple) {
		mConnectorStipple = iStipple;
	}

	public void setShowLabel(boolean iShow) {
		mShowLabel = iShow;
	}

	public void setLabelColour(float[] iColour) {
		mLabel.setColour(iColour);
	}
	
	public void setShowFurniture(boolean iShow) {
		mShowFurniture = iShow;
	}

}

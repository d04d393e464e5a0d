/*
 * Builds a square-cell grid of line segments at the map's floor level, centred on the map's x,y
 * bounds, and draws it as one batch of stippled GL lines. The segment endpoints are precomputed
 * into mLines and rebuilt only when the granularity changes. Colour, stipple and width are read at
 * each draw.
 */
package sloc.map25d;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

import sloc.opengl.AGlDrawable;

public class GlMapGridDrawable extends AGlDrawable {
	private Map25D mMap;
	private float[] mLines;	
	private short mLineStipple = (short) Integer.parseInt("ffff", 16);
	private float[] mColour = {0, 0, 0, .15f};
	private float mLineWidth = 1;
	
	public GlMapGridDrawable(Map25D iMap, float iGranularity) {
		mMap = iMap;
		buildGrid(iGranularity);
	}
	
	public void setGridGrandularity(float iGranularity) {
		buildGrid(iGranularity);
	}
	
	public void setColour(float[] iColour) {
		mColour = iColour;
	}
	
	public void setStipple(short iStipple) {
		mLineStipple = iStipple;
	}
	
	public void setLineWidth(float iWidth) {
		mLineWidth = iWidth;
	}
	
	private void buildGrid(float iGranularity) {
		float[] lBounds = mMap.getBounds();
		float lFloorLocation = lBounds[2];
		float lMinX = lBounds[0];
		float lMinY = lBounds[1];
		float lMaxX = lBounds[3];
		float lMaxY = lBounds[4];
		
		// Cells across equal the span divided by the granularity, rounded down, plus one. The grid
		// is centred on the bounds, so it overhangs both sides equally: a span of 0 to 25 with
		// granularity 10 gives 3 cells starting at -2.5, with lines at -2.5, 7.5, 17.5 and 27.5.
		int lLinesX = (int) ((lMaxX - lMinX) / iGranularity) + 1;
		float lStartX = (lMaxX + lMinX) / 2 - (lLinesX * iGranularity) / 2;
		int lLinesY = (int) ((lMaxY - lMinY) / iGranularity) + 1;
		float lStartY = (lMaxY + lMinY) / 2 - (lLinesY * iGranularity) / 2;
		// Each direction draws one more line than it has cells, and each line takes 6 floats. That
		// gives (lLinesX + 1) * 6 + (lLinesY + 1) * 6, which is exactly the size allocated here.
		mLines = new float[(lLinesX * 6) + (lLinesY * 6) + 12];
		
		int lIndex = 0;
		for (int lX = 0; lX <= lLinesX; lX++) {
			mLines[lIndex++] = lStartX + (lX * iGranularity);
			mLines[lIndex++] = lStartY;
			mLines[lIndex++] = lFloorLocation;
			mLines[lIndex++] = lStartX + (lX * iGranularity);
			mLines[lIndex++] = lStartY + (lLinesY * iGranularity);
			mLines[lIndex++] = lFloorLocation;
		}
		for (int lY = 0; lY <= lLinesY; lY++) {
			mLines[lIndex++] = lStartX;
			mLines[lIndex++] = lStartY + (lY * iGranularity);
			mLines[lIndex++] = lFloorLocation;
			mLines[lIndex++] = lStartX + (lLinesX * iGranularity);
			mLines[lIndex++] = lStartY + (lY * iGranularity);
			mLines[lIndex++] = lFloorLocation;
		}

	}
	
	@Override
	protected void glDrawInternal(GLAutoDrawable iDrawable) {
		GL2 lGl = iDrawable.getGL().getGL2();
		lGl.glEnable(GL2.GL_LINE_STIPPLE);
		lGl.glLineStipple(1, mLineStipple);
		lGl.glLineWidth(mLineWidth);
		lGl.glColor4fv(mColour, 0);
		lGl.glBegin(GL2.GL_LINES);
		// Consecutive triples pair up as the two ends of each GL_LINES segment.
		for (int li = 0; li < mLines.length; li += 3) {
			lGl.glVertex3fv(mLines, li);
		}
		lGl.glEnd();
		lGl.glDisable(GL2.GL_LINE_STIPPLE);
	}


}

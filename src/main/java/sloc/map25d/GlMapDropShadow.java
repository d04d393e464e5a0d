/*
 * Projects every floor polygon of the map straight down onto the map's lowest z, keeping x and y,
 * and draws the flattened polygons as translucent shading. The shadow polygons are built once, in
 * the constructor.
 */
package sloc.map25d;

import java.util.ArrayList;

import com.jogamp.opengl.GLAutoDrawable;

import sloc.opengl.AGlDrawable;
import sloc.opengl.ColouredVertexD;
import sloc.opengl.GlPoly;

public class GlMapDropShadow extends AGlDrawable {

	private GlPoly[] mShadowPolys;	
	
	public GlMapDropShadow(Map25D iMap) {
		float lShadowHeight = iMap.getBounds()[2];
		
		ArrayList<FloorPoly> lPolys = iMap.getFloorPolys();
		mShadowPolys = new GlPoly[lPolys.size()];
		for (int li = 0; li < mShadowPolys.length; li++) {
			mShadowPolys[li] = createShadow(lPolys.get(li), lShadowHeight);
		}
	}
	
	@Override
	protected void glDrawInternal(GLAutoDrawable iDrawable) {
		for (int li = 0; li < mShadowPolys.length; li++) {
			mShadowPolys[li].glDraw(iDrawable);
		}
	}
	
	private GlPoly createShadow(FloorPoly iFloorPoly, float iHeight) {
		float[] lDefaultShadowColour = {0, 0, 0, .15f};
		float[] lVertices = iFloorPoly.getVertices();
		// Vertices are packed x,y,z triples, so a 12-float array gives 4 shadow vertices.
		ColouredVertexD[] lPolyVertices = new ColouredVertexD[lVertices.length / 3];
		for (int li = 0; li < lVertices.length; li += 3) {
			double[] lDroppedVertex = new double[] {
					lVertices[li],
					lVertices[li+1],
					iHeight
			};
			lPolyVertices[li/3] = new ColouredVertexD(lDroppedVertex, lDefaultShadowColour);
		}
		return new GlPoly(lPolyVertices);
	}

	public void setDropShadowColor(float[] iColour) {
		// Every shadow polygon receives the same array object, so they all share one colour.
		for (GlPoly lPoly : mShadowPolys) {
			lPoly.setColour(iColour);
		}
	}

}

/*
 * Holds a vertex colour and sends it to immediate-mode OpenGL, leaving position storage and the
 * vertex call to subclasses.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;

public abstract class AColouredVertex {
	public float[] mColor;

	public AColouredVertex(float[] iCol) {
		mColor = iCol;
	}
	
	public abstract double[] getPosition();
	public float[] getColor() {
		return mColor;
	}
	
	public abstract void setPosition(double[] iPosition);
	public void setColor(float[] iColor) {
		mColor = iColor;
	}
	
	/**
	 * The colour goes first because glVertex takes the colour that is current at that moment.
	 */
	public void glWriteColouredVertex(GL2 iGl)
	{
		glSetColorOnly(iGl);
		glWriteVertexOnly(iGl);
	}
	
	public void glSetColorOnly(GL2 iGl) {
		// Four entries are sent as RGBA, and any other length as RGB.
		if(mColor.length == 4) {
			iGl.glColor4fv(mColor, 0);
		} else {
			iGl.glColor3fv(mColor, 0);
		}		
	}
	
	public abstract void glWriteVertexOnly(GL2 iGl);
}

/*
 * A coloured vertex with double coordinates, sent with glVertex3dv for three entries and with
 * glVertex2dv otherwise.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;

public class ColouredVertexD extends AColouredVertex {
	
	public double[] mPosition;
	
	public ColouredVertexD(double[] iPosition, float[] iColour) {
		super(iColour);
		mPosition = iPosition;
	}
	
	/**
	 * Returns and stores the array itself, so outside changes to it move the vertex.
	 */
	@Override
	public double[] getPosition() {
		return mPosition;
	}

	@Override
	public void setPosition(double[] iPosition) {
		mPosition = iPosition;
	}
	
	@Override
	public void glWriteVertexOnly(GL2 iGl)
	{
		if(mPosition.length == 3) {
			iGl.glVertex3dv(mPosition, 0);
		}
		else {
			iGl.glVertex2dv(mPosition, 0);
		}
		 
	}
}

/*
 * A coloured vertex with float coordinates; getPosition and setPosition convert to and from double
 * to fit the shared interface.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;

public class ColouredVertexF extends AColouredVertex {
	
	public float[] mPosition;
	
	public ColouredVertexF(float[] iPosition, float[] iColour) {
		super(iColour);
		mPosition = iPosition;
	}
	
	/**
	 * Builds a fresh double array on each call, so editing it does not move the vertex.
	 */
	@Override
	public double[] getPosition() {
		return convertToDouble(mPosition);
	}

	@Override
	public void setPosition(double[] iPosition) {
		// Values are narrowed to float, so any precision beyond float is lost.
		mPosition = convertToFloat(iPosition);
	}
	
	@Override
	public void glWriteVertexOnly(GL2 iGl)
	{
		// Three entries draw a 3D vertex, and any other length a 2D one.
		if(mPosition.length == 3) {
			iGl.glVertex3fv(mPosition, 0);
		}
		else {
			iGl.glVertex2fv(mPosition, 0);
		}
		 
	}
	
	private double[] convertToDouble(float[] iFloatAry) {
		double[] lConverted = new double[iFloatAry.length];
		
		for(int li = 0; li < iFloatAry.length; li++) {
			lConverted[li] = iFloatAry[li];
		}
		
		return lConverted;
	}
	
	private float[] convertToFloat(double[] iDoubleAry) {
		float[] lConverted = new float[iDoubleAry.length];
		
		for(int li = 0; li < iDoubleAry.length; li++) {
			lConverted[li] = (float)iDoubleAry[li];
		}
		
		return lConverted;
	}
}

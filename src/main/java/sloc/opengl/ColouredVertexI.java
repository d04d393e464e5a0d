/*
 * A coloured vertex with integer coordinates, converted to and from the double interface of
 * AColouredVertex.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;

public class ColouredVertexI extends AColouredVertex {
	public int[] mPosition;
	
	public ColouredVertexI(int[] iPosition, float[] iColour) {
		super(iColour);
		mPosition = iPosition;
	}
	
	@Override
	public double[] getPosition() {
		// Copies the coordinates into a new double array on each call.
		return convertToDouble(mPosition);
	}

	@Override
	public void setPosition(double[] iPosition) {
		// The int cast truncates toward zero, e.g. 2.9 becomes 2 and -1.7 becomes -1.
		mPosition = convertToInt(iPosition);
	}
	
	@Override
	public void glWriteVertexOnly(GL2 iGl)
	{
		if(mPosition.length == 3) {
			iGl.glVertex3iv(mPosition, 0);
		}
		else {
			iGl.glVertex2iv(mPosition, 0);
		}
		 
	}
	
	private double[] convertToDouble(int[] iIntAry) {
		double[] lConverted = new double[iIntAry.length];
		
		for(int li = 0; li < iIntAry.length; li++) {
			lConverted[li] = iIntAry[li];
		}
		
		return lConverted;
	}
	
	private int[] convertToInt(double[] iDoubleAry) {
		int[] lConverted = new int[iDoubleAry.length];
		
		for(int li = 0; li < iDoubleAry.length; li++) {
			// Values outside the int range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE, and
			// NaN becomes 0.
			lConverted[li] = (int)iDoubleAry[li];
		}
		
		return lConverted;
	}
}

package sloc;

import Jama.Matrix;

public class SlocGeom {

	/**
	 * Rotation by iAngle radians about iAxis, with t = 1 - cos. The axis is used as given, so it
	 * must be unit length for a pure rotation. Jama fills the 3x3 by columns, so the array lists
	 * it column by column.
	 */
	public static Matrix arbitraryRotation(double iAngle,double[] iAxis) {
		double lT=1-Math.cos(iAngle);
		double lC=Math.cos(iAngle);
		double lS=Math.sin(iAngle);

		double[] lA= new double[]{lT*iAxis[0]*iAxis[0]+lC,lT*iAxis[0]*iAxis[1]+lS*iAxis[2],lT*iAxis[0]*iAxis[2]-lS*iAxis[1],
			lT*iAxis[0]*iAxis[1]-lS*iAxis[2],lT*iAxis[1]*iAxis[1]+lC,lT*iAxis[1]*iAxis[2]+lS*iAxis[0],
			lT*iAxis[0]*iAxis[2]+lS*iAxis[1],lT*iAxis[1]*iAxis[2]-lS*iAxis[0],lT*iAxis[2]*iAxis[2]+lC};
		return new Matrix(lA,3);
	}

	/**
	 * Radians counterclockwise from +x to the heading, in (-pi, pi]. E.g. (1,1) gives pi/4,
	 * (-1,-1) gives -3pi/4, (0,-2) gives -pi/2; a zero vector gives pi/2.
	 */
	public static float getRotation(float[] i2DHeading){
		double lTheta=0;
		//to avoid divide by zero if we know it is a vertical heading
		if(i2DHeading[0]==0){
			//if vertical and pointing towards -y
			if(i2DHeading[1]<0){
				lTheta=-Math.PI/2;
			}
			else{
				lTheta=Math.PI/2;
			}
		}
		else{
			//get the base theta in the first quadrant
			//now we need to mod this according to which quadrant it is actually in
			//what we want is the radians needed to rotate from the positive x axis to our point
			//rotation is counter clockwise
			lTheta=Math.atan(Math.abs(i2DHeading[1])/Math.abs(i2DHeading[0]));
			//if heading is toward -x
			if(i2DHeading[0]<0){
				//if it is also pointing towards -y
				if(i2DHeading[1]<0){
					//subtract 180 degrees from it.
					lTheta-=Math.PI;
				}
				else{
					//if it is pointing towards +y, reflect across the y axis
					lTheta=Math.PI-lTheta;
				}
			}
			//if we are pointing towards +x
			else{
				//if we are pointing towards +y, then we have nothing to modify
				//if we are pointing towards -y, then flip
				if(i2DHeading[1]<0){
					lTheta=-lTheta;
				}
			}
		}
		return (float)lTheta;
	}
}

/*
 * Applies a fixed rigid transform to positions: a rotation by theta radians about the z axis, then
 * a translation, producing new events and leaving the inputs unchanged.
 */
package sloc;

public class PositionTransform {
	   private float mTheta;
	   private float[] mTranslate;

	   public PositionTransform(float iTheta,float[] iTranslate){
	      mTheta=iTheta;
	      mTranslate=iTranslate;
	   }

	   public PositionEvent transform(PositionEvent iEvent){
	      float[] lNewPos=computeAdjustedPoint(iEvent.getPosition());
	      return new PositionEvent(iEvent.getTimestamp(),iEvent.getName(),lNewPos[0],lNewPos[1],lNewPos[2]);
	   }

	   public float[] computeAdjustedPoint(float[] iPoint){
	      float[] lFixedPoint= new float[3];
	      // For example, with theta of pi/2 and zero translation, the point (1,0,z) maps to about
	      // (0,1,z).
	      lFixedPoint[0]= (float)(iPoint[0]*Math.cos(mTheta)-iPoint[1]*Math.sin(mTheta)+mTranslate[0]);
	      lFixedPoint[1]= (float)(iPoint[0]*Math.sin(mTheta)+iPoint[1]*Math.cos(mTheta)+mTranslate[1]);
	      //z axis is not rotated, only translated
	      lFixedPoint[2]= iPoint[2]+mTranslate[2];

	      return lFixedPoint;
	   }
}

/*
 * Stores one wall segment taken from two consecutive vertices of a flat x, y, z point array, along
 * with its bounding box and direction, and tests a segment for crossing it.
 */
package sloc.map25d;

public class Wall {
	private float x1;
	private float x2;
	private float y1;
	private float y2;
	
	private float mMinX;
	private float mMinY;
	private float mMaxX;
	private float mMaxY;
	
	private float mDiffX;
	private float mDiffY;
	
	/**
	 * Vertices are triples, so the wall runs from the vertex at iIndex to the next one at
	 * iIndex+3; the modulo wraps the last vertex back to the first, e.g. length 9 and index 6 ends
	 * at index 0.
	 */
	public Wall(float[] iPoints, int iIndex) {
		x1 = iPoints[iIndex % iPoints.length];
		x2 = iPoints[(iIndex+3) % iPoints.length];
		
		y1 = iPoints[(iIndex+1) % iPoints.length];
		y2 = iPoints[(iIndex+4) % iPoints.length];
		
		mMinX = Math.min(x1, x2);
		mMaxX = Math.max(x1, x2);
		
		mMinY = Math.min(y1, y2);
		mMaxY = Math.max(y1, y2);
		
		mDiffX = x2 - x1;
		mDiffY = y2 - y1;
	}
	
	public float getIntersectionPosition(float[] iP1, float[] iP2) {
        // A quick reject when both ends lie on the same outer side of the wall's bounding box.
        if ((iP1[0] < mMinX && iP2[0] < mMinX) || (iP1[0] > mMaxX && iP2[0] > mMaxX) || 
        	(iP1[1] < mMinY && iP2[1] < mMinY) || (iP1[1] > mMaxY && iP2[1] > mMaxY)) {
        	return -1;
        }
        
        float dx = iP2[0] - iP1[0];
        float dy = iP2[1] - iP1[1];
        // The cross product of the two directions; zero means the lines are parallel or collinear,
        // which counts as no crossing.
        float denom = dy * mDiffX - dx * mDiffY;
        
        if (denom == 0) {
        	return -1;
        }
        
        float relX = x1 - iP1[0];
        float relY = y1 - iP1[1];
        float numT = dx * relY - dy * relX;
        float numU = mDiffX * relY - mDiffY * relX;
        
        // numT/denom and numU/denom must both lie in 0..1, and the sign of denom decides which way
        // the bounds compare.
        if (denom < 0) {
        	if(numT > 0 || numU > 0 || numT < denom || numU < denom) {
        		return -1;
        	}
        }
        else {
            if (numT < 0 || numU < 0 || numT > denom || numU > denom) {
            	return -1;
            }
        }    
           
        // The fraction along iP1 to iP2 where it meets the wall: for wall (0,0)-(2,0) and segment
        // (1,-1)-(1,1), denom is 4 and numU is 2, giving 0.5.
        return numU / denom;
	}
	
	public float getX1() {
		return x1;
	}
	
	public float getX2() {
		return x2;
	}
	
	public float getY1() {
		return y1;
	}
	
	public float getY2() {
		return y2;
	}
}

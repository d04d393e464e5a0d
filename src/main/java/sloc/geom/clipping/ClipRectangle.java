/*
 * Clips a polygon given as flat x,y,z triplets against an axis-aligned rectangle by passing it
 * through the bottom, left, top and right edge clippers in that order. Each pass runs every
 * fragment from the previous pass through the next edge and gathers all results, so one input can
 * yield several output polygons, or none. The surviving fragments are converted back to flat float
 * arrays.
 */
package sloc.geom.clipping;

import java.util.ArrayList;

import sloc.geom.Point3D;

/**
 * Clips polygons against an axis-aligned rectangle by clipping successively
 * against its bottom, left, top and right edges.
 */
public class ClipRectangle {

  private BottomClipEdge mBottom;
  private TopClipEdge mTop;
  private LeftClipEdge mLeft;
  private RightClipEdge mRight;
  
  /**
   * Arguments are min X, min Y, max X, max Y, and nothing checks that min is at most max.
   */
  public ClipRectangle(float iMinX, float iMinY, float iMaxX, float iMaxY) {
    mBottom = new BottomClipEdge(iMinY);
    mTop = new TopClipEdge(iMaxY);
    mLeft = new LeftClipEdge(iMinX);
    mRight = new RightClipEdge(iMaxX);
  }
  
  public ArrayList<float[]> clipPoly(float[] iPoly) {

    //Convert the flat float[] (x,y,z triplets) into Point3D objects
    Point3D[] lPoly = new Point3D[iPoly.length/3];

    // length/3 rounds down, so trailing values beyond a whole triplet are ignored. For example, 10
    // floats give 3 points.
    for (int li=0; li<lPoly.length; li++)
      lPoly[li] = new Point3D(iPoly, (li*3));
    
    
    // A pass returns an empty list when no vertex lies strictly inside that edge, which drops the
    // polygon from all later passes.
    ArrayList<Point3D[]> lCurrentFragments = mBottom.clipPoly(lPoly);
    ArrayList<Point3D[]> lWorkingFragments = new ArrayList<Point3D[]>();
    
    for (Point3D[] lPartiallyClippedPoly:lCurrentFragments)
      lWorkingFragments.addAll(mLeft.clipPoly(lPartiallyClippedPoly));
    
    lCurrentFragments = lWorkingFragments;
    // A fresh list for each pass keeps the previous pass's fragments from being clipped again by
    // the next edge.
    lWorkingFragments = new ArrayList<Point3D[]>();
    
    for (Point3D[] lPartiallyClippedPoly:lCurrentFragments) {
      lWorkingFragments.addAll(mTop.clipPoly(lPartiallyClippedPoly));
    }
    
    lCurrentFragments = lWorkingFragments;
    lWorkingFragments = new ArrayList<Point3D[]>();

    for (Point3D[] lPartiallyClippedPoly:lCurrentFragments)
      lWorkingFragments.addAll(mRight.clipPoly(lPartiallyClippedPoly));

    lCurrentFragments = lWorkingFragments;
 
    ArrayList<float[]> lReturnedFragments = new ArrayList<float[]>();
    
    //Finally convert the Point3D objects back to float[]
    for (Point3D[] lPoints:lCurrentFragments) {
      // Each fragment is flattened back into x,y,z triplets, three floats per vertex.
      float[] lVertices = new float[lPoints.length*3];
      for (int li=0; li<lPoints.length; li++) {
        lVertices[(li*3)  ] = lPoints[li].getX();
        lVertices[(li*3)+1] = lPoints[li].getY();
        lVertices[(li*3)+2] = lPoints[li].getZ();
      }
      lReturnedFragments.add(lVertices);
    }
    return lReturnedFragments;
  }

}

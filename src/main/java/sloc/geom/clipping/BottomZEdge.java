package sloc.geom.clipping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import sloc.geom.Point3D;

/**
 * Clipping against a minimum Z plane means that the Z value of the clipped
 * points is smaller than the given Z-Min.
 * 
 */
public class BottomZEdge extends AClipEdge {

  private float mZ;

  public BottomZEdge(float iZ) {
    mZ = iZ;
  }

    
  @Override
  protected eState getVertexPosition(Point3D iVertex) {
    eState lState = eState.Inside;
    // Points with z below mZ are clipped away; z exactly equal to mZ counts as on the edge.
    if (iVertex.getZ()<mZ)
      lState = eState.Outside;
    else if (iVertex.getZ()==mZ)
      lState = eState.OnClipEdge;
    return lState;
  }
  
  @Override
  protected ArrayList<Intersection> sortIntersections(Collection<Intersection> iIntersections) {
    ArrayList<Intersection> lLinkedClipList = new ArrayList<Intersection>();
    // All points share Z = mZ on one line, so they are ordered along it by X or Y.
    boolean lAlongX = spreadsFurtherInX(iIntersections);
    
    for (Intersection lPoint:iIntersections) {
      int lInsertionIndex = 0;
      // A new point is inserted ahead of existing points at the same place.
      for (int lj=0; lj<lLinkedClipList.size(); lj++)
        if (lAlongX ? lLinkedClipList.get(lj).getX()<lPoint.getX() : lLinkedClipList.get(lj).getY()<lPoint.getY())
          lInsertionIndex++;
      lLinkedClipList.add(lInsertionIndex, lPoint);
    }
    // Each kept stretch of the line runs from an outbound point to the next inbound one.
    if (!lLinkedClipList.isEmpty() && lLinkedClipList.get(0).isInboundIntersection())
      Collections.reverse(lLinkedClipList);
    
    return lLinkedClipList;
  }

  @Override
  protected Intersection getIntersection(int iEdgeIndex, boolean iInbound, Point3D[] iPoly) {
    Point3D lV1 = iPoly[iEdgeIndex];
    Point3D lV2 = iPoly[(iEdgeIndex+1)%iPoly.length];
    
    float lY = 0;
    if (lV1.getY()==lV2.getY())
      lY = lV1.getY();
    else {
      float lY1 = lV1.getY();
      float lY2 = lV2.getY();

      // The (y2-y1) factors cancel, leaving lUb=(mZ-z1)/(z2-z1). With V1=(0,0,-1), V2=(0,6,3) and
      // mZ=0, lUb=0.25, Y=1.5, and X stays 0. Z is set to exactly mZ.
      double lDenominator = ((lV2.getZ()-lV1.getZ())*(lY2-lY1));
      double lNumeratorB = ((lY2-lY1)*(mZ-lV1.getZ()));
      double lUb = lNumeratorB/lDenominator;
      lY = lV1.getY() + (float)(lUb*(lV2.getY()-lV1.getY()));
    }

    float lX = 0;
    if (lV1.getX()==lV2.getX())
      lX = lV1.getX();
    else {
      float lX1 = lV1.getX();
      float lX2 = lV2.getX();

      double lDenominator = ((lV2.getZ()-lV1.getZ())*(lX2-lX1));
      double lNumeratorB = ((lX2-lX1)*(mZ-lV1.getZ()));
      double lUb = lNumeratorB/lDenominator;
      lX = lV1.getX() + (float)(lUb*(lV2.getX()-lV1.getX()));
    }

    return new Intersection(iEdgeIndex,iInbound,Intersection.eType.Edge,lX,lY,mZ);
  }

}

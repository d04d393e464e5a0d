/*
 * Clips against the vertical line x = mX, where points left of it are outside. AClipEdge uses
 * getVertexPosition to classify vertices, getIntersection to place a point on each crossing edge,
 * and sortIntersections to order those points along the line.
 */
package sloc.geom.clipping;

import java.util.ArrayList;
import java.util.Collection;

import sloc.geom.Point3D;

/**
 * Clipping against the left edge means that the X value of the clipped points
 * is smaller than the given X-Min.
 * 
 */
public class LeftClipEdge extends AClipEdge {

  private float mX;

  public LeftClipEdge(float iX) {
    mX = iX;
  }

    
  
  @Override
  protected eState getVertexPosition(Point3D iVertex) {
    eState lState = eState.Inside;
    // Uses exact float comparison, so only x equal to mX counts as on the edge.
    if (iVertex.getX()<mX)
      lState = eState.Outside;
    else if (iVertex.getX()==mX)
      lState = eState.OnClipEdge;
    return lState;
  }

  @Override
  protected ArrayList<Intersection> sortIntersections(Collection<Intersection> iIntersections) {
    ArrayList<Intersection> lLinkedClipList = new ArrayList<Intersection>();
    
    for (Intersection lPoint:iIntersections) {
      // The index counts existing points with smaller Y, giving ascending Y order. For example, Y
      // values 4, 1, 3 end as 1, 3, 4, and an equal Y goes ahead of earlier ones.
      int lInsertionIndex = 0;
      for (int lj=0; lj<lLinkedClipList.size(); lj++)
        if (lLinkedClipList.get(lj).getY()<lPoint.getY())
          lInsertionIndex++;
      lLinkedClipList.add(lInsertionIndex, lPoint);
    }
    
    return lLinkedClipList;
  }

  @Override
  protected Intersection getIntersection(int iEdgeIndex, boolean iInbound, Point3D[] iPoly) {
    Point3D lV1 = iPoly[iEdgeIndex];
    Point3D lV2 = iPoly[(iEdgeIndex+1)%iPoly.length];
    
    float lY = 0;
    // Equal y would make lDenominator zero, so y is taken directly.
    if (lV1.getY()==lV2.getY())
      lY = lV1.getY();
    else {
      float lY1 = lV1.getY();
      float lY2 = lV2.getY();

      // (y2-y1) cancels, so lUb = (mX-x1)/(x2-x1). For example, x from 0 to 4 with mX=1 gives
      // 0.25, and y from 0 to 8 gives 2.
      double lDenominator = ((lV2.getX()-lV1.getX())*(lY2-lY1));
      double lNumeratorB = ((lY2-lY1)*(mX-lV1.getX()));
      double lUb = lNumeratorB/lDenominator;
      lY = lV1.getY() + (float)(lUb*(lV2.getY()-lV1.getY()));
    }

    float lZ = 0;
    if (lV1.getZ()==lV2.getZ())
      lZ = lV1.getZ();
    else {
      float lZ1 = lV1.getZ();
      float lZ2 = lV2.getZ();

      double lDenominator = ((lV2.getX()-lV1.getX())*(lZ2-lZ1));
      double lNumeratorB = ((lZ2-lZ1)*(mX-lV1.getX()));
      double lUb = lNumeratorB/lDenominator;
      lZ = lV1.getZ() + (float)(lUb*(lV2.getZ()-lV1.getZ()));
    }

    // X is fixed at mX, and the index names the start vertex of the crossed edge.
    return new Intersection(iEdgeIndex,iInbound,Intersection.eType.Edge,mX,lY,lZ);
  }

}

/*
 * Clips against the horizontal line y = mY, where points below the line are outside. AClipEdge
 * classifies each vertex with getVertexPosition, builds an Intersection with getIntersection
 * wherever an edge crosses, and then orders those crossings with sortIntersections before tracing
 * the fragments.
 */
package sloc.geom.clipping;

import java.util.ArrayList;
import java.util.Collection;

import sloc.geom.Point3D;

/**
 * Clipping against the bottom edge means that the Y value of the clipped points
 * is smaller than the given Y-Min.
 * 
 */
public class BottomClipEdge extends AClipEdge {

  private float mY;

  public BottomClipEdge(float iY) {
    mY = iY;
  }

    
  
  @Override
  protected eState getVertexPosition(Point3D iVertex) {
      eState lState = eState.Inside;
      // Uses exact float comparison, so only a y exactly equal to mY counts as on the edge.
      if (iVertex.getY()<mY)
        lState = eState.Outside;
      else if (iVertex.getY()==mY)
        lState = eState.OnClipEdge;
      return lState;
  }

  @Override
  protected ArrayList<Intersection> sortIntersections(Collection<Intersection> iIntersections) {
    ArrayList<Intersection> lLinkedClipList = new ArrayList<Intersection>();
    
    for (Intersection lPoint:iIntersections) {
      // The insertion index counts existing points with greater X, which gives descending X order.
      // For example, X values 2, 5, 3 end as 5, 3, 2, and a new point with equal X goes ahead of
      // earlier ones.
      int lInsertionIndex = 0;
      for (int lj=0; lj<lLinkedClipList.size(); lj++)
        if (lLinkedClipList.get(lj).getX()>lPoint.getX())
          lInsertionIndex++;
      lLinkedClipList.add(lInsertionIndex, lPoint);
    }
    
    return lLinkedClipList;
  }

  @Override
  protected Intersection getIntersection(int iEdgeIndex, boolean iInbound, Point3D[] iPoly) {
    Point3D lV1 = iPoly[iEdgeIndex];
    Point3D lV2 = iPoly[(iEdgeIndex+1)%iPoly.length];
    
    float lX = 0;
    // Equal x would make lDenominator zero, so this branch takes x directly.
    if (lV1.getX()==lV2.getX())
      lX = lV1.getX();
    else {
      float lX1 = lV1.getX();
      float lX2 = lV2.getX();

      // The (x2-x1) factor cancels, leaving lUb = (mY-y1)/(y2-y1). For example, y from 0 to 4 with
      // mY=1 gives lUb 0.25, and x from 0 to 8 gives 2.
      double lDenominator = ((lV2.getY()-lV1.getY())*(lX2-lX1));
      double lNumeratorB = ((lX2-lX1)*(mY-lV1.getY()));
      double lUb = lNumeratorB/lDenominator;
      lX = lV1.getX() + (float)(lUb*(lV2.getX()-lV1.getX()));
    }

    float lZ = 0;
    if (lV1.getZ()==lV2.getZ())
      lZ = lV1.getZ();
    else {
      float lZ1 = lV1.getZ();
      float lZ2 = lV2.getZ();

      double lDenominator = ((lV2.getY()-lV1.getY())*(lZ2-lZ1));
      double lNumeratorB = ((lZ2-lZ1)*(mY-lV1.getY()));
      double lUb = lNumeratorB/lDenominator;
      lZ = lV1.getZ() + (float)(lUb*(lV2.getZ()-lV1.getZ()));
    }

    // Y is set to exactly mY, and iEdgeIndex records the start vertex of the crossed edge.
    return new Intersection(iEdgeIndex,iInbound,Intersection.eType.Edge,lX,mY,lZ);
  }

}

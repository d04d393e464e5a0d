package sloc.geom.clipping;

import sloc.geom.Point3D;

/**
 * A point where a polygon meets a clipping edge, either crossing an edge of
 * the polygon or coinciding with one of its vertices.
 */

public class Intersection extends Point3D{
  private static final long serialVersionUID = 1L;
  
  public enum eType {Edge, Vertex}

  
  /*
   * ____________________ATTRIBUTES___________________________
   */
  
  private boolean mInbound = false;
  /**
   * For Edge intersections this is the start vertex of the crossed edge. For Vertex intersections
   * it is the index of the polygon vertex lying on the edge.
   */
  private int mVertexIndex;
  private eType mIntersectionType;

  
  /*
   * ____________________CONSTRUCTORS________________________
   */
  public Intersection(int iVertexIndex, boolean iInboundIntersection, eType iIntersectionType, float iX, float iY, float iZ) {
    super(iX,iY,iZ);
    
    mVertexIndex = iVertexIndex;
    mIntersectionType = iIntersectionType;
    // Inbound means the polygon is entering the kept side here.
    mInbound = iInboundIntersection;
  }
  
  /*
   * _______________________GETTERS___________________________
   */
  public int getVertexIndex() {
    return mVertexIndex;
  }
  
  public eType getIntersectionType() {
    return mIntersectionType;
  }
  
  public boolean isInboundIntersection() {
    return mInbound;
  }

}

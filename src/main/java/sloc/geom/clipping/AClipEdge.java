package sloc.geom.clipping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import sloc.geom.Point3D;

/**
 * Base class for a single clipping edge; subclasses define on which side of
 * the edge a vertex lies and how intersections are computed and ordered.
 */
public abstract class AClipEdge {

  /**
   * Inside is the side that is kept. OnClipEdge marks a vertex lying exactly on the edge;
   * subclasses test this with float equality.
   */
  protected static enum eState {Inside, Outside, OnClipEdge}

  
  /**
   * Clip the input polygon and return the fragments that resulted from
   * this clip.
   * @param iPoly:  polygon to be clipped
   * @return        polygon fragments
   */
  public ArrayList<Point3D[]> clipPoly(Point3D[] iPoly) {
    ArrayList<Point3D[]> lCleaned = new ArrayList<Point3D[]>();
    
    // Tracing must begin at an Inside vertex, because findIntersections assumes its starting state
    // is Inside. A polygon with no Inside vertex, whether fully outside or lying on the edge,
    // yields an empty list and is dropped.
    int lStartIndex = findStartingVertex(iPoly);

    //If we found a place to start from... 
    if (lStartIndex!=-1) {
      Hashtable<Integer,Intersection> lIntersections = findIntersections(iPoly, lStartIndex);
      
      //If there were no intersections, there's nothing to do
      if(lIntersections.size()==0) {
        // The input array itself is returned, not a copy.
        lCleaned.add(iPoly);
      }
    
      //Merge intersections into polygon's linked list
      else {
        ArrayList<Point3D> lLinkedPolyList = mergeVerticesAndIntersections(iPoly, lIntersections);
       
        //Position intersections along clipping boundary
        ArrayList<Intersection> lLinkedClipList = sortIntersections(lIntersections.values());

        //Extract the clipped-off polygons starting from the linked poly list
        ArrayList<ArrayList<Point3D>> lSplitPolys = extractClippedPolygons(lLinkedPolyList, lLinkedClipList);
      
        for (ArrayList<Point3D> lPoly:lSplitPolys) {
          // Fragments that clean down to fewer than 3 vertices are dropped.
          Point3D[] lCleanedPoly = cleanPolygon(lPoly);
          if (lCleanedPoly!=null)
            lCleaned.add(lCleanedPoly);
        }
      }
    }
    return lCleaned;
  }
    

  /**
   * Return the index of a vertex suitable for tracing the edges of the
   * input polygon to extract the clipped-off polys
   * @param iVertices   vertices of the polygon under test
   * @return            id of the vertex forming the starting point for the clipping boundary tracing, or -1 if no vertex is inside
   */
  private int findStartingVertex(Point3D[] iVertices) {
    for (int li=0; li<iVertices.length; li++)
      if (getVertexPosition(iVertices[li])==eState.Inside)
        return li;
    
    return -1;
  }
  
  
  /**
   * Find all the points where the input polygon intersects with the clipping
   * edge and make sure they can easily be referenced using their vertex
   * index
   * 
   * @param iPoly:        polygon to be tested
   * @param iStartIndex:  index forming the starting point for tracing the polygon edges
   * @return              list of all the intersections between the polygon and the clipping boundary
   */
  private Hashtable<Integer, Intersection> findIntersections(Point3D[] iPoly, int iStartIndex) {
    // Keyed by vertex index, so each vertex has at most one intersection; a later put with the
    // same key replaces the earlier one.
    Hashtable<Integer, Intersection> lIntersections = new Hashtable<Integer, Intersection>();
    
    //Initialize state and position trackers we need to keep updated as we 
    //trace from one vertex to the next
    eState lState = eState.Inside;
    // lState starts Inside because iStartIndex is an Inside vertex. These values record where a
    // run of on-edge vertices began and from which side it was entered.
    eState lStateAtStartOfTracking = eState.Inside;
    int lIndexAtStartOfTracking = 0;
    Point3D lVertexAtStartOfTracking = null;
    
    // Each pass checks the edge from vertex (li+iStartIndex)%n to the next, so n passes close the
    // loop. With n=5 and start 2, the edges are 2-3, 3-4, 4-0, 0-1 and 1-2.
    for (int li=0; li<iPoly.length; li++) {
      Point3D lNextVertex = iPoly[(li+iStartIndex+1)%iPoly.length];
      eState lNextState = getVertexPosition(lNextVertex);
      
      if (lState!=lNextState) {
        //If there's a visible state change (we've crossed the clipping boundary, but not onto it)...
        if ( (lState==eState.Inside  && lNextState==eState.Outside) ||
             (lState==eState.Outside && lNextState==eState.Inside ) 
           ) {
          
          // Inbound means the edge runs from Outside to Inside. The key is the index of the edge's
          // start vertex.
          Intersection lIntersection = getIntersection((li+iStartIndex)%iPoly.length,lState==eState.Outside,iPoly);
          lIntersections.put(lIntersection.getVertexIndex(),lIntersection);
        }
        
        //If we just started touching the boundary edge
        else if (lNextState==eState.OnClipEdge) {
          // A run of on-edge vertices counts only if it is left on the opposite side from where it
          // was entered. A run that returns to its own side is a touch and adds nothing.
          lStateAtStartOfTracking = lState;
          lIndexAtStartOfTracking = (li+iStartIndex+1)%iPoly.length;
          lVertexAtStartOfTracking = lNextVertex;
          
        }
        
        //If we stopped touching the boundary edge: 
        else if (lState==eState.OnClipEdge && lStateAtStartOfTracking!=lNextState) {
          //If the vertex landed ontop of the clip boundary, add it
          Intersection lIntersection = new Intersection(lIndexAtStartOfTracking,
              lStateAtStartOfTracking==eState.Outside,Intersection.eType.Vertex,
              lVertexAtStartOfTracking.getX(),lVertexAtStartOfTracking.getY(),lVertexAtStartOfTracking.getZ());
          // Uses the index of the first vertex in the run; later vertices of the run stay ordinary
          // vertices.
          lIntersections.put(lIntersection.getVertexIndex(), lIntersection);
        }
      }
      lState = lNextState;
    }
    return lIntersections;
  }

  /**
   * Using the list of intersections and the vertices of the polygon, create a
   * list tracing the polygon's vertices as well as all of its
   * intersections. This list will be used to generate the split polygons
   * that will be clipped off the original poly.
   * @param iPoly:          vertices of the polygon being split
   * @param iIntersections: list of all the points where the polygon intersects with the clipping boundary
   * @return:               list of points layered in-between intersections and old vertices
   */
  private ArrayList<Point3D> mergeVerticesAndIntersections(Point3D[] iPoly, 
      Hashtable<Integer, Intersection> iIntersections) {

    ArrayList<Point3D> lLinkedPolyList = new ArrayList<Point3D>();
    
    for (int li=0; li<iPoly.length; li++) {
      // An Edge intersection goes right after its start vertex. A Vertex intersection replaces the
      // vertex at its index and shares its coordinates.
      if (iIntersections.containsKey(li)) {
        Intersection lIntersection = iIntersections.get(li);
        if (lIntersection.getIntersectionType()==Intersection.eType.Vertex)
          lLinkedPolyList.add(lIntersection);
        else {
          lLinkedPolyList.add(iPoly[li]);
          lLinkedPolyList.add(lIntersection);
        }
      }
      else
        lLinkedPolyList.add(iPoly[li]);
    }
    return lLinkedPolyList;
  }
  
  /**
   * Extract the clipped-off polygons from the list of polygon points,
   * associated intersection points and the position of said intersection on
   * the clipping edge.
   */
  private ArrayList<ArrayList<Point3D>> extractClippedPolygons(ArrayList<Point3D> iAugmentedPolyList, 
      ArrayList<Intersection> iOrderedIntersections) {
    
    // Only inbound intersections start a fragment. Any intersection reached along the clip edge is
    // removed here, so no fragment is traced twice.
    ArrayList<Intersection> lInboundIntersections = new ArrayList<Intersection>();
    for (Intersection lIntersection:iOrderedIntersections)
      if (lIntersection.isInboundIntersection())
        lInboundIntersections.add(lIntersection);
    
    ArrayList<ArrayList<Point3D>> lSplitPolys = new ArrayList<ArrayList<Point3D>>();
    
    while (lInboundIntersections.size()>0) {
      ArrayList<Point3D> lNewPoly = new ArrayList<Point3D>();
      Intersection lStartVertex = lInboundIntersections.remove(0);
      lNewPoly.add(lStartVertex);
      
      // indexOf and the == checks match by identity, since neither Point3D nor Intersection
      // overrides equals.
      int lAugmentedPolyListIndex = (iAugmentedPolyList.indexOf(lStartVertex)+1)%iAugmentedPolyList.size();
      int lIntersectionIndex = 0;
      boolean lReadingFromPolyList = true;
      
      boolean lContinueTracking = true;
      while (lContinueTracking) {
        if (lReadingFromPolyList) {
          Point3D lNext = iAugmentedPolyList.get(lAugmentedPolyListIndex);
          if (lNewPoly.size()>0 && lNext==lNewPoly.get(0)){
            lSplitPolys.add(lNewPoly);
            lContinueTracking = false;
          } else {
            lAugmentedPolyListIndex = (lAugmentedPolyListIndex + 1)%iAugmentedPolyList.size();
            lNewPoly.add(lNext);
            // Reaching an intersection along the polygon means leaving the kept side, so tracing
            // switches to the clip edge.
            if (lNext instanceof Intersection) {
              // Wraps from the last sorted intersection back to the first.
              lIntersectionIndex = (iOrderedIntersections.indexOf(lNext)+1)%iOrderedIntersections.size();
              lReadingFromPolyList = false;
            }
          }
        } else { 
          Intersection lNext = iOrderedIntersections.get(lIntersectionIndex);
          // The next intersection along the clip edge is taken as a re-entry and must not open a
          // second fragment.
          lInboundIntersections.remove(lNext);
          if (lNewPoly.size()>0 && lNext==lNewPoly.get(0)) {
            lSplitPolys.add(lNewPoly);
            lContinueTracking = false;
          } else {
            lNewPoly.add(lNext);
            lReadingFromPolyList = true;
            // Resume tracing the polygon just after that intersection. Tracing ends on reaching
            // the starting intersection again.
            lAugmentedPolyListIndex = (iAugmentedPolyList.indexOf(lNext)+1)%iAugmentedPolyList.size();
          }
        }
      }
    }
    return lSplitPolys;
  }
  
  //Copies the polygon, skipping the middle vertex of collinear runs along X or Y
  private Point3D[] cleanPolygon(ArrayList<Point3D> iPoly) {
    ArrayList<Point3D> lCleaned = new ArrayList<Point3D>();
    
    int i=0;
    while (i<iPoly.size()) {
      Point3D lV1 = iPoly.get(i);
      // Indices wrap, so the last vertices are checked against the first. Each skip drops only the
      // middle vertex; in a run of four matching vertices the third is kept.
      Point3D lV2 = iPoly.get((i+1)%iPoly.size());
      Point3D lV3 = iPoly.get((i+2)%iPoly.size());
      // Fresh copies, so no Intersection object leaves this method.
      lCleaned.add(new Point3D(lV1.getX(), lV1.getY(), lV1.getZ()));
      
      if (lV1.getX()==lV2.getX() && lV2.getX()==lV3.getX())
        if (lV1.getZ()==lV2.getZ() && lV2.getZ()==lV3.getZ())
          i=i+2;
        else i++;
      else if (lV1.getY()==lV2.getY() && lV2.getY()==lV3.getY())
        if (lV1.getZ()==lV2.getZ() && lV2.getZ()==lV3.getZ())
          i=i+2;
        else i++;
      else
        i++;
    }
    
    //A polygon needs at least 3 sides
    if (lCleaned.size()<3)
      return null;
    
    Point3D[] lCleanedArray = new Point3D[lCleaned.size()];
    lCleaned.toArray(lCleanedArray);
    return lCleanedArray;
  }
  
  
  /**
   * Whether the points spread further in X than in Y. Points on one line in a plane of constant Z
   * are ordered along that line by this coordinate.
   */
  protected static boolean spreadsFurtherInX(Collection<Intersection> iPoints) {
    float lMinX = Float.MAX_VALUE, lMaxX = -Float.MAX_VALUE, lMinY = Float.MAX_VALUE, lMaxY = -Float.MAX_VALUE;
    for (Intersection lPoint:iPoints) {
      lMinX = Math.min(lMinX, lPoint.getX());
      lMaxX = Math.max(lMaxX, lPoint.getX());
      lMinY = Math.min(lMinY, lPoint.getY());
      lMaxY = Math.max(lMaxY, lPoint.getY());
    }
    return lMaxX-lMinX >= lMaxY-lMinY;
  }

  /**
   * Must return the position of the input vertex relative to the clip edge.
   */
  protected abstract eState getVertexPosition(Point3D iVertex);
  
  /**
   * Must return an ArrayList of the provided intersections, sorted in tracing
   * order along the clipping edge.
   */
  protected abstract ArrayList<Intersection> sortIntersections(Collection<Intersection> iIntersections);
  
  /**
   * Must return the intersection point between the specified edge and the clipping edge.
   * @param iEdgeIndex:    index belonging to the starting point of the edge
   * @param iInbound:      indicates whether the edge is leaving or entering the clip rectangle
   * @param iPoly:         polygon being clipped off the boundary
   */
  protected abstract Intersection getIntersection(int iEdgeIndex, boolean iInbound, Point3D[] iPoly);

}

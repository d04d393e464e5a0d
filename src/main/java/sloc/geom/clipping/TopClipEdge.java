/*
 * Clips polygons against the plane y = mY, treating vertices with y below it as inside. It
 * supplies the three hooks AClipEdge calls: classifying a vertex against the plane, locating where
 * a polygon edge crosses it, and ordering the crossing points by ascending x.
 */
package sloc.geom.clipping;

import java.util.ArrayList;
import java.util.Collection;

import sloc.geom.Point3D;

public class TopClipEdge extends AClipEdge
{
	private float mY;
	
	public TopClipEdge(float iY)
	{
		mY = iY;
	}
	
	@Override
	protected eState getVertexPosition(Point3D iVertex)
	{
		eState lState = eState.Inside;
		
		if (iVertex.getY() > mY)
		{
			lState = eState.Outside;
		}
		
		else if (iVertex.getY() == mY)
		{
			lState = eState.OnClipEdge;
		}
		return lState;
	}

	@Override
	protected ArrayList<Intersection> sortIntersections(Collection<Intersection> iIntersections) 
	{
		ArrayList<Intersection> lLinkedClipList = new ArrayList<Intersection>();

		// Insertion sort. Each point goes after only the points with strictly smaller x, so a
		// point with the same x as an earlier one lands before it.
		for (Intersection lPoint : iIntersections) 
		{
			int lInsertionIndex = 0;

			for (int lj = 0; lj < lLinkedClipList.size(); lj++) 
			{
				if (lLinkedClipList.get(lj).getX() < lPoint.getX()) 
				{
					lInsertionIndex++;
				}
			}
			lLinkedClipList.add(lInsertionIndex, lPoint);
		}
		return lLinkedClipList;
	}

	@Override
	protected Intersection getIntersection(int iEdgeIndex, boolean iInbound, Point3D[] iPoly)
	{
		Point3D lV1 = iPoly[iEdgeIndex];
		// The edge runs from vertex iEdgeIndex to the next vertex, wrapping from the last vertex
		// to the first.
		Point3D lV2 = iPoly[(iEdgeIndex + 1) % iPoly.length];

		float lX, lY, lZ;
		
		// Solve for x
		lX = 0;
		
		// A vertical edge keeps its x, and skipping the division here avoids 0/0.
		if (lV1.getX() == lV2.getX()) 
		{
			lX = lV1.getX();
		}
		else 
		{
			float lX1 = lV1.getX();
			float lX2 = lV2.getX();
			double lDenominator = ((lV2.getY() - lV1.getY())
					* (lX2 - lX1));
			double lNumeratorB = ((lX2 - lX1) * (mY - lV1.getY()));
			// The (x2 - x1) factors cancel, so lUb is the fraction along the edge where y reaches
			// mY. For example, V1 = (0,0), V2 = (4,2) and mY = 1 give lUb = 0.5 and x = 2.
			double lUb = lNumeratorB / lDenominator;
			lX = lV1.getX() + (float) (lUb * (lV2.getX() - lV1.getX()));
		}

		// Solve for z
		lZ = 0;
		if (lV1.getZ() == lV2.getZ()) 
		{
			lZ = lV1.getZ();
		}
		else 
		{
			float lZ1 = lV1.getZ();
			float lZ2 = lV2.getZ();
			double lDenominator = ((lV2.getY() - lV1
					.getY()) * (lZ2 - lZ1));
			double lNumeratorB = ((lZ2 - lZ1) * (mY - lV1
					.getY()));
			double lUb = lNumeratorB / lDenominator;
			lZ = lV1.getZ() + (float) (lUb * (lV2.getZ() - lV1.getZ()));
		}

		// The y is equal to the plane's value
		lY = mY;

		return new Intersection(iEdgeIndex, iInbound, Intersection.eType.Edge,
				lX, lY, lZ);
	}
}

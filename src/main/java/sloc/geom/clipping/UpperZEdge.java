package sloc.geom.clipping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import sloc.geom.Point3D;

/**
 * Clips against the plane z = mZ; vertices with greater z lie outside.
 */
public class UpperZEdge extends AClipEdge
{
	private float mZ;
	
	public UpperZEdge(float iZ)
	{
		mZ = iZ;
	}
	
	@Override
	protected eState getVertexPosition(Point3D iVertex)
	{
		eState lState = eState.Inside;
		
		if(iVertex.getZ() > mZ)
		{
			lState = eState.Outside;
		}
		
		else if (iVertex.getZ() == mZ)
		{
			lState = eState.OnClipEdge;
		}
		return lState;
	}

	/**
	 * Insertion sort along the line where the plane cuts the polygon, by ascending x or y,
	 * whichever spreads further. A point is placed after only those strictly before it, so it
	 * lands before earlier points at the same place.
	 */
	@Override
	protected ArrayList<Intersection> sortIntersections(Collection<Intersection> iIntersections) 
	{
		ArrayList<Intersection> lLinkedClipList = new ArrayList<Intersection>();
		boolean lAlongX = spreadsFurtherInX(iIntersections);

		for (Intersection lPoint : iIntersections) 
		{
			int lInsertionIndex = 0;

			for (int lj = 0; lj < lLinkedClipList.size(); lj++) 
			{
				if (lAlongX ? lLinkedClipList.get(lj).getX() < lPoint.getX() : lLinkedClipList.get(lj).getY() < lPoint.getY()) 
				{
					lInsertionIndex++;
				}
			}
			lLinkedClipList.add(lInsertionIndex, lPoint);
		}
		// Each kept stretch of the line runs from an outbound point to the next inbound one.
		if (!lLinkedClipList.isEmpty() && lLinkedClipList.get(0).isInboundIntersection())
		{
			Collections.reverse(lLinkedClipList);
		}
		return lLinkedClipList;
	}

	@Override
	protected Intersection getIntersection(int iEdgeIndex, boolean iInbound,
			Point3D[] iPoly) 
	{
		Point3D lV1 = iPoly[iEdgeIndex];
		// The edge runs from this vertex to the next, and the last vertex wraps to the first.
		Point3D lV2 = iPoly[(iEdgeIndex + 1)
				% iPoly.length];

		float lX, lY, lZ;

		// Solve for y
		lY = 0;
		// With equal y the general formula would be 0/0, so the shared y is taken directly.
		if (lV1.getY() == lV2.getY()) 
		{
			lY = lV1.getY();
		} 
		else 
		{
			float lY1 = lV1.getY();
			float lY2 = lV2.getY();
			double lDenominator = ((lV2.getZ() - lV1.getZ())
					* (lY2 - lY1));
			double lNumeratorB = ((lY2 - lY1) * (mZ - lV1
					.getZ()));
			// This reduces to (mZ - z1) / (z2 - z1). For example, z from 0 to 4 with mZ = 1 gives
			// 0.25 of the way along the edge.
			double lUb = lNumeratorB / lDenominator;
			lY = lV1.getY() + (float) (lUb * (lV2.getY() - lV1.getY()));
		}

		// Solve for x
		lX = 0;
		if (lV1.getX() == lV2.getX()) 
		{
			lX = lV1.getX();
		} 
		else 
		{
			float lX1 = lV1.getX();
			float lX2 = lV2.getX();
			double lDenominator = ((lV2.getZ() - lV1.getZ())
					* (lX2 - lX1));
			double lNumeratorB = ((lX2 - lX1) * (mZ - lV1
					.getZ()));
			double lUb = lNumeratorB / lDenominator;
			lX = lV1.getX() + (float) (lUb * (lV2.getX() - lV1.getX()));
		}

		// The z is equal to the plane's value
		lZ = mZ;

		return new Intersection(iEdgeIndex, iInbound, Intersection.eType.Edge,
				lX, lY, lZ);
	}
}

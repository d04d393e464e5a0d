/*
 * Tests polygon clipping against the rectangle (0,0)-(10,10) and against horizontal z planes,
 * judging results by PlanarPoly area and centroid or by checking each output vertex. Flat polygons
 * are packed as x,y,z triples in one float array, while z-plane clipping takes arrays of Point3D.
 * The concave cases check that pieces joined through the kept region come back as one fragment and
 * that separated pieces come back as several.
 */
package sloc.geom.clipping;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import sloc.geom.PlanarPoly;
import sloc.geom.Point3D;

public class ClippingTest {
	private ClipRectangle mRectangle = new ClipRectangle(0, 0, 10, 10);

	@Test
	public void polygonAcrossTheRectangleIsCut() {
		// The square (5,5)-(15,15) at z 1 overlaps the rectangle in (5..10) squared: area 25,
		// centroid (7.5,7.5), with z kept on the new vertices.
		ArrayList<float[]> lFragments = mRectangle.clipPoly(new float[] { 5, 5, 1, 15, 5, 1, 15, 15, 1, 5, 15, 1 });
		assertEquals(1, lFragments.size());
		PlanarPoly lFragment = new PlanarPoly(lFragments.get(0));
		assertEquals(25, lFragment.getArea(), 1e-4);
		assertArrayEquals(new float[] { 7.5f, 7.5f, 1 }, lFragment.getCentroid(), 1e-5f);
	}

	@Test
	public void concavePolygonKeepsOneFragment() {
		// A U shape, clockwise as the clip edges trace it, whose two arms reach over the top edge.
		float[] lU = { 1, 12, 0, 3, 12, 0, 3, 9, 0, 7, 9, 0, 7, 12, 0, 9, 12, 0, 9, 8, 0, 1, 8, 0 };
		ArrayList<float[]> lFragments = mRectangle.clipPoly(lU);
		assertEquals(1, lFragments.size());
		// The base from y 8 to 9 across x 1..9 gives 8, and each arm from y 9 up to the edge at 10
		// is 2 wide, giving 2 each. The notch between the arms stays open, but the base joins
		// everything into one fragment.
		assertEquals(8 + 2 + 2, new PlanarPoly(lFragments.get(0)).getArea(), 1e-4);
	}

	@Test
	public void insideIsReturnedWholeAndOutsideGivesNothing() {
		float[] lInside = { 1, 1, 0, 2, 1, 0, 2, 2, 0 };
		// A polygon wholly inside comes back with the same vertices in the same order; one wholly
		// outside yields an empty list.
		assertArrayEquals(lInside, mRectangle.clipPoly(lInside).get(0), 0);
		assertTrue(mRectangle.clipPoly(new float[] { 11, 1, 0, 12, 1, 0, 12, 2, 0 }).isEmpty());
	}

	@Test
	public void zPlanesCutASlope() {
		// A ramp rising from z 0 at x 0 to z 4 at x 4.
		Point3D[] lRamp = { new Point3D(0, 0, 0), new Point3D(4, 0, 4), new Point3D(4, 2, 4), new Point3D(0, 2, 0) };
		// UpperZEdge keeps the part at or below its z and BottomZEdge the part at or above it. On
		// this ramp z equals x, so every kept vertex must have x = z, and the part above z 3 also
		// has x of at least 3.
		ArrayList<Point3D[]> lBelow = new UpperZEdge(1).clipPoly(lRamp);
		assertEquals(1, lBelow.size());
		for (Point3D lPoint : lBelow.get(0)) {
			assertTrue(lPoint.getZ() <= 1);
			assertEquals(lPoint.getX(), lPoint.getZ(), 1e-6);
		}
		ArrayList<Point3D[]> lAbove = new BottomZEdge(3).clipPoly(lRamp);
		assertEquals(1, lAbove.size());
		for (Point3D lPoint : lAbove.get(0))
			assertTrue(lPoint.getZ() >= 3 && lPoint.getX() >= 3);
	}

	private static float area(Point3D[] iPoly) {
		// PlanarPoly takes a packed x,y,z array, so each Point3D is flattened into three
		// consecutive slots before the area is taken.
		float[] lVertices = new float[iPoly.length * 3];
		for (int li = 0; li < iPoly.length; li++)
			System.arraycopy(new float[] { iPoly[li].getX(), iPoly[li].getY(), iPoly[li].getZ() }, 0, lVertices, li * 3, 3);
		return new PlanarPoly(lVertices).getArea();
	}

	@Test
	public void zPlanesCutAConcaveSlope() {
		// The U of concavePolygonKeepsOneFragment laid on the slope z = y, so z = 10 crosses it four times.
		float[] lU = { 1, 12, 3, 12, 3, 9, 7, 9, 7, 12, 9, 12, 9, 8, 1, 8 };
		Point3D[] lSlope = new Point3D[lU.length / 2];
		for (int li = 0; li < lSlope.length; li++)
			lSlope[li] = new Point3D(lU[li * 2], lU[li * 2 + 1], lU[li * 2 + 1]);
		ArrayList<Point3D[]> lBelow = new UpperZEdge(10).clipPoly(lSlope);
		assertEquals(1, lBelow.size());
		// Below z 10 the U keeps y from 8 to 10, which is 12 in plan (8 for the base plus 2 for
		// each arm). The plane z = y stretches that by sqrt(2). Above z 10, each arm from y 10 to
		// 12 is 2 by 2, giving 4·sqrt(2), and the two arms come back as separate fragments.
		assertEquals(12 * Math.sqrt(2), area(lBelow.get(0)), 1e-4);
		ArrayList<Point3D[]> lArms = new BottomZEdge(10).clipPoly(lSlope);
		assertEquals(2, lArms.size());
		for (Point3D[] lArm : lArms)
			assertEquals(4 * Math.sqrt(2), area(lArm), 1e-4);
	}
}

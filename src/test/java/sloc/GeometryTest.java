/*
 * Checks geometry helpers and noise sources by their observable results. It covers sample
 * statistics of Gaussian white noise and a random walk, rotation matrices applied to unit vectors,
 * signed planar angles of 2D directions, a rotate-then-translate position transform, and the share
 * of a path at which it crosses a wall. Each test builds its own inputs, so the tests share no
 * state.
 */
package sloc;

import static org.junit.Assert.*;

import org.junit.Test;

import Jama.Matrix;
import sloc.map25d.Wall;

public class GeometryTest {

	@Test
	public void noiseSources() {
		GaussianWhiteNoise lNoise = new GaussianWhiteNoise(2);
		double lSum = 0, lSquares = 0;
		for (int li = 0; li < 20000; li++) {
			double lValue = lNoise.nextValue();
			lSum += lValue;
			lSquares += lValue * lValue;
		}
		// The constructor argument is checked as the standard deviation: the root mean square of
		// 20000 samples must land within 0.1 of 2, and their mean within 0.1 of zero.
		assertEquals(0, lSum / 20000, 0.1);
		assertEquals(2, Math.sqrt(lSquares / 20000), 0.1);

		RandomWalk lWalk = new RandomWalk(0.01, 100);
		// With a step of 0.01, the first value stays within 0.1 of 100, so the second argument
		// acts as the starting value.
		assertEquals(100, lWalk.nextValue(), 0.1);
		double lSpread = 0;
		for (int lRun = 0; lRun < 200; lRun++) {
			RandomWalk lRunWalk = new RandomWalk(1, 5);
			double lValue = 0;
			for (int li = 0; li < 100; li++)
				lValue = lRunWalk.nextValue();
			// Squared distance from the start value 5 after 100 steps, summed over 200 independent
			// walks to estimate the spread of the drift.
			lSpread += (lValue - 5) * (lValue - 5);
		}
		// After 100 steps of sd 1 the drift has sd 10.
		assertEquals(10, Math.sqrt(lSpread / 200), 2);
	}

	@Test
	public void rotations() {
		// A quarter turn of the x axis about z must give the y axis, so the rotation is
		// counter-clockwise about its axis; the second case turns y about x into z.
		Matrix lRotation = SlocGeom.arbitraryRotation(Math.PI / 2, new double[] { 0, 0, 1 });
		assertArrayEquals(new double[] { 0, 1, 0 },
				lRotation.times(new Matrix(new double[] { 1, 0, 0 }, 3)).getColumnPackedCopy(), 1e-12);
		lRotation = SlocGeom.arbitraryRotation(Math.PI / 2, new double[] { 1, 0, 0 });
		assertArrayEquals(new double[] { 0, 0, 1 },
				lRotation.times(new Matrix(new double[] { 0, 1, 0 }, 3)).getColumnPackedCopy(), 1e-12);

		// Angles are signed, between -pi and pi. For example, (-1,-1) gives -3pi/4 rather than
		// 5pi/4, and (0,-2) and (0,3) show that the length of the direction does not matter.
		assertEquals(Math.PI / 4, SlocGeom.getRotation(new float[] { 1, 1 }), 1e-6);
		assertEquals(3 * Math.PI / 4, SlocGeom.getRotation(new float[] { -1, 1 }), 1e-6);
		assertEquals(-3 * Math.PI / 4, SlocGeom.getRotation(new float[] { -1, -1 }), 1e-6);
		assertEquals(-Math.PI / 4, SlocGeom.getRotation(new float[] { 1, -1 }), 1e-6);
		assertEquals(-Math.PI / 2, SlocGeom.getRotation(new float[] { 0, -2 }), 1e-6);
		assertEquals(Math.PI / 2, SlocGeom.getRotation(new float[] { 0, 3 }), 1e-6);

		// Trace: (1,0,1) turned a quarter turn about z becomes (0,1,1), and adding the offset
		// (1,2,3) gives (1,3,4). The timestamp 9 passes through unchanged.
		PositionTransform lTransform = new PositionTransform((float) Math.PI / 2, new float[] { 1, 2, 3 });
		PositionEvent lMoved = lTransform.transform(new PositionEvent(9, "p", 1, 0, 1));
		assertArrayEquals(new float[] { 1, 3, 4 }, lMoved.getPosition(), 1e-6f);
		assertEquals(9, lMoved.getTimestamp());
	}

	@Test
	public void wallCrossing() {
		// Wall from (0,0) to (4,0), vertices as x,y,z triples; the crossing is given as the share of
		// the path from the first point.
		Wall lWall = new Wall(new float[] { 0, 0, 0, 4, 0, 0 }, 0);
		// The path from (1,-1) to (1,3) reaches the wall line y = 0 after 1 of its 4 units, hence
		// 0.25.
		assertEquals(0.25f, lWall.getIntersectionPosition(new float[] { 1, -1 }, new float[] { 1, 3 }), 1e-6f);
		// -1 means no crossing. Here the path at x = 5 passes beyond the wall's end at 4; the next
		// path lies wholly above the wall, and the last runs along the wall itself.
		assertEquals(-1, lWall.getIntersectionPosition(new float[] { 5, -1 }, new float[] { 5, 1 }), 0);
		assertEquals(-1, lWall.getIntersectionPosition(new float[] { 1, 1 }, new float[] { 1, 2 }), 0);
		assertEquals(-1, lWall.getIntersectionPosition(new float[] { 0, 0 }, new float[] { 3, 0 }), 0);
	}
}

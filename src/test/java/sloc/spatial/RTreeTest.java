package sloc.spatial;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;

import org.junit.Test;

public class RTreeTest {

	@Test
	public void queriesReturnExactlyTheOverlappingObjects() {
		RTreeAddOnly lTree = new RTreeAddOnly();
		assertTrue(lTree.getObjects(new Rectangle2D.Double(0, 0, 100, 100)).isEmpty());
		// A 10 x 10 grid of unit squares two apart: enough to split leaves and the root.
		for (int li = 0; li < 10; li++)
			for (int lj = 0; lj < 10; lj++)
				lTree.insert(new Rectangle2D.Double(li * 2, lj * 2, 1, 1), li * 10 + lj);
		assertEquals(100, lTree.getSize());
		assertEquals(100, lTree.getObjects(new Rectangle2D.Double(-1, -1, 30, 30)).size());
		// x 3.5 to 6.5 and y 0 to 2 overlaps squares at x 4 and 6 (i 2, 3) and y 0 and 2 (j 0, 1).
		assertEquals(new HashSet<Object>(java.util.List.of(20, 21, 30, 31)),
				new HashSet<Object>(lTree.getObjects(new Rectangle2D.Double(3.5, 0, 3, 2))));
		assertTrue(lTree.getObjects(new Rectangle2D.Double(1.2, 1.2, 0.5, 0.5)).isEmpty());
	}
}

package sloc.map25d;

import sloc.geom.PlanarPoly;

/**
 * A piece of furniture standing on a floor polygon, given by its outline.
 */
public class Furniture extends PlanarPoly {

	public Furniture(float[] iVertices) {
		super(iVertices);
	}
}

/*
 * A wall segment that also names the floor polygon it leads into.
 */
package sloc.map25d;

public class Transition extends Wall {
	private FloorPoly mTarget;
	public Transition(float[] iPoints, int iIndex, FloorPoly iTarget) {
		super(iPoints, iIndex);
		mTarget = iTarget;
	}
	
	public FloorPoly getTarget() {
		return mTarget;
	}
	
}

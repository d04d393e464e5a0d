package sloc.opengl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

/**
 * Draws its child under a scale, leaving the matrix stack as it found it.
 */
public class GlTranslatedDrawable extends AGlDrawable {

	private IGlDrawable mChild;
	private float[] mScale = { 1, 1, 1 };

	public GlTranslatedDrawable(IGlDrawable iChild) {
		mChild = iChild;
	}

	public void setScale(float[] iScale) {
		mScale = iScale;
	}

	@Override
	protected void glDrawInternal(GLAutoDrawable iDrawable) {
		GL2 lGl = iDrawable.getGL().getGL2();
		lGl.glPushMatrix();
		lGl.glScalef(mScale[0], mScale[1], mScale[2]);
		mChild.glDraw(iDrawable);
		lGl.glPopMatrix();
	}
}

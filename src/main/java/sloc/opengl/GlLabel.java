/*
 * Draws text at a fixed point in space, in an RGBA colour, using a GLUT bitmap font.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.util.gl2.GLUT;

/**
 * Text drawn in a GLUT bitmap font, starting at a point in space.
 */
public class GlLabel extends AGlDrawable {

	private GLUT mGlut = new GLUT();
	private String mText;
	private float[] mPosition;
	private float[] mColour;

	public GlLabel(String iText, float[] iPosition, float[] iColour) {
		mText = iText;
		mPosition = iPosition;
		mColour = iColour;
	}

	public void setColour(float[] iColour) {
		mColour = iColour;
	}

	@Override
	protected void glDrawInternal(GLAutoDrawable iDrawable) {
		GL2 lGl = iDrawable.getGL().getGL2();
		// The colour has to be set before glRasterPos, which latches the current colour for bitmap
		// text; glColor4fv reads four floats from mColour.
		lGl.glColor4fv(mColour, 0);
		lGl.glRasterPos3fv(mPosition, 0);
		mGlut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, mText);
	}
}

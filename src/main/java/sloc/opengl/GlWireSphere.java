/*
 * Draws a wireframe sphere or ellipsoid by scaling a GLUT unit sphere by per-axis radii and
 * translating it to a centre. The matrix is pushed and popped around the draw so the transform
 * does not leak to later drawables.
 */
package sloc.opengl;

import com.jogamp.opengl.util.gl2.GLUT;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

public class GlWireSphere extends AGlDrawable {

  private GLUT mGlut = new GLUT();

  // Transformation
  private float[] mRadius;
  private float[] mTrans = new float[] { 0, 0, 0 };

  // Appearance
  private float[] mColour = new float[] { .6f, 0, 0, .1f };
  private int mSlices = 20;
  private int mStacks = 20;

  public GlWireSphere(float[] iCenter, float iRadius, float[] iColour) {
    mTrans = iCenter;
    // One radius fills all three axes, giving a round sphere; the other constructor copies three
    // radii for an ellipsoid.
    mRadius = new float[] { iRadius, iRadius, iRadius };
    mColour = iColour;

  }

  public GlWireSphere(float[] iCenter, float[] iRadii, float[] iColour) {
    mTrans = iCenter;
    mRadius = new float[] { iRadii[0], iRadii[1], iRadii[2] };
    mColour = iColour;

  }

  @Override
  protected void glDrawInternal(GLAutoDrawable iDrawable) {
    GL2 gl = iDrawable.getGL().getGL2();

    gl.glPushMatrix();
    gl.glTranslatef(mTrans[0], mTrans[1], mTrans[2]);
    gl.glScalef(mRadius[0], mRadius[1], mRadius[2]);
    // A four-element colour is sent with alpha; otherwise only the first three elements are used
    // as RGB.
    if (mColour.length == 4) {
      gl.glColor4fv(mColour, 0);
    } else {
      gl.glColor3fv(mColour, 0);
    }
    // Radius 1 is used because glScalef already applies the radii; e.g. radii 2, 1, 1 stretch the
    // sphere to twice its length along x.
    mGlut.glutWireSphere(1, mSlices, mStacks);
    gl.glPopMatrix();

  }

  public void setColour(float[] iColour) {
    mColour = iColour;
  }

  public void setSlices(int iNoSlices) {
    this.mSlices = iNoSlices;
  }

  public void setStakcs(int iNoStacks) {
    this.mStacks = iNoStacks;
  }

}

/*
 * Declares the single hook a camera uses to apply its view transform for a drawable of the given
 * window size.
 */
package sloc.opengl;

import com.jogamp.opengl.GLAutoDrawable;

public interface ICamera {

  public void doCameraTransformation(GLAutoDrawable iDrawable, int iWindowWidth, int iWindowHeight);

}

package sloc.opengl;

import com.jogamp.opengl.GLAutoDrawable;

public interface IGlDrawable {

  /**
   * This issues this object's GL calls into the drawable's current GL context.
   */
  public void glDraw(GLAutoDrawable iDrawable);

  /**
   * @return the visible
   */
  public boolean isVisible();

  /**
   * @param visible the visible to set
   */
  public void setVisible(boolean visible);

}

/*
 * Gives drawables a visibility flag; glDraw skips the subclass's glDrawInternal while the drawable
 * is hidden.
 */
package sloc.opengl;

import com.jogamp.opengl.GLAutoDrawable;

public abstract class AGlDrawable implements IGlDrawable {
	
	private boolean mVisible = true;
	
	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean iVisible) {
		mVisible = iVisible;		
	}

	@Override
	public void glDraw(GLAutoDrawable iDrawable) {
		// A hidden drawable issues no GL calls at all, so hiding a compound hides all of its
		// children.
		if(mVisible) {
			glDrawInternal(iDrawable);
		}		
	}

	protected abstract void glDrawInternal(GLAutoDrawable iDrawable);

}

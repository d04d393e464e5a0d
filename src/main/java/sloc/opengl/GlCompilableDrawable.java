/*
 * Caches a child's drawing in an OpenGL display list. Requests only set flags, and glDrawInternal
 * acts on them while the GL context is current. It deletes a voided list, or records a new one
 * while drawing the child once with GL_COMPILE_AND_EXECUTE. After that it replays the list with
 * glCallList instead of drawing the child.
 */
package sloc.opengl;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;

public class GlCompilableDrawable extends AGlDrawable {

	private IGlDrawable mChild;
	
	private boolean mVoidOnNext 			= false;
	private boolean mCompiled 				= false;
	private int mDisplayListId;
	
	/**
	 * When this is set, the child is dropped after compiling, so only the list remains.
	 */
	private boolean mReleaseChildOnCompile	= false;
	private boolean mCompileOnNext 			= false;
	
	public GlCompilableDrawable(IGlDrawable iChild) {
		mChild = iChild;
	}
	
	public synchronized boolean isCompiled() {
		return mCompiled;
	}
	
	public synchronized void voidCompilation() {
		mVoidOnNext = true;
	}
	
	public synchronized void compileOnNextRender(boolean iReleaseChild) {
		// Marks the old list for deletion so the recompile does not leak it.
		if(mCompiled) {
			mVoidOnNext = true;
		}
		
		mCompileOnNext = true;

		mReleaseChildOnCompile = iReleaseChild;
	}
	
	@Override
	protected synchronized void glDrawInternal(GLAutoDrawable iDrawable) {
		GL2 lGl = iDrawable.getGL().getGL2();
		
		// Deletion comes first so a voided list is never called.
		if(mCompiled && mVoidOnNext) {
			mCompiled = false;
			mVoidOnNext = false;
			lGl.glDeleteLists(mDisplayListId, 1);
		}
		
		if(mCompiled && !mCompileOnNext) {
			lGl.glCallList(mDisplayListId);
		}
		else {
			// Without a pending compile, the child is drawn directly on every frame.
			if(mCompileOnNext) {
				mDisplayListId = lGl.glGenLists(1);
				
				lGl.glNewList(mDisplayListId, GL2.GL_COMPILE_AND_EXECUTE);
			}
			
			mChild.glDraw(iDrawable);
			
			if(mCompileOnNext) {
				lGl.glEndList();
				mCompileOnNext = false;
				mCompiled = true;
				// The new list holds the current child, so an earlier request to void is met.
				mVoidOnNext = false;
				
				if(mReleaseChildOnCompile) {
					mChild = null;
				}
			}
		}
	}
	public synchronized void setChild(IGlDrawable iChild) {
		mChild = iChild;
		mVoidOnNext = true;
	}
}

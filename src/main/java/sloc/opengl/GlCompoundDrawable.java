/*
 * Draws a list of child drawables in list order. The synchronized methods lock the compound, so a
 * change from another thread waits until any draw in progress ends.
 */
package sloc.opengl;

import java.util.ArrayList;

import com.jogamp.opengl.GLAutoDrawable;

public class GlCompoundDrawable<T extends IGlDrawable> extends AGlDrawable {

	protected ArrayList<T> mChildren = new ArrayList<T>();
	
	/**
	 * Removes the first equal child; an absent child is ignored.
	 */
	public synchronized void removeDrawable(IGlDrawable iChild) {
		mChildren.remove(iChild);
	}
	
	public synchronized void addDrawable(T iChild) {
		mChildren.add(iChild);
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index below 0 or above the current size.
	 */
	public synchronized void insertDrawable(int iIndex, T iChild) {
		mChildren.add(iIndex, iChild);
	}
	
	public synchronized void clearDrawables() {
		mChildren.clear();
	}
	
	
	@Override
	protected synchronized void glDrawInternal(GLAutoDrawable iDrawable) {
		
		for(int li = 0; li < mChildren.size(); li++) {
			mChildren.get(li).glDraw(iDrawable);
		}

	}
	
	public int indexOf(IGlDrawable iDrawable) {
		return mChildren.indexOf(iDrawable);
	}
	
	public boolean contains(IGlDrawable iDrawable) {
		return mChildren.contains(iDrawable);
	}
	
	public int size() {
		return mChildren.size();
	}

}

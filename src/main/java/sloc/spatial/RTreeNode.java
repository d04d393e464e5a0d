/*
 * R-tree node that is its own bounding rectangle. It keeps parallel lists of child boxes and child
 * objects, which are caller objects in a leaf and RTreeNode instances in an internal node.
 * addChild and removeChild recompute the rectangle as the union of the child boxes. The change
 * then spreads to each ancestor through the parent links that addChild sets.
 */
package sloc.spatial;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class RTreeNode extends Rectangle2D.Double
{
    /**
     * Index i of mBoundingRects is the box for index i of mPointers. addChild and removeChild keep
     * the two lists aligned.
     */
    private ArrayList<Rectangle2D> mBoundingRects;
    private ArrayList mPointers;
    private boolean mIsLeaf;
    private RTreeNode mParent;

    public RTreeNode(boolean iIsLeaf)
    {
        mBoundingRects = new ArrayList<Rectangle2D>();
        mPointers = new ArrayList();

        mIsLeaf = iIsLeaf;
    }

    public boolean isLeaf()
    {
        return mIsLeaf;
    }

    public void addChild(Rectangle2D iBoundingRect, Object iChild)
    {
        mBoundingRects.add(iBoundingRect);
        mPointers.add(iChild);

        // Setting the parent lets later changes in the child propagate to this node's rectangle.
        if (iChild instanceof RTreeNode)
        {
            ((RTreeNode) iChild).setParent(this);
        }

        fixBoundingRectangle();
    }

    public void removeChild(Object iChild)
    {
        // indexOf matches by equals and removes only the first match. An absent child still
        // triggers a recompute.
        int lInd = mPointers.indexOf(iChild);

        if (lInd != -1)
        {
            mBoundingRects.remove(lInd);
            mPointers.remove(lInd);
        }

        fixBoundingRectangle();
    }

    public void setParent(RTreeNode iParent)
    {
        mParent = iParent;
    }

    public RTreeNode getParent()
    {
        return mParent;
    }

    /**
     * Recomputes the union of the child boxes and then walks every ancestor to the root. With no
     * children, the previous rectangle is kept.
     */
    public void fixBoundingRectangle()
    {
        Rectangle2D lRect = null;

        if (mBoundingRects.size() > 0)
        {
            lRect = mBoundingRects.get(0);

            for (int li = 1; li < mBoundingRects.size(); li++)
            {
                lRect = lRect.createUnion(mBoundingRects.get(li));
            }

            setRect(lRect);
        }

        if (mParent != null)
        {
            mParent.fixBoundingRectangle();
        }
    }

    public double getArea()
    {
        return getHeight() * getWidth();
    }

    /**
     * Returns the union area minus the current area. For a 2x2 node at the origin and a unit box
     * at x=3, the union is 4x2 = 8, so the enlargement is 4.
     */
    public double getEnlargementRequired(Rectangle2D iRect)
    {
        Rectangle2D lEnlargedRect = this.createUnion(iRect);

        return (lEnlargedRect.getHeight() * lEnlargedRect.getWidth()) - this.getArea();
    }

    public int getNumberOfChildren()
    {
        return mPointers.size();
    }

    /**
     * Returns the live list, so callers see and affect this node's children directly.
     */
    public ArrayList getChildren()
    {
        return mPointers;
    }

    public ArrayList<Rectangle2D> getChildrenBoundingBoxes()
    {
        return mBoundingRects;
    }
}

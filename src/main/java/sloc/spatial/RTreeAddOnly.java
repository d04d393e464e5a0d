/*
 * Stores objects under rectangles in an R-tree that supports insertion, counting and area queries,
 * but no deletion. insert descends with chooseSubTree to the leaf needing the least area growth,
 * adds the entry, then calls split. split divides any node holding more than 20 entries into two
 * and repeats the check up the tree. When the root splits, a new internal root is made. Leaf
 * entries are the caller's objects. Internal entries are RTreeNode instances, each added as both
 * its own bounding box and the child. RTreeNode.addChild keeps parent links and ancestor
 * rectangles up to date.
 */
package sloc.spatial;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class RTreeAddOnly
{
    /**
     * Starts as an empty leaf and is replaced only when the root splits.
     */
    private RTreeNode mRootNode;

    /**
     * A node splits at 21 entries. During a split, each new group takes at most 20 - 10 + 1 = 11
     * entries through the greedy loop.
     */
    private int mMaxNodeCapacity = 20;
    private int mMinNodeCapacity = 10;

    public RTreeAddOnly()
    {
        mRootNode = new RTreeNode(true);
    }

    public void insert(Rectangle2D iNewBoundingBox, Object iObj)
    {
        // Choose a subtree
        RTreeNode lNode = chooseSubTree(mRootNode, iNewBoundingBox);

        // addChild widens this leaf and every ancestor's rectangle through the parent links.
        lNode.addChild(iNewBoundingBox, iObj);

        // Returns immediately unless the leaf now holds more than 20 entries.
        split(lNode);
    }

    public int getSize()
    {
        // Counts only leaf entries, which are the inserted objects.
        return getSizeHelper(mRootNode);
    }

    public ArrayList getObjects(Rectangle2D iAreaQuery)
    {
        return getObjectsHelper(mRootNode, iAreaQuery);
    }

    /**
     * Prunes any subtree whose node rectangle misses the query, then tests each leaf entry's own
     * box. An object is returned only if both its box and all its ancestors' boxes meet the query.
     */
    private ArrayList getObjectsHelper(RTreeNode iTree, Rectangle2D iAreaQuery)
    {
        ArrayList lList = new ArrayList();

        if (rectanglesOverlap(iTree, iAreaQuery) == false)
        {
            return lList;
        }

        if (iTree.isLeaf())
        {
            for (int li = 0; li < iTree.getNumberOfChildren(); li++)
            {
                if (rectanglesOverlap(iTree.getChildrenBoundingBoxes().get(li), iAreaQuery) == true)
                {
                    lList.add(iTree.getChildren().get(li));
                }
            }

            return lList;
        }
        else
        {
            for (int li = 0; li < iTree.getNumberOfChildren(); li++)
            {
                lList.addAll(getObjectsHelper((RTreeNode) iTree.getChildren().get(li), iAreaQuery));
            }

            return lList;
        }
    }

    /**
     * Intervals are treated as closed, so touching edges count: x ranges [0,1] and [1,2] overlap
     * because 1 < 1 is false.
     */
    private boolean rectanglesOverlap(Rectangle2D iRect1, Rectangle2D iRect2)
    {
        if (iRect1.getMaxX() < iRect2.getMinX())
        {
            return false;
        }

        if (iRect1.getMinX() > iRect2.getMaxX())
        {
            return false;
        }

        if (iRect1.getMaxY() < iRect2.getMinY())
        {
            return false;
        }

        if (iRect1.getMinY() > iRect2.getMaxY())
        {
            return false;
        }

        return true;
    }

    /**
     * At each internal level, this picks the child whose rectangle grows least to cover the new
     * box. Ties go to the smallest-area child, and among equal areas to the first one. For
     * example, children of area 4 and 9 that both need 2 more units lead to the area-4 child.
     */
    private RTreeNode chooseSubTree(RTreeNode iTree, Rectangle2D iNewBoundingBox)
    {
        if (iTree.isLeaf())
        {
            return iTree;
        }

        ArrayList lCandidates = new ArrayList();
        // Starting at MAX_VALUE makes the first child the initial candidate.
        double lMinEnlargement = Double.MAX_VALUE;

        ArrayList lChildren = iTree.getChildren();

        for (int li = 0; li < iTree.getNumberOfChildren(); li++)
        {
            RTreeNode lChild = (RTreeNode) lChildren.get(li);

            double lEnlargement = lChild.getEnlargementRequired(iNewBoundingBox);

            if (lEnlargement < lMinEnlargement)
            {
                lMinEnlargement = lEnlargement;
                lCandidates.clear();
                lCandidates.add(lChild);
            }
            else
            {
                if (lEnlargement == lMinEnlargement)
                {
                    lCandidates.add(lChild);
                }
            }
        }

        // If there is one rect with smallest enlargement, choose this.
        if (lCandidates.size() == 1)
        {
            return chooseSubTree((RTreeNode) lCandidates.get(0), iNewBoundingBox);
        }

        // Choose the rect with the smallest area.
        double lMinArea = Double.MAX_VALUE;
        RTreeNode lSmallestNode = null;

        for (int li = 0; li < lCandidates.size(); li++)
        {
            RTreeNode lChild = (RTreeNode) lCandidates.get(li);
            double lArea = lChild.getArea();
            if (lArea < lMinArea)
            {
                lMinArea = lArea;
                lSmallestNode = lChild;
            }
        }

        return chooseSubTree(lSmallestNode, iNewBoundingBox);
    }

    /**
     * Quadratic-style split. The two seed entries are the pair that would waste the most area
     * together. The other entries are then placed greedily, and the two new nodes replace iNode in
     * its parent.
     */
    private void split(RTreeNode iNode)
    {
        if (iNode.getNumberOfChildren() <= mMaxNodeCapacity)
        {
            return;
        }

        double lMaxDistance = -Double.MAX_VALUE;
        int[] lSeeds = new int[2];

        ArrayList<Rectangle2D> lRects = iNode.getChildrenBoundingBoxes();

        // Choose two rectangles which belong into different group.
        for (int li = 0; li < lRects.size(); li++)
        {
            Rectangle2D lRect1 = lRects.get(li);

            for (int lj = 0; lj < lRects.size(); lj++)
            {
                if (li == lj)
                {
                    continue;
                }

                Rectangle2D lRect2 = lRects.get(lj);

                Rectangle2D lUnion = lRect1.createUnion(lRect2);

                // Wasted area is the union area minus both areas. Unit squares at x=0 and x=3 give
                // 4*1 - 1 - 1 = 2.
                double lDistanceMetric = (lUnion.getWidth() * lUnion.getHeight()) -
                        (lRect1.getWidth() * lRect1.getHeight()) -
                        (lRect2.getWidth() * lRect2.getHeight());

                if (lDistanceMetric > lMaxDistance)
                {
                    lMaxDistance = lDistanceMetric;
                    lSeeds[0] = li;
                    lSeeds[1] = lj;
                }
            }
        }

        Object lSeed0 = iNode.getChildren().get(lSeeds[0]);
        Object lSeed1 = iNode.getChildren().get(lSeeds[1]);

        // Create two new nodes "New1" and "New2" containing these seeds as their single elements.
        RTreeNode lNew1 = new RTreeNode(iNode.isLeaf());
        RTreeNode lNew2 = new RTreeNode(iNode.isLeaf());

        lNew1.addChild(iNode.getChildrenBoundingBoxes().get(lSeeds[0]), lSeed0);
        lNew2.addChild(iNode.getChildrenBoundingBoxes().get(lSeeds[1]), lSeed1);

        // Removes by child object through indexOf, so the seeds leave both parallel lists.
        iNode.removeChild(lSeed0);
        iNode.removeChild(lSeed1);

        // Do until all entries are in one of the two new nodes.
        while ((iNode.getNumberOfChildren() > 0) &&
                (lNew1.getNumberOfChildren() < mMaxNodeCapacity - mMinNodeCapacity + 1) &&
                (lNew2.getNumberOfChildren() < mMaxNodeCapacity - mMinNodeCapacity + 1))
        {
            // Find the rectangle with the biggest difference how much the required additional space of the new node.
            double lMaxDifference = Double.MIN_VALUE;
            int lNextIndex = 0;

            // Picks the entry whose growth cost differs most between the two groups, so the
            // clearest choices are placed first.
            for (int li = 0; li < iNode.getChildrenBoundingBoxes().size(); li++)
            {
                Rectangle2D lRect = iNode.getChildrenBoundingBoxes().get(li);

                double lEnlargement1 = lNew1.getEnlargementRequired(lRect);
                double lEnlargement2 = lNew2.getEnlargementRequired(lRect);

                double lDiff = Math.abs(lEnlargement1 - lEnlargement2);

                if (lDiff > lMaxDifference)
                {
                    lMaxDifference = lDiff;
                    lNextIndex = li;
                }
            }

            // Insert the next rectangle to the new element who needs less additional space in the new node.
            if (lNew1.getEnlargementRequired(iNode.getChildrenBoundingBoxes().get(lNextIndex)) <
                    lNew2.getEnlargementRequired(iNode.getChildrenBoundingBoxes().get(lNextIndex)))
            {
                lNew1.addChild(iNode.getChildrenBoundingBoxes().get(lNextIndex),
                        iNode.getChildren().get(lNextIndex));
            }
            else if (lNew1.getEnlargementRequired(iNode.getChildrenBoundingBoxes().get(lNextIndex)) >
                    lNew2.getEnlargementRequired(iNode.getChildrenBoundingBoxes().get(lNextIndex)))
            {
                lNew2.addChild(iNode.getChildrenBoundingBoxes().get(lNextIndex),
                        iNode.getChildren().get(lNextIndex));
            }
            // Otherwise add the next rectangle to the new node with the smaller area.
            else if (lNew1.getArea() < lNew2.getArea())
            {
                lNew1.addChild(iNode.getChildrenBoundingBoxes().get(lNextIndex), iNode.getChildren().get(lNextIndex));
            }
            else
            {
                lNew2.addChild(iNode.getChildrenBoundingBoxes().get(lNextIndex), iNode.getChildren().get(lNextIndex));
            }

            // Removing the placed entry shrinks iNode by one, so the loop ends.
            iNode.removeChild(iNode.getChildren().get(lNextIndex));
        }


        // If one new node has not enough entries, assign all the remaining entries to this node.
        if (iNode.getNumberOfChildren() > 0)
        {
            if (lNew1.getNumberOfChildren() < mMaxNodeCapacity - mMinNodeCapacity + 1)
            {
                for (int li = 0; li < iNode.getNumberOfChildren(); li++)
                {
                    lNew1.addChild(iNode.getChildrenBoundingBoxes().get(li), iNode.getChildren().get(li));
                }
            }
            else
            {
                for (int li = 0; li < iNode.getNumberOfChildren(); li++)
                {
                    lNew2.addChild(iNode.getChildrenBoundingBoxes().get(li), iNode.getChildren().get(li));
                }
            }
        }


        // Adjust the parent node and eventually also the parent nodes which can overflow
        // because a reference to a new node was added to it.
        RTreeNode lParent = iNode.getParent();

        // With no parent, iNode was the root, so a new internal root holds both halves and
        // addChild sets their parent links.
        if (lParent == null)
        {
            // The node was the root node. So create a new non-leaf node and set New1 and New2 as its children.
            RTreeNode lNode = new RTreeNode(false);

            lNode.addChild(lNew1, lNew1);
            lNode.addChild(lNew2, lNew2);

            mRootNode = lNode;
        }
        else
        {
            // Replaces iNode with the two halves. The parent may now exceed capacity, so the split
            // check recurses upward.
            lParent.removeChild(iNode);
            lParent.addChild(lNew1, lNew1);
            lParent.addChild(lNew2, lNew2);

            split(lParent);
        }
    }

    /**
     * Leaves return their entry count, and internal nodes sum their children's counts.
     */
    private int getSizeHelper(RTreeNode iTree)
    {
        if (iTree.isLeaf() == true)
        {
            return iTree.getNumberOfChildren();
        }

        int lChildren = 0;

        for (int li = 0; li < iTree.getChildren().size(); li++)
        {
            lChildren += getSizeHelper((RTreeNode) iTree.getChildren().get(li));
        }

        return lChildren;
    }
}

/*
 * Models a tree whose expanded nodes flatten into a list of rows. addChild links children to their
 * parent, and getCount, getItem and indexOf each walk the expanded children recursively, so a flat
 * adapter can map a position to a node and back. Every call recomputes from the tree itself, so no
 * stored counts need updating when a node is expanded, collapsed or added.
 */
package com.mx.torvazo.hb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the organisation-unit tree shown by TreeViewAdapter. The node a list is built from
 * (the root) is not a row itself: its rows are its visible descendants in pre-order, where a
 * node's children are visible while the node is expanded. getCount, getItem and indexOf work on
 * these rows; getLevel is the depth below the top node (its children have level 1).
 */
public class TreeNode implements Serializable {
    private long id;
    /**
     * The parent id as read from the data. addChild sets the parent link but leaves this field
     * unchanged.
     */
    private long parentid;
    private String title;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;
    private boolean selected;

    public TreeNode() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    /**
     * Adds child at index, or at the end when index is negative or past the end.
     */
    public void addChild(TreeNode child, int index) {
        child.parent = this;
        if (index < 0 || index > children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
    }

    public int getLevel() {
        // Walks up the parent links, so its cost grows with the depth of the node.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Flips only this node, and its children keep their own selection.
     */
    public void selectedToggle() {
        selected = !selected;
    }

    /**
     * The number of visible rows below this node; 0 when it is collapsed.
     */
    public int getCount() {
        if (!expanded) {
            return 0;
        }
        int count = 0;
        for (TreeNode child : children) {
            // Each child counts as one row plus its own visible rows. An expanded node with child
            // A (expanded, two leaves) and child B has 1 + 2 + 1 = 4 rows.
            count += 1 + child.getCount();
        }
        return count;
    }

    /**
     * The visible row at position, or null when position is out of range.
     */
    public TreeNode getItem(int position) {
        if (!expanded || position < 0) {
            return null;
        }
        for (TreeNode child : children) {
            if (position == 0) {
                return child;
            }
            // Skips the child's own row, then skips its visible rows when position lies beyond
            // them. With rows A, A1, A2, B, position 3 passes A (3 becomes 2), is not among A's 2
            // rows, drops to 0 and returns B.
            position--;
            int below = child.getCount();
            if (position < below) {
                return child.getItem(position);
            }
            position -= below;
        }
        return null;
    }

    /**
     * The row position of node among the visible rows, or -1 when it is not visible.
     */
    public int indexOf(TreeNode node) {
        if (!expanded) {
            return -1;
        }
        int position = 0;
        for (TreeNode child : children) {
            if (child == node) {
                return position;
            }
            int inChild = child.indexOf(node);
            if (inChild >= 0) {
                // The child's own row comes before the rows under it, hence the added 1: in rows
                // A, A1, A2, B, A2 sits at 0 + 1 + 1 = 2.
                return position + 1 + inChild;
            }
            position += 1 + child.getCount();
        }
        return -1;
    }
}

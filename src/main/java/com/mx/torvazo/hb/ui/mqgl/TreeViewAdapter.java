/*
 * Shows a TreeNode hierarchy as a flat RecyclerView list of rows, each with a title, an arrow and
 * a checkbox. Row positions and the row count come from the root node's getItem, indexOf and
 * getCount. Clicking a row that has children flips its expanded flag, then sends a range insert or
 * removal and a payload refresh that animates the arrow. Clicking a checkbox toggles that node and
 * clears the earlier recorded selection. The payload strings let onBindViewHolder update only the
 * arrow or the checkbox instead of rebinding the whole row.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.common.TreeNode;

import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<TreeViewAdapter.NodeViewHolder> {
    private Context mContext;
    /**
     * Payload keys passed to notifyItemChanged; onBindViewHolder compares payload.toString()
     * against them to pick a partial update.
     */
    private static String DROP_DOWN_PLAYLOADS = "drop_down_playloads";
    private static String OPERATION_MENU_PLAYLOADS = "operation_menu_playloads";
    private static String SELECTIVE_OPERATION__PLAYLOADS = "selective_organization_playloads";
    private TreeNode rootNode; //根节点
    /**
     * Node last selected through a checkbox. It is replaced only when the clicked node ends up
     * selected, so after the user unchecks it, it still refers to that node, whose isSelected is
     * then false.
     */
    private TreeNode currentTreeNode;

    public TreeViewAdapter(Context context, TreeNode treeViewNode) {
        mContext = context;
        rootNode = treeViewNode;
        rootNode.setExpanded(true);//默认展开
    }

    public TreeNode getCurrentTreeNode() {
        return currentTreeNode;
    }

    public TreeNode getRootNode() {
        return rootNode;
    }

    /**
     * Only swaps the reference: unlike the constructor it does not expand the new root, and it
     * sends no notification to the RecyclerView.
     */
    public void setRootNode(TreeNode rootNode) {
        this.rootNode = rootNode;
    }

    public void setCurrentTreeNode(TreeNode currentTreeNode) {
        this.currentTreeNode = currentTreeNode;
    }

    /**
     * 删除向下的实心箭头
     *
     * @param viewNode 要隐藏向下箭头的节点
     * @param emptyNod 为true时更新该节点的前一个位置
     */
    private void deleteImg(TreeNode viewNode, Boolean emptyNod) {
        //如果要修改的节点为打开状态——不执行任何操作
        if (viewNode.isExpanded()) {
        } else {
            // With emptyNod set, the row just before the node gets the OPERATION_MENU payload
            // instead, which hides that row's arrow.
            int index = rootNode.indexOf(viewNode);
            if (emptyNod) {
                index = index - 1;
            }
            notifyItemChanged(index, OPERATION_MENU_PLAYLOADS);
        }
    }

    private void closeNode(TreeNode viewNode) {
        // The count is read while the node is still expanded, and openNode reads it after
        // expanding, so the removed range matches the rows that were shown beneath it.
        int itemCount = viewNode.getCount();
        viewNode.setExpanded(false);
        notifyItemRangeRemoved(rootNode.indexOf(viewNode) + 1, itemCount);//移除子项
        notifyItemChanged(rootNode.indexOf(viewNode), DROP_DOWN_PLAYLOADS);//刷新此节点
    }

    private void openNode(TreeNode viewNode) {
        viewNode.setExpanded(true);
        notifyItemRangeInserted(rootNode.indexOf(viewNode) + 1, viewNode.getCount());//显示此节点下所有子节点
        notifyItemChanged(rootNode.indexOf(viewNode), DROP_DOWN_PLAYLOADS);//刷新此节点
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // onBindViewHolder sets this tag on both the row and its checkbox, so either view
            // leads back to the same node.
            TreeNode viewNode = (TreeNode) v.getTag();
            if (v.getId() == R.id.checkbox_seletcd_organization) {
                //点击了checkbox,切换选中状态,并取消之前选中的节点
                viewNode.selectedToggle();
                // Deselects the earlier choice only when it is a different node that is still
                // selected. notifyDataSetChanged redraws every row because the old node's position
                // is not looked up.
                if (currentTreeNode != null && currentTreeNode != viewNode && currentTreeNode.isSelected()) {
                    currentTreeNode.selectedToggle();
                    notifyDataSetChanged();
                }
                if (viewNode.isSelected()) {
                    currentTreeNode = viewNode;
                }
            } else {
                // Leaf rows have nothing to expand, so clicks on them are ignored.
                if (viewNode.getChildren().isEmpty()) {
                    return;
                }
                if (viewNode.isExpanded()) {
                    closeNode(viewNode);
                } else {
                    openNode(viewNode);
                }
            }
        }
    };

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_node_view, parent, false);
        final NodeViewHolder holder = new NodeViewHolder(view);
        //根据节点层级缩进向右箭头
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) holder.dropDown.getLayoutParams();
        // viewType is the node level, so a level 2 row gets a start margin of 50 * 2 = 100 pixels
        // on its arrow.
        cl.setMarginStart(50 * viewType);
        holder.dropDown.setLayoutParams(cl);
        //item点击事件
        holder.itemView.setOnClickListener(listener);
        holder.select.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NodeViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind; otherwise each payload updates only the arrow
        // or the checkbox.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            TreeNode treeNode = rootNode.getItem(position);

            for (Object payload :
                    payloads) {
                if (TextUtils.equals(payload.toString(), DROP_DOWN_PLAYLOADS)) {
                    // Expanded nodes turn the arrow to 90 degrees and collapsed ones back to 0,
                    // over 200 ms.
                    holder.dropDown.animate().rotation(treeNode.isExpanded() ? 90 : 0).setDuration(200).start();
                } else if (TextUtils.equals(payload.toString(), OPERATION_MENU_PLAYLOADS)) {
                    holder.dropDown.setVisibility(View.INVISIBLE);
                } else if (TextUtils.equals(payload.toString(), SELECTIVE_OPERATION__PLAYLOADS)) {
                    holder.select.setChecked(treeNode.isSelected());
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        TreeNode viewNode = rootNode.getItem(position);

        holder.itemView.setTag(viewNode);//整个item的点击事件
        holder.select.setTag(viewNode);//checkbox的点击事件


        holder.organization.setText(viewNode.getTitle());
        holder.select.setChecked(viewNode.isSelected());
        //判断节点图标、显示已经隐藏
        if (viewNode.getChildren().isEmpty()) {
            holder.dropDown.setVisibility(View.INVISIBLE);
        } else {
            holder.dropDown.setVisibility(View.VISIBLE);
            holder.dropDown.setRotation(viewNode.isExpanded() ? 90 : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Because the level is the view type, holders are reused only for rows of the same level,
        // so the indent set once in onCreateViewHolder stays correct.
        return rootNode.getItem(position).getLevel();
    }

    @Override
    public int getItemCount() {
        // The row count has to change in step with the insert and remove notifications sent by
        // openNode and closeNode.
        return rootNode.getCount();
    }

    /**
     * Holds the title, arrow and checkbox of one row, looked up once from item_node_view.
     */
    public static class NodeViewHolder extends RecyclerView.ViewHolder {
        TextView organization;
        ImageView dropDown;
        CheckBox select;

        public NodeViewHolder(View itemView) {
            super(itemView);
            organization = (TextView) itemView.findViewById(R.id.textview_seletcd_organization);
            dropDown = itemView.findViewById(R.id.imageview_arrow_right);
            select = itemView.findViewById(R.id.checkbox_seletcd_organization);
        }
    }
}

/*
 * Feeds an expandable list of member groups to ClusterAddActivity; every group row and member row
 * has a tick box. A member tick flips that member's sel flag and reports it to the activity's
 * onFresh. A group tick sets all its members to the group's new state, reports only those that
 * changed, then redraws. Child and group ids are their positions.
 */
package com.mx.torvazo.group;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.model.StudyGroup;
import com.mx.torvazo.model.StudyRouster;
import com.mx.torvazo.utils.ImageTools;

import java.util.List;

public class ClusterExpandableAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Shared with the caller; counts and rows are read from it on each call, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<StudyGroup> listGroups;
	private ClusterAddActivity context;
	private LayoutInflater mInflater;
	private ImageAsy  mAsy;
	public ClusterExpandableAdapter(ClusterAddActivity context,List<StudyGroup> lGroups) {
		super();
		this.context = context;
		this.listGroups = lGroups;
		mInflater = LayoutInflater.from(context);
		mAsy = new ImageAsy(context, R.drawable.head_boy);
	}
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listGroups.get(groupPosition).getRousterList().get(childPosition);
	}
	
	private class ChildViewHolder {
		TextView name;
		public ImageView canEdit;
		ImageView headImg;
		TextView signture;
		
		
	}
	
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
		
	}
	
	/**
	 * Binds a member row: name, signature, and a tick icon from sel, then a round-cornered default
	 * head chosen by sex, which showImage is then given along with the head URL.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.cluster_child_item,
					null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.nick);
			holder.content = (TextView) convertView.findViewById(R.id.signature);
			holder.photo = (ImageView) convertView.findViewById(R.id.head_photo);
			holder.image = (ImageView) convertView.findViewById(R.id.check_image);
			convertView.setTag(holder);
		}		
		final StudyRouster rouster = (StudyRouster) listGroups.get(groupPosition).getRousterList().get(childPosition);
		holder.name.setText(rouster.getNickName());
		holder.content.setText(rouster.getSignature());
		if(rouster.getSel())
		{
			holder.image.setImageResource(R.drawable.selected);
		}
		else 
		{
			holder.image.setImageResource(R.drawable.login_check_no);
		}
		
		// "Y" picks the boy picture and any other value picks the girl one, so "N" or "" shows the
		// girl picture.
		if(rouster.getSex().equals("Y"))
		{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources()
			        , R.drawable.head_boy);
			Bitmap bm = ImageTools.toRoundCorner(bitmap, 8, 0);
			holder.photo.setImageBitmap(bm);
		}
		else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources()
			        , R.drawable.head_girl);
			Bitmap bm = ImageTools.toRoundCorner(bitmap, 8, 0);
			holder.photo.setImageBitmap(bm);
		}
		
		holder.image.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Only the member's flag and the activity are updated; no notifyDataSetChanged is
				// called here, so the icon changes when the list is next redrawn.
				rouster.setSel(!rouster.getSel());
				context.onFresh(rouster);
			}
		});
		
		mAsy.showImage(rouster.getHeadUrl(), holder.photo);
		return convertView;
	}
	private class GroupViewHolder {
		TextView groupName;
		ImageView image;
		View groupView;
		TextView childrenCoun;
		TextView director; // 主持人
		LinearLayout rootLayout;
		RelativeLayout relativeLayout;
		ImageView canEdit;
	}
	
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return listGroups.get(groupPosition).getRousterList().size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return listGroups.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return listGroups.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	/**
	 * Binds a group row: an expanded group shows the open arrow and hides the divider, and a
	 * collapsed one shows the closed arrow and the divider.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.cluster_group_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_group_name);
			holder.image = (ImageView) convertView.findViewById(R.id.check_image);
			holder.divider = (TextView) convertView.findViewById(R.id.divider);
			holder.expand = (ImageView) convertView.findViewById(R.id.exe_pand);
			convertView.setTag(holder);
		}
		if(isExpanded)
		{
			holder.expand.setImageResource(R.drawable.open_expand);
			holder.divider.setVisibility(View.GONE);
		}
		else
		{
			holder.expand.setImageResource(R.drawable.close_expand);
			holder.divider.setVisibility(View.VISIBLE);
		}
		final StudyGroup group = listGroups.get(groupPosition);
		holder.name.setText(group.getName());
		// The group tick reflects only the group's own flag, set by its own click, not its
		// members' flags.
		if(group.getSel())
		{
			holder.image.setImageResource(R.drawable.selected);
		}
		else 
		{
			holder.image.setImageResource(R.drawable.login_check_no);
		}
		
		holder.image.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Each member's tick is set to the group's new state. Only members whose tick
				// actually changes are reported to onFresh.
				group.setSel(!group.getSel());
				for(int i=0;i<group.getRousterList().size();i++)
				{
					final StudyRouster r = (StudyRouster) group.getRousterList().get(i);
					if(r.getSel() != group.getSel())
					{
						r.setSel(group.getSel());
						context.onFresh(r);
					}
				}
				// Redraws so that member rows show the ticks just set from the group.
				ClusterExpandableAdapter.this.notifyDataSetChanged();
			}
		});	
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay stable only while the group list keeps its order.
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

/*
 * Shows schools grouped by area in an expandable list, where each group is an area name string and
 * each child is a School showing its name and image. Row views are reused through convertView and
 * inflated only when none is passed in. Images load through the shared ImageLoader using the
 * display options held by the ImageLoaderManager singleton.
 */
package com.callera.school.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callera.school.shop.R;
import com.callera.school.shop.bean.School;
import com.callera.school.shop.support.ImageLoaderManager;
import com.common.util.ViewUtils;

public class SchoolExpandableAdapter extends ExpandableBaseAdapter<School, String> {

	/**
	 * The loader and its options are fetched once in the constructor and reused for every child
	 * row.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	public SchoolExpandableAdapter(Context context) {
		super(context);
		ImageLoaderManager managerInstance = ImageLoaderManager.getInstance();
		imageLoader = managerInstance.getImageLoader();
		displayOptions = managerInstance.getDisplayOptions();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
		 if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.open_school_child_view_item, parent, false);
        }
		TextView tvSchoolName = (TextView) ViewUtils.findView(convertView, R.id.tv_school_name);
		ImageView ivSchoolImage = (ImageView) ViewUtils.findView(convertView, R.id.iv_school_image);
		School item = getChild(groupPosition, childPosition);
		// Recycled rows keep their old image, so displayImage runs on every bind to point the
		// reused ImageView at the current school.
		imageLoader.displayImage(item.getImgUrl(), ivSchoolImage, displayOptions);
		tvSchoolName.setText(item.getSchool());
		return convertView;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.open_school_group_view_item, parent, false);
        }
		String area = getGroup(groupPosition);
		TextView tvSchoolArea = (TextView) ViewUtils.findView(convertView, R.id.tv_school_area);
		tvSchoolArea.setText(area);
		return convertView;
	}


}

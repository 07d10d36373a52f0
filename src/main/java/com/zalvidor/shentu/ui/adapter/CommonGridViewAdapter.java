/*
 * Grid adapter that shows string titles as centered TextViews and draws the one at selectItem with
 * the selected background and text color. Callers fill it with clear and addTitle and move the
 * highlight with setSelectItem. None of these notify the view, so the owner has to call
 * notifyDataSetChanged for the grid to redraw.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import java.util.ArrayList;

/**
 * 标题列表; 选中项用选中的背景与文字颜色
 */
public class CommonGridViewAdapter extends BaseAdapter {
	private Context context;
	private int bgImage;
	private int selectedBgImage;
	private int textColor;
	private int selectedTextColor;
	private int textSize;
	private int itemHeight;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	private ArrayList<String> titles = new ArrayList<String>();

	public CommonGridViewAdapter(Context context, int bgImage, int selectedBgImage, String textColor,
			String selectedTextColor, int textSize, int itemHeight) {
		this.context = context;
		this.bgImage = bgImage;
		this.selectedBgImage = selectedBgImage;
		// Colors are parsed once here from strings such as "#ffffff"; Color.parseColor throws
		// IllegalArgumentException on a string it cannot read.
		this.textColor = Color.parseColor(textColor);
		this.selectedTextColor = Color.parseColor(selectedTextColor);
		this.textSize = textSize;
		this.itemHeight = itemHeight;
	}

	public void clear() {
		titles.clear();
	}

	public void addTitle(String title) {
		titles.add(title);
	}

	public void setSelectItem(int position) {
		selectItem = position;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view still carries the previous row's text, background and color, so every
		// attribute is set again below.
		TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtil.getVisibleSize(itemHeight)));
		tv.setGravity(Gravity.CENTER);
		UIUtil.setTextSize(tv, textSize);
		tv.setText(titles.get(position));
		tv.setBackgroundResource(position == selectItem ? selectedBgImage : bgImage);
		tv.setTextColor(position == selectItem ? selectedTextColor : textColor);
		return tv;
	}
}

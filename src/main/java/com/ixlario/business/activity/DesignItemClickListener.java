/*
 * Item click listener for a SearchDesign list; it keeps the SearchDesign reference, but its
 * onItemClick takes no action for any item.
 */
package com.ixlario.business.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Description:搜索设计页面的条目点击事件
 */
class DesignItemClickListener implements AdapterView.OnItemClickListener{
	final SearchDesign design;
	
	DesignItemClickListener(SearchDesign searchDesign) {
		this.design= searchDesign;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}

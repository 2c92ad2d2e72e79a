/*
 * Reports a chosen space option to the panel's callback with id position + 3, so position 0 is
 * sent as "3", then calls clear on the style adapter, the other grid's adapter.
 */
package com.ixlario.business.view;

import com.ixlario.business.adapter.GiftFilterAdapter;
import com.ixlario.business.util.LogUtil;

class SpaceItemClickListener implements GiftFilterAdapter.OnItemClickListener {

    final GiftFilterPanel panel;
    final String[] spaceNames;

    SpaceItemClickListener(GiftFilterPanel panel, String[] spaceNames) {
            this.panel = panel;
            this.spaceNames = spaceNames;
    }

    @Override
    public void onItemClick(int position) {
        LogUtil.d("LogUtil", "onItemClick = " + position);
        panel.listener.asSpace(String.valueOf(position + 3), spaceNames[position]);
        panel.styleAdapter.clear();
    }

}

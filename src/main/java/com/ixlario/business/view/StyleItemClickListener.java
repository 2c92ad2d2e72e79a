/*
 * Reports a chosen style option to the panel's callback with id position + 1, so position 0 is
 * sent as "1", then calls clear on the space adapter, the other grid's adapter.
 */
package com.ixlario.business.view;

import com.ixlario.business.adapter.GiftFilterAdapter;
import com.ixlario.business.util.LogUtil;

class StyleItemClickListener implements GiftFilterAdapter.OnItemClickListener {

    final GiftFilterPanel panel;
    final String[] styleNames;

    StyleItemClickListener(GiftFilterPanel panel, String[] styleNames) {
            this.panel = panel;
            this.styleNames = styleNames;
    }

    @Override
    public void onItemClick(int position) {
        LogUtil.d("LogUtil", "onItemClick = " + position);
        panel.listener.asStyle(String.valueOf(position + 1), styleNames[position]);
        panel.spaceAdapter.clear();
    }

}

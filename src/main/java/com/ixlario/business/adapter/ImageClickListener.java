/*
 * Opens HDImageActivity for one image of an ImageListAdapter when a view is clicked. It reads the
 * adapter's context and image list at click time, not when the listener is created.
 */
package com.ixlario.business.adapter;

import android.content.Intent;
import android.view.View;

import com.ixlario.business.activity.finddesigner.HDImageActivity;

/**
 * =================
 * ImageListAdapter的点击事件监听
 * =================
 */
class ImageClickListener implements View.OnClickListener {

    final ImageListAdapter adapter;
    /**
     * Index into adapter.images, fixed at creation; it must still be in range when the click
     * happens.
     */
    final int position;

    ImageClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 启动大图查看activity
        Intent intent = new Intent(adapter.context, HDImageActivity.class);

        // Passes the image entry at this position under the extra key "img_rul", spelled exactly
        // as written.
        intent.putExtra("img_rul", adapter.images.get(position));
        adapter.context.startActivity(intent);

    }

}

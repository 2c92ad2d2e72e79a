/*
 * Shortens a designer's description to three lines once the text has been laid out, ending it with
 * an ellipsis and an inline icon. It also routes taps on the description and on the more button to
 * DesignerDetailsActivity. It has to run after layout because the line count and line ends come
 * from the TextView's Layout.
 */
package com.ixlario.business.activity.finddesigner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

import com.ixlario.business.R;

/**
 * @Description: 介绍内容布局完成后。
 */
class DescriptionLayoutListener implements OnGlobalLayoutListener {
    /** 介绍内容的显示view。 **/
    final TextView descriptionView;
    /** 更多按钮显示view。 **/
    final TextView moreView;
    /** 所属页面。 **/
    final DesignerDetailsActivity activity;

    DescriptionLayoutListener(DesignerDetailsActivity activity,
            TextView descriptionView,
            TextView moreView) {
        this.activity = activity;
        this.descriptionView = descriptionView;
        this.moreView = moreView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs only once; the setText and append below cause another layout
        // pass that would otherwise call it again.
        descriptionView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // 大于3行就截断并显示更多按钮。
        if (descriptionView.getLineCount() > 3) {
            // Gets the end offset of the third line (index 2) and cuts 3 characters before it to
            // make room for the ellipsis. For example, an end of 120 keeps characters 0 to 116
            // plus "...".
            int lineEnd = descriptionView.getLayout().getLineEnd(2);
            String text = descriptionView.getText().subSequence(0,
                    lineEnd - 3) + "...";
            descriptionView.setText(text);
            Bitmap icon = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.open);
            ImageSpan span = new ImageSpan(activity, icon);
            // The four characters are only placeholders: the ImageSpan covers all of them, so the
            // icon is drawn in their place.
            SpannableString spannableString = new SpannableString("icon");
            spannableString.setSpan(span, 0, "icon".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.append(spannableString);
            moreView.setOnClickListener(activity);
            descriptionView.setOnClickListener(activity);
            activity.appendIcon(moreView);
        }
    }
}

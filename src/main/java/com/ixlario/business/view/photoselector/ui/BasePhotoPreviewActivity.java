/*
 * Shows a list of PhotoItem in a swipeable pager and keeps the title counter and the like icon in
 * step with the selected page. It can also flip a picture's like on the server. The init methods
 * read photos, position, describ and showGift, so those fields must be set before they run;
 * onCreate only finds the views and wires the clicks. The photos list is held by reference in the
 * pager adapter and, with showGift on, is sent back to MainActivity on back so the edited like
 * flags go with it.
 */
package com.ixlario.business.view.photoselector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.exception.HttpError;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.http.callback.Callback;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.GiftReqEntity;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.photoselector.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * Full-screen pager over photos, opened at position, with "n/total" in the title. With showGift a
 * like toggle for the shown picture is offered, otherwise a bar with describ.
 */
public class BasePhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Shared with the pager adapter and edited in place by toggleLike; onBackPressed sends this
     * same list to MainActivity.
     */
    protected List<PhotoItem> photos;
    /**
     * Zero-based index of the shown page; the title adds one, so position 0 of 5 photos reads
     * "1/5".
     */
    protected int position;
    protected String describ;
    protected boolean showGift;
    /**
     * The like toggle of the shown picture.
     */
    protected View giftView;
    /**
     * The bar that shows describ.
     */
    protected View actionView;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_photo_preview);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_preview);
        giftView = findViewById(R.id.img_photo_like);
        actionView = findViewById(R.id.tv_photo_describ);
        // The like icon and the title's back arrow both go to onClick, which tells them apart.
        giftView.setOnClickListener(this);
        getTitleLeftImageView().setOnClickListener(this);
    }

    protected void initTitleBar() {
        getTitleText().setText((position + 1) + "/" + photos.size());
    }

    protected void initViewPager() {
        viewPager.setAdapter(new PhotoPagerAdapter(photos));
        // The jump to the starting page comes after setAdapter, since an empty pager has nothing
        // to jump to. The listener is attached last, so this first jump does not go through
        // onPageSelected, and initTitleBar and showLike cover the starting page instead.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
    }

    protected void initData() {
        ((TextView) actionView).setText(describ);
        showLike();
    }

    private void showLike() {
        // The bounds check keeps get from throwing when the list is empty or position is out of
        // range; without showGift the icon is left as it is.
        if (showGift && position >= 0 && position < photos.size()) {
            ((ImageView) giftView).setImageResource("1".equals(photos.get(position).getFavorite())
                    ? R.drawable.inspiration_btn_like : R.drawable.inspiration_btn_unlike);
        }
    }

    /**
     * Flips the like of the shown picture at once and tells the server, with the same request
     * and flags as the inspiration list: "1" likes, "2" takes the like back.
     */
    private void toggleLike() {
        PhotoItem item = photos.get(position);
        // Example: favorite "1" gives flag "2", so the item becomes "0" and unchecked; any other
        // value, null included, gives flag "1", and the item becomes "1" and checked.
        String flag = "1".equals(item.getFavorite()) ? "2" : "1";
        item.setFavorite("1".equals(flag) ? "1" : "0");
        item.setChecked("1".equals(flag));
        showLike();
        RequestParams params = new RequestParams();
        // The whole request is one query parameter, "param", holding the GiftReqEntity as JSON
        // with the user id, uss, work id and flag.
        params.addQueryStringParameter("param", JSON.toJSONString(new GiftReqEntity(
                UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this), item.getWorkId(), flag)));
        ApiClient.getInstances().postRequest(params, "/udc2/inspirate/favorite", new Callback<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseEntity entity = new BaseEntity(responseInfo.result);
                // Only a non-zero status_code reaches the user, as a toast of status_reason;
                // success is silent.
                if (entity.getStatus_code() != 0) {
                    showToast(entity.getStatus_reason(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpError error, String msg) {
                // Network failures show the generic net_error text.
                showToast(getString(R.string.net_error), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // giftView is matched by reference, the back arrow by its id.
        if (v == giftView) {
            toggleLike();
        } else if (v.getId() == R.id.title_back) {
            onBackPressed();
        }
    }

    /**
     * With the like toggle, the edited list goes back into the main screen's intent under
     * "photos", where the inspiration tab reads it when it shows again.
     */
    @Override
    public void onBackPressed() {
        if (showGift) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back the MainActivity already in the task, closes
            // what sits above it and hands it this intent rather than creating a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The cast is needed because putExtra has no List overload; PhotoItem is Serializable,
            // so its fields travel with the list.
            intent.putExtra("photos", (Serializable) photos);
            startActivity(intent);
        }
        // Reached with or without showGift, so pressing back always closes the preview.
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        // The parameter shadows the field, hence this.position; the title and the like icon then
        // follow the new page.
        this.position = position;
        initTitleBar();
        showLike();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private static class PhotoPagerAdapter extends PagerAdapter {

        private final List<PhotoItem> photos;

        PhotoPagerAdapter(List<PhotoItem> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // whole test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each page is a new ImageView that fits the whole picture inside the pager; the image
            // loader fetches originalPath into it.
            ImageLoader.getInstance().displayImage(photos.get(position).getOriginalPath(), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager drops are removed, so only those near the current one stay in the
            // container.
            container.removeView((View) object);
        }
    }
}

/*
 * Profile screen for one user. It reads the head image, real name, user id and phone from the
 * launching intent's extras, shows the avatar and name, and hosts a ViewPager with the collection
 * and love fragments. onCreate runs initData, initViews, bindListeners and setupViewPager in that
 * order, because each step uses fields the earlier ones set. Tab taps move the pager, and
 * updateTabs recolours the labels and icons for the selected page. The phone button opens a
 * confirmation dialog before calling, and the chat button opens a chat screen with the user's
 * details.
 */
package com.ixlario.business.activity.User;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.R;
import com.ixlario.business.adapter.FragmentsAdapter;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
  private CircleImageView headImage;

  private ImageView teleButton;
  private ImageView phoneButton;
  private ImageView backButton;
  private TextView titleText;
  private TextView rightTitle;
  private LinearLayout collectLayout;
  private LinearLayout loveLayout;
  private LinearLayout demandLayout;
  private ImageView collectIcon;
  private ImageView loveIcon;
  private ImageView demandIcon;
  private TextView collectText;
  private TextView demandText;
  private TextView loveText;
  private ViewPager viewPager;
  private FragmentsAdapter pagerAdapter;
  /**
   * Pager pages in order: index 0 is collection and index 1 is love. updateTabs loops over this
   * list's size.
   */
  private List<Fragment> fragments;
  private List<ImageView> icons;
  /**
   * Parallel to fragments; updateTabs indexes it by page position.
   */
  private List<TextView> texts;
  private RelativeLayout titleLayout;
  /**
   * Both fragments read this through getUser_id when they make their first request.
   */
  private String userId;
  private UserCollectionFragment collectFragment;
  private UserLoveFragment loveFragment;
  private UserDemandFragment demandFragment;
  /**
   * Starts empty and becomes null if the extras lack head_img; setupViewPager skips loading in
   * both cases.
   */
  private String headImg;
  private String realName;
  private DisplayImageOptions imageOptions;
  /**
   * Package-private so CallDialogListener can build the tel: URI from it; stays null when the
   * intent carries no extras.
   */
  String phone;

  private void initData() {
    headImg = "";
    // The fragments are created here so that setupViewPager can hand them to the adapter.
    collectFragment = new UserCollectionFragment();
    demandFragment = new UserDemandFragment();
    loveFragment = new UserLoveFragment();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      headImg = bundle.getString("head_img");
      realName = bundle.getString("realname");
      userId = bundle.getString("user_id");
      phone = bundle.getString("phone");
    }
    // The same placeholder drawable covers an empty URI, loading and failure; images are decoded
    // as RGB_565 and faded in over zero milliseconds.
    imageOptions =
      new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.designer_head_bg)
        .showImageOnLoading(R.drawable.designer_head_bg)
        .showImageOnFail(R.drawable.designer_head_bg).resetViewBeforeLoading(true)
        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(0)).build();
    Log.i("TAG", "headimg=" + headImg);
  }

  /**
   * Colours the selected label rede8362a if it is page 1 and chat_feae1b otherwise, and every
   * other label white, then gives only the selected page its pressed icon. For example, position 1
   * makes the love label rede8362a and the love icon pressed, while the collect and demand icons
   * stay normal.
   */
  final void updateTabs(int position) {
    for (int i = 0; i < fragments.size(); ++i) {
      if (i == position) {
        if (i == 1) {
          texts.get(i).setTextColor(getResources().getColor(R.color.rede8362a));
        } else {
          texts.get(i).setTextColor(getResources().getColor(R.color.chat_feae1b));
        }
      } else {
        texts.get(i).setTextColor(getResources().getColor(R.color.white));
      }
    }
    if (position == 0) {
      collectIcon.setImageResource(R.drawable.user_ic_collect_p2x);
      loveIcon.setImageResource(R.drawable.user_ic_like2x);
      demandIcon.setImageResource(R.drawable.user_ic_need2x);
    }
    if (position == 1) {
      loveIcon.setImageResource(R.drawable.user_ic_like_p2x);
      collectIcon.setImageResource(R.drawable.user_ic_collect2x);
      demandIcon.setImageResource(R.drawable.user_ic_need2x);
    }
    if (position == 2) {
      demandIcon.setImageResource(R.drawable.user_ic_need_p2x);
      loveIcon.setImageResource(R.drawable.user_ic_like2x);
      collectIcon.setImageResource(R.drawable.user_ic_collect2x);
    }
  }

  private void initViews() {
    titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
    backButton = (ImageView) findViewById(R.id.title_back);
    titleText = (TextView) findViewById(R.id.title_text);
    rightTitle = (TextView) findViewById(R.id.title_tvright);
    phoneButton = (ImageView) findViewById(R.id.usercenter_phone);
    teleButton = (ImageView) findViewById(R.id.usercenter_tele);
    headImage = (CircleImageView) findViewById(R.id.usercenter_head);
    collectLayout = (LinearLayout) findViewById(R.id.usercenter_layout1);
    loveLayout = (LinearLayout) findViewById(R.id.usercenter_layout2);
    demandLayout = (LinearLayout) findViewById(R.id.usercenter_layout3);
    collectIcon = (ImageView) findViewById(R.id.usercenter_layout1_img);
    loveIcon = (ImageView) findViewById(R.id.usercenter_layout2_img);
    demandIcon = (ImageView) findViewById(R.id.usercenter_layout3_img);
    collectText = (TextView) findViewById(R.id.usercenter_layout1_tv);
    loveText = (TextView) findViewById(R.id.usercenter_layout2_tv);
    demandText = (TextView) findViewById(R.id.usercenter_layout3_tv);
    viewPager = (ViewPager) findViewById(R.id.usercenter_viewpager);
    // A zero border width means the border is not drawn.
    headImage.setBorderColor(Color.WHITE);
    headImage.setBorderWidth(0);
  }

  private void bindListeners() {
    collectLayout.setOnClickListener(this);
    loveLayout.setOnClickListener(this);
    demandLayout.setOnClickListener(this);
    teleButton.setOnClickListener(this);
    phoneButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    // Page swipes are reported to PageChangeListener, which is given this activity.
    viewPager.setOnPageChangeListener(new PageChangeListener(UserCenterActivity.this));
  }

  private void setupViewPager() {
    fragments = new ArrayList<Fragment>();
    icons = new ArrayList<ImageView>();
    texts = new ArrayList<TextView>();
    fragments.add(collectFragment);
    fragments.add(loveFragment);
    icons.add(collectIcon);
    icons.add(loveIcon);
    texts.add(collectText);
    texts.add(loveText);
    // Skips the image request when head_img is null or empty.
    if (headImg != null && headImg.length() != 0) {
      ImageLoader.getInstance().displayImage(headImg, headImage, imageOptions);
    }
    titleText.setText(realName);
    titleText.setTextColor(getResources().getColor(R.color.white));
    pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(pagerAdapter);
    // Styles the first tab to match the pager's initial page.
    updateTabs(0);
  }

  public String getUser_id() {
    return userId;
  }

  @Override
  public void onClick(View v) {
    // The default label comes first, but Java switch order does not matter: it runs only for ids
    // that match no case.
    switch (v.getId()) {
    default:
      break;
    case R.id.title_back:
      onBackPressed();
      break;
    case R.id.usercenter_phone:
      // CallDialogListener is passed as the dialog's click handler, so the call starts only from
      // the dialog.
      DialogUtil.showDialog(UserCenterActivity.this, UserCenterActivity.this.getString(R.string.setting_call), phone, new CallDialogListener(this));
      break;
    case R.id.usercenter_tele:
      startSpeak();
      break;
    case R.id.usercenter_layout1:
      viewPager.setCurrentItem(0);
      break;
    case R.id.usercenter_layout2:
      viewPager.setCurrentItem(1);
      break;
    case R.id.usercenter_layout3:
      viewPager.setCurrentItem(2);
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_usercenter);
    // Must come first: it creates the fragments and reads the extras that the later steps use.
    initData();
    initViews();
    bindListeners();
    // Comes last because it needs the views from initViews and the fragments and extras from
    // initData.
    setupViewPager();
  }

  public void setUser_id(String userId) {
    this.userId = userId;
  }

  /**
   * Opens the chat screen with the user's id, avatar URL and name, any of which may be null if the
   * launching intent lacked extras.
   */
  public void startSpeak() {
    Bundle bundle = new Bundle();
    bundle.putString("designerID", userId);
    bundle.putString("head_img", headImg);
    bundle.putString("realname", realName);
    // the chat account id is the digest of the prefixed user id
    bundle.putString("user_chat_id",Md5Util.getMessageDigest("mjk_" + userId));
    startActivity(ChatActivity.class, bundle);
  }
}

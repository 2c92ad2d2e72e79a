/*
 * Lets a user book a designer: the designer entity passed in the extras supplies the designer's
 * user id, area and offered package codes, which are stored as a JSON text array. After the views
 * are found and the clickable views are routed to onClick, initData sets the shown date to
 * tomorrow and makes visible only the price panels whose package codes were offered. Tapping a
 * panel records its index in selectedIndex and restyles all three panels through
 * updatePriceSelection. The time text opens a full-screen popup whose date picker writes back into
 * appointmentDate and timeText. onCreate fixes the order: intent data, views, listeners, then
 * initData.
 */
package com.ixlario.business.activity.order;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerService;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * AppointmentActiivity.java: 预约
 */
public class AppointmentActiivity extends BaseActivity implements View.OnClickListener
{

    // 标题栏
    private RelativeLayout titleLayout;

    /**
     * Back arrow in the title bar; onClick finishes the activity when it is tapped.
     */
    private ImageView      backButton;

    private TextView       titleText;

    private TextView       titleRightText;

    private ImageView      titleRightImage;

    private EditText       addressEdit;

    /**
     * Panels for the three packages: package code 1 maps to the 2999 panel, 2 to the 3999 panel
     * and 3 to the 9999 panel, both when initData shows them and when onClick selects them.
     */
    private LinearLayout   price2999Layout, price3999Layout, price9999Layout;

    /**
     * Check icons that updatePriceSelection swaps between the chosen and the unchosen drawable.
     */
    private ImageView      price2999Img, price3999Img, price9999Img;

    private TextView       price2999Title, price3999Title, price9999Title, price2999Subtitle, price3999Subtitle, price9999Subtitle;

    /**
     * Shows appointmentDate and opens the date popup when tapped.
     */
    private TextView       timeText;

    private TextView       confirmText;

    /**
     * Full-screen popup built once in findViews from time_popwindow; tapping timeText shows it,
     * and either of its two buttons dismisses it.
     */
    private PopupWindow    timePopup;            // 时间popup

    private View           timePopupView;        // popview

    /**
     * Lives inside timePopupView, not the activity layout, so findViews looks it up from that
     * view.
     */
    private DatePicker     datePicker;

    private Button         timePopOkButton;

    private Button         timePopCloseButton;

    // 传递数据

    private String         userId, userToken;

    /**
     * appointmentDate is written as year-month-day with no zero padding, so the month and the day
     * each take one or two digits.
     */
    private String         designerUserId, area, appointmentDate;

    /**
     * JSON text array of the offered service ids, built in loadIntentData and parsed back in
     * initData.
     */
    private String         packageCodes;

    /**
     * Price text written by updatePriceSelection when panel 1 or 2 is chosen.
     */
    private String         selectedPrice;

    /**
     * loadIntentData:(加载传递过来的参数)
     * 
     *
     */
    private void loadIntentData()
    {
        // With no extras every field below stays null, but initData calls split on packageCodes,
        // so the activity must be started with extras carrying the designer.
        Bundle extras = getIntent().getExtras();
        if (null != extras)
        {
            // The designer entity arrives serialized under the key "cotent"; its info part
            // supplies the user id, the area and the service list.
            DesignerInfoResEntity designer = (DesignerInfoResEntity) extras.getSerializable("cotent");

            // The signed-in user's id and token come from UserInfoUtil, not from the extras.
            userId = UserInfoUtil.getUserId(AppointmentActiivity.this);
            userToken = UserInfoUtil.getUss(AppointmentActiivity.this);

            designerUserId = designer.info.user_id;
            area = designer.info.area;
            // initData overwrites this value with tomorrow's date before the screen is shown, so
            // this one is never displayed.
            appointmentDate = "2015-8-26";
            // 套餐: the ids of the services the designer offers, e.g. ["1","3"]
            List<String> codes = new ArrayList<String>();
            for (DesignerService service : designer.info.service)
            {
                // Concatenating with an empty string makes each id a String, so toJSONString
                // writes quoted entries, which initData later finds by their quotes.
                codes.add("" + service.id);
            }
            packageCodes = JSON.toJSONString(codes);

        }
    }

    // 选择那个面积
    int selectedIndex = 0;

    /**
     * updatePriceSelection:(套餐样式自定义)
     * 
     * @param index
     *            选中的套餐
     */
    private void updatePriceSelection(int index)
    {
        // Each case restyles all three panels at once. The chosen panel gets the
        // appoin_textview_bg2 background, the chosen icon and white text; the other two get the
        // plain background, the unchosen icon and the black333333 color, so no earlier choice
        // stays highlighted. An index outside 1 to 3 leaves every panel as it was.
        Resources resource = getResources();
        int blackColor = resource.getColor(R.color.black333333);
        switch (index)
        {
            case 1:
                // The chosen price is stored as text in selectedPrice.
                selectedPrice = "2999";
                price2999Layout.setBackgroundResource(R.drawable.appoin_textview_bg2);
                price2999Img.setImageResource(R.drawable.information_ic_chose_p2x);
                price2999Title.setTextColor(Color.WHITE);
                price2999Subtitle.setTextColor(Color.WHITE);
                price3999Layout.setBackgroundResource(R.drawable.appoin_textview_bg);
                price3999Img.setImageResource(R.drawable.information_ic_chose2x);
                price3999Title.setTextColor(blackColor);
                price3999Subtitle.setTextColor(blackColor);
                price9999Layout.setBackgroundResource(R.drawable.appoin_textview_bg);
                price9999Img.setImageResource(R.drawable.information_ic_chose2x);
                price9999Title.setTextColor(blackColor);
                price9999Subtitle.setTextColor(blackColor);

                break;
            case 2:
                selectedPrice = "3999";
                price3999Layout.setBackgroundResource(R.drawable.appoin_textview_bg2);
                price3999Img.setImageResource(R.drawable.information_ic_chose_p2x);
                price3999Title.setTextColor(Color.WHITE);
                price3999Subtitle.setTextColor(Color.WHITE);
                price2999Layout.setBackgroundResource(R.drawable.appoin_textview_bg);
                price2999Img.setImageResource(R.drawable.information_ic_chose2x);
                price2999Title.setTextColor(blackColor);
                price2999Subtitle.setTextColor(blackColor);
                price9999Layout.setBackgroundResource(R.drawable.appoin_textview_bg);
                price9999Img.setImageResource(R.drawable.information_ic_chose2x);
                price9999Title.setTextColor(blackColor);
                price9999Subtitle.setTextColor(blackColor);

                break;
            case 3:
                price9999Layout.setBackgroundResource(R.drawable.appoin_textview_bg2);
                price9999Img.setImageResource(R.drawable.information_ic_chose_p2x);
                price9999Title.setTextColor(Color.WHITE);
                price9999Subtitle.setTextColor(Color.WHITE);
                price2999Layout.setBackgroundResource(R.drawable.appoin_textview_bg);
                price2999Img.setImageResource(R.drawable.information_ic_chose2x);
                price2999Title.setTextColor(blackColor);
                price2999Subtitle.setTextColor(blackColor);
                price3999Layout.setBackgroundResource(R.drawable.appoin_textview_bg);
                price3999Img.setImageResource(R.drawable.information_ic_chose2x);
                price3999Title.setTextColor(blackColor);
                price3999Subtitle.setTextColor(blackColor);
                break;

            default:
                break;
        }
    }

    /**
     * 
     * initData:(初始化title和时间)
     *
     */
    private void initData()
    {

        // 获取时间
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Tomorrow; Calendar.MONTH counts from zero, so 1 is added to print a one-based month, as
        // the date picker's result is printed.
        c.add(Calendar.DAY_OF_MONTH, 1);
        appointmentDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        timeText.setText(appointmentDate);

        // Each comma-separated entry holds a quoted code, such as ["1" or "3"], which gives 1 or 3;
        // a designer without packages gives the one entry [], which holds none.
        String[] packageCodesList = packageCodes.split(",");
        List<String> offeredCodes = new ArrayList<String>();
        for (int i = 0; i < packageCodesList.length; i++)
        {
            // A piece with no quote, such as a lone [], is skipped: indexOf and lastIndexOf would
            // both give -1, and substring(0, -1) would throw.
            if (!packageCodesList[i].contains("\""))
            {
                continue;
            }
            // This keeps the text between the first and last double quote.
            String code = packageCodesList[i].substring(packageCodesList[i].indexOf("\"") + 1, packageCodesList[i].lastIndexOf("\""));
            offeredCodes.add("" + code);
        }
        // 套餐
        if (offeredCodes.contains("1"))
        {
            // Panels are only ever made visible here, never hidden, so a panel whose code is
            // absent keeps the visibility it was inflated with.
            price2999Layout.setVisibility(View.VISIBLE);
        }

        if (offeredCodes.contains("2"))
        {
            price3999Layout.setVisibility(View.VISIBLE);
        }

        if (offeredCodes.contains("3"))
        {
            price9999Layout.setVisibility(View.VISIBLE);
            // The package's own price, 9999 a square metre; nothing is selected yet here.
            price9999Title.setText("￥9999/平米");
        }

        titleText.setText("预约");
        titleLayout.setBackgroundColor(Color.WHITE);

    }

    /**
     * Routes each tappable view to onClick. It must run after findViews, because these fields are
     * null before then; the popup buttons are wired now, while their popup is not yet shown.
     */
    private void bindListeners()
    {
        backButton.setOnClickListener(this);

        price2999Layout.setOnClickListener(this);
        price3999Layout.setOnClickListener(this);
        price9999Layout.setOnClickListener(this);

        confirmText.setOnClickListener(this);

        timeText.setOnClickListener(this);

        timePopOkButton.setOnClickListener(this);
        timePopCloseButton.setOnClickListener(this);
    }

    /**
     * Looks up the activity's views and builds the date popup once, so every later show and
     * dismiss reuses the same popup and picker.
     */
    private void findViews()
    {
        titleLayout = (RelativeLayout) findViewById(R.id.title_activity);
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightText = (TextView) findViewById(R.id.title_tvright);
        titleRightImage = (ImageView) findViewById(R.id.title_imgright);

        addressEdit = (EditText) findViewById(R.id.appointemt_address);

        price2999Layout = (LinearLayout) findViewById(R.id.appointemt_price_2999);
        price3999Layout = (LinearLayout) findViewById(R.id.appointemt_price_3999);
        price9999Layout = (LinearLayout) findViewById(R.id.appointemt_price_9999);
        price2999Img = (ImageView) findViewById(R.id.price_2999_img);
        price3999Img = (ImageView) findViewById(R.id.price_3999_img);
        price9999Img = (ImageView) findViewById(R.id.price_9999_img);

        price2999Title = (TextView) findViewById(R.id.price_2999_tv1);
        price3999Title = (TextView) findViewById(R.id.price_3999_tv1);
        price9999Title = (TextView) findViewById(R.id.price_9999_tv1);
        price2999Subtitle = (TextView) findViewById(R.id.price_2999_tv2);
        price3999Subtitle = (TextView) findViewById(R.id.price_3999_tv2);
        price9999Subtitle = (TextView) findViewById(R.id.price_9999_tv2);

        timeText = (TextView) findViewById(R.id.appointemt_time);

        confirmText = (TextView) findViewById(R.id.appointemt_ok);

        // Inflated with no parent, because the popup, not the activity layout, holds this view.
        timePopupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.time_popwindow, null);
        // The popup fills the screen and is created with focusable set to false.
        timePopup = new PopupWindow(timePopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

        timePopOkButton = (Button) timePopupView.findViewById(R.id.timepop_ok);
        timePopCloseButton = (Button) timePopupView.findViewById(R.id.timepop_colse);

        datePicker = (DatePicker) timePopupView.findViewById(R.id.timepop_datePicker);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.appointemt_price_2999:
                selectedIndex = 1;
                updatePriceSelection(selectedIndex);
                break;
            case R.id.appointemt_price_3999:
                selectedIndex = 2;
                updatePriceSelection(selectedIndex);
                break;
            case R.id.appointemt_price_9999:
                selectedIndex = 3;
                updatePriceSelection(selectedIndex);
                break;

            case R.id.appointemt_time:
                // The title bar serves only as the anchor whose window the popup attaches to; the
                // popup sits at the bottom with zero offsets.
                timePopup.showAtLocation(titleLayout, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.title_back:
                finish();
                break;

            case R.id.timepop_colse:
                // The popup is dismissed only while it is showing, so a repeated tap does nothing.
                if (timePopup.isShowing())
                {
                    timePopup.dismiss();
                }
                break;

            case R.id.timepop_ok:
                int year = datePicker.getYear();
                // getMonth is zero-based, so 7 is printed as 8, matching the one-based month that
                // initData writes.
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                appointmentDate = year + "-" + (month + 1) + "-" + day;
                timeText.setText(appointmentDate);
                if (timePopup.isShowing())
                {
                    timePopup.dismiss();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_appointemt);

        // loadIntentData runs first because initData reads packageCodes; findViews comes before
        // bindListeners and initData, which both use the views it finds.
        loadIntentData();

        findViews();

        bindListeners();

        initData();
    }
}

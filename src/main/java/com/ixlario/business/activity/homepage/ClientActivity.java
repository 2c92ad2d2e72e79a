/*
 * Shows the current user's list of intended clients and lets them open a chat. onCreate calls
 * initData before findViews, because findViews ends by calling loadClients, which posts userId,
 * uss, pageSize and pageNo and so needs those fields already set. The reply goes to a
 * ClientInfoResponseHandler built with this activity. personList and adapter are created once in
 * initData and shared with the adapter, and resetListState ends the pull list's refresh and
 * load-more states. startSpeak opens ChatActivity with a chat id derived from keyPrefix.
 */
package com.ixlario.business.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.http.RequestParams;
import com.base.view.pullview.AbPullListView;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.ClientListAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.data.resolvedata.BasePersion;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleLayout;

    private ImageView backButton;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImageView;

    /**
     * These list and paging fields have package access rather than private, so classes in the same
     * package can reach them.
     */
    LinearLayout emptyLayout;
    LinearLayout listLayout;
    AbPullListView listView;
    List<BasePersion> personList;
    ClientListAdapter adapter;
    private String userId;
    private String uss;
    int pageCount;
    /**
     * Paging starts at page 1; loadClients sends whatever pageNo holds at the time it is called.
     */
    int pageNo = 1;
    private final int pageSize = 10;
    private String keyPrefix;

    /**
     * The adapter is attached only here, after findViews has already sent the first request, so
     * initData must have created it by then.
     */
    private void setupTitle() {
        titleTextView.setText("意向客户");
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(new ClientItemClickListener(this));
        listView.setAbOnListViewListener(new ClientListViewListener(this));
    }

    /**
     * Ends any pull-to-refresh or load-more animation and turns pull-to-refresh back on.
     */
    final void resetListState() {
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    private void findViews() {
        titleLayout = (RelativeLayout) this.findViewById(R.id.title_activity);

        backButton = (ImageView) this.findViewById(R.id.title_back);
        titleTextView = (TextView) this.findViewById(R.id.title_text);
        rightTextView = (TextView) this.findViewById(R.id.title_tvright);
        rightImageView = (ImageView) this.findViewById(R.id.title_imgright);
        emptyLayout = (LinearLayout) this.findViewById(R.id.client_layout1);
        listLayout = (LinearLayout) this.findViewById(R.id.client_layout2);
        listView = (AbPullListView) this.findViewById(R.id.client_listview);
        listView.showHeaderView();
        // The header and footer both get the same circular progress drawable.
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.showHeaderView();
        // The first page is requested as soon as the views exist, before setListeners and
        // setupTitle run.
        loadClients();
    }

    private void initData() {
        personList = new ArrayList<>();
        userId = UserInfoUtil.getUserId(this);
        uss = UserInfoUtil.getUss(this);
        adapter = new ClientListAdapter(getApplicationContext(), personList, this);
        // The "server" meta value picks the chat key prefix: "test" gives "testmjk_", and any
        // other value, null included, gives "mjk_".
        if ("test".equals(AppUtil.getMetaValue(null, "server"))) {
            keyPrefix = "testmjk_";
        } else {
            keyPrefix = "mjk_";

        }

    }
    /**
     * The request body has a single form field "param" holding the JSON; if building the JSON
     * throws, the request is still sent with the keys set so far.
     */
    final void loadClients() {
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", userId);
            param.put("uss", uss);
            param.put("pageSize", pageSize);
            param.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = param.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);
        ApiClient.getInstances().postRequest(params, ApiUrls.customerUrl, new ClientInfoResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_client);
        initData();
        this.findViews();
        this.setListeners();
        this.setupTitle();
    }

    public void startSpeak(String designerID, String head_img, String name) {
        Bundle extras = new Bundle();
        extras.putString("designerID", designerID);
        extras.putString("head_img", head_img);
        extras.putString("realname", name);
        // The chat id is the digest of keyPrefix plus the designer id, so designer "42" outside
        // the test server is hashed from "mjk_42".
        extras.putString("user_chat_id", Md5Util.getMessageDigest(keyPrefix + designerID));
        startActivity(ChatActivity.class, extras);
    }

}

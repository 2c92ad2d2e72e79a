/*
 * Maintains the designer's honors on the server and in two locally stored strings of
 * "/"-terminated pieces, one of names and one of ids, whose pieces must stay aligned by position.
 * initData pairs the "honor" extra with the stored ids to build the starting list. Adding posts
 * the name to the honor add endpoint; on status 0 the new id and name are appended to both strings
 * and to the list. Removing a row posts its id to the delete endpoint; on status 0 the matching
 * piece is cut from both strings and the list. Both reply handlers toast the server's reason on
 * other codes, reset the pull view, and print any exception instead of throwing.
 */
package com.ixlario.business.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.HonorAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.honor.HonoAddReqEntity;
import com.ixlario.business.data.resolvedata.honor.HonorEntity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 类描述: 我的荣誉
 */
public class HonorActivity extends BaseActivity implements View.OnClickListener, AbOnListViewListener,
        HonorAdapter.RemoveListener {

    /** 输入框 */
    EditText honorInput;
    private AbPullListView listView;
    /** 适配器 */
    private HonorAdapter adapter;
    /**
     * Created only when the activity starts with extras. Without them it stays null and the
     * adapter receives null.
     */
    private List<HonorEntity> honors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_honor);
        initData();
        initTitle();
        initViews();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            honors = new ArrayList<HonorEntity>();
            String honor = bundle.getString("honor");
            // Names come from the intent while ids come from local storage, so the two are paired
            // purely by position.
            parseHonors(honor, UserInfoUtil.getHonorID(this));

        }
    }

    private void initTitle() {
        getTitleText().setText(getString(R.string.add_honor));
        getTitleLeftImageView().setOnClickListener(this);
    }

    private void initViews() {
        TextView addHonor = (TextView) findViewById(R.id.txt_add);
        honorInput = (EditText) findViewById(R.id.edt_worker);
        addHonor.setOnClickListener(this);

        listView = (AbPullListView) findViewById(R.id.ListView);
        listView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));
        listView.setPullRefreshEnable(false);
        // Both pull gestures start off, which is why onRefresh and onLoadMore can stay empty.
        listView.setPullLoadEnable(false);
        listView.setAbOnListViewListener(this);

        adapter = new HonorAdapter(this);
        adapter.setOnRemoveSearchHistory(this);
        listView.setAdapter(adapter);
        adapter.setData(honors);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            this.onBackPressed();
            break;
        case R.id.txt_add:
            String honor = honorInput.getText().toString();
            if (TextUtils.isEmpty(honor)) {
                showToast(getString(R.string.input_empty), Toast.LENGTH_SHORT);
            } else {
                requestAddHonor(honor);
            }
            break;
        }
    }

    /**
     * 添加荣誉
     */
    private void requestAddHonor(String honor) {
        LogUtil.d("LogUtil", "updateUserInfo city = " + honor);
        HonoAddReqEntity add = buildAddRequest(honor);
        RequestParams params = new RequestParams();
        String json = JSON.toJSONString(add);
        params.addQueryStringParameter("param", json);
        ApiClient.getInstances().postRequest(params, "/udc2/honor/add",
                new HonorUpdateCallback(this, honor));
    }

    /**
     * 加载本地荣誉信息
     * @param honors 名称字符串：honor1/honor2
     * @param honorIDs 荣誉ID：honorID1/honorID2
     */
    private void parseHonors(String honors, String honorIDs) {
        if (!(TextUtils.isEmpty(honors))) {
            String[] honor = honors.split("/");
            String[] honorID = honorIDs.split("/");
            HonorEntity honorEntity;

            for(int i= 0; i< honor.length; i++){
                if (!(TextUtils.isEmpty(honor[i]))) {
                    honorEntity = new HonorEntity();
                    honorEntity.name = honor[i];
                    honorEntity.id = honorID[i];
                    this.honors.add(honorEntity);
                }
            }
        }
    }

    /**
     * 构建添加请求
     */
    private HonoAddReqEntity buildAddRequest(String name) {
        HonoAddReqEntity honor = new HonoAddReqEntity();
        honor.name = name;
        honor.designer_id = UserInfoUtil.getUserId(this);
        honor.uss = UserInfoUtil.getUss(this);

        return honor;
    }

    /**
     * 删除荣誉返回结果
     */
    final void onDeleteResponse(ResponseInfo<String> content, String id, String honor) {
        try {
            BaseEntity item = new BaseEntity(content.result);
            int statusId = item.getStatus_code();
            if (statusId == 0) {
                // Removes the first whole "id/" piece and the "name/" piece at the id's place from the
                // stored strings; the leading "/" keeps a value that only ends another entry from matching it.
                int at = Arrays.asList(UserInfoUtil.getHonorID(this).split("/")).indexOf(id);
                // Example with ids "11/22/33/", names "a/b/c/" and id "22": at is 1, and the ids
                // become "/11/33/" after the replacement and "11/33/" after the added "/" is
                // dropped. The name pattern keeps the first 1 piece "a/" and drops "b/", leaving
                // "a/c/". Pattern.quote makes any regex characters in the id match literally.
                UserInfoUtil.setHonorId(this, ("/" + UserInfoUtil.getHonorID(this)).replaceFirst(Pattern.quote("/" + id + "/"), "/").substring(1));
                // When the id is not found, at is -1 and the names string is left as it was.
                UserInfoUtil.setHonor(this, at < 0 ? UserInfoUtil.getHonor(this) : UserInfoUtil.getHonor(this).replaceFirst("^((?:[^/]*/){" + at + "})[^/]*/", "$1"));
                int index = 0;
                // Finds the honor with this id. If none matches, index equals the list size and
                // remove throws, which the catch block swallows.
                for (HonorEntity he : honors) {
                    if(id.equals(he.id)){
                        break;
                    } else {
                        index = index +1;
                    }
                }
                honors.remove(index);
                adapter.setData(honors);
            } else {
                showToast(item.getStatus_reason(), Toast.LENGTH_SHORT);
            }
            // Runs for both success and failure codes, but not when an exception is thrown first.
            resetPullView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加荣誉返回结果
     */
    void onAddResponse(ResponseInfo<String> content, String honor) {
        try {
            BaseEntity item = new BaseEntity(content.result);
            int statusId = item.getStatus_code();
            if (statusId == 0) {
                JSONObject result = new JSONObject(item.getResult());
                String honorID = result.getString("honor_id");
                // A "/" in the name would split it into two stored pieces: it is kept as "／".
                honor = honor.replace("/", "／");
                UserInfoUtil.setHonorId(this, UserInfoUtil.getHonorID(this) + honorID + "/");
                UserInfoUtil.setHonor(this, UserInfoUtil.getHonor(this) + honor + "/");
                HonorEntity he = new HonorEntity();
                he.id = honorID;
                he.name = honor;
                honors.add(he);
                adapter.setData(honors);
            } else {
                showToast(item.getStatus_reason(), Toast.LENGTH_SHORT);
            }
            resetPullView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns pull-to-refresh on and pull-to-load off, then stops both spinners.
     */
    private void resetPullView() {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onRemove(int position) {
        HonorEntity honor = adapter.getItem(position);
        requestDeleteHonor(honor.id, honor.name);
    }

    /**
     * 删除荣誉
     */
    private void requestDeleteHonor(String honorId, String name) {
        LogUtil.d("LogUtil", "updateUserInfo city = " + honorId);
        HonoAddReqEntity delete = buildDeleteRequest(honorId);
        RequestParams params = new RequestParams();
        String json = JSON.toJSONString(delete);
        params.addQueryStringParameter("param", json);
        ApiClient.getInstances().postRequest(params, "/udc2/honor/delete",
                new HonorSaveCallback(this, honorId, name));
    }

    /**
     * 构建删除请求
     */
    private HonoAddReqEntity buildDeleteRequest(String honorId) {
        List<String> honorIds = new ArrayList<String>();
        honorIds.add(honorId);
        HonoAddReqEntity delete = new HonoAddReqEntity();
        delete.honor_ids = honorIds;
        delete.designer_id = UserInfoUtil.getUserId(this);
        delete.uss = UserInfoUtil.getUss(this);

        return delete;
    }

}

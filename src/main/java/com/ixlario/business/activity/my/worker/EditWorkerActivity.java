/*
 * Edit screen for one Chiefman passed in under the extra "chief_man". Each text row opens
 * InputActivity with its own request code; the returned text goes to updateField, which posts a
 * ChiefmanUpdateReqEntity carrying only that field, and UpdateFieldCallback writes the value into
 * chiefman and redraws on success. The head image row goes through picking or camera, a crop,
 * saving to storage and an upload answered in handleUploadResponse. Removal asks for confirmation,
 * then DeleteWorkerCallback posts the result and leaves the screen. Successful changes set
 * GlobalFlags.workerChanged.
 */
package com.ixlario.business.activity.my.worker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.my.InputActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.GlobalFlags;
import com.ixlario.business.data.resolvedata.UploadPicReqEntity;
import com.ixlario.business.data.resolvedata.userinfo.Chiefman;
import com.ixlario.business.data.resolvedata.userinfo.ChiefmanPhotoReaEntity;
import com.ixlario.business.data.resolvedata.userinfo.ChiefmanUpdateReqEntity;
import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.activity.AlertCallback;
import com.ixlario.business.util.dialog.DialogHelper;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditWorkerActivity extends BaseActivity implements OnClickListener {
    private CircleImageView img_headimg;
    private TextView txt_edit_phone;
    private TextView txt_edit_name;
    private TextView txt_work_time;
    private TextView txt_edit_reason;
    private Button remove_chiefman;
    private TextView txt_head_upload;

    /**
     * Record being edited, shared with the callbacks: UpdateFieldCallback changes it and the
     * request builders read its user_id. It is null when the intent carries no extras.
     */
    Chiefman chiefman;

    /**
     * Bitmap returned by the crop step (request code 3) before it is saved and uploaded.
     */
    private Bitmap headBitmap; // 头像Bitmap

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_edit_worker);
        // parseIntent must run before initViews, which fills the rows only if chiefman was read
        // here.
        parseIntent();
        setupTitleBar();
        initViews();
    }

    /** 解析传入参数 */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // MyWorkerActivity stores the tapped list item under this same key.
            chiefman = (Chiefman) bundle.getSerializable("chief_man");
        }
    }

    /** 初始化标题栏 */
    private void setupTitleBar() {
        getTitleText().setText(getString(R.string.edit_worker_edit));
        getTitleLeftImageView().setOnClickListener(this);
    }

    /** 初始化控件 */
    private void initViews() {
        RelativeLayout Layout_headimg = (RelativeLayout) findViewById(R.id.Layout_headimg);
        RelativeLayout Layout_name = (RelativeLayout) findViewById(R.id.Layout_name);
        RelativeLayout Layout_phone = (RelativeLayout) findViewById(R.id.Layout_phone);
        RelativeLayout Layout_time = (RelativeLayout) findViewById(R.id.Layout_time);
        RelativeLayout Layout_reason = (RelativeLayout) findViewById(R.id.Layout_reason);

        img_headimg = (CircleImageView) findViewById(R.id.img_headimg);
        txt_head_upload = (TextView) findViewById(R.id.txt_head_upload);

        txt_edit_name = (TextView) findViewById(R.id.txt_edit_name);
        txt_edit_phone = (TextView) findViewById(R.id.txt_edit_phone);
        txt_work_time = (TextView) findViewById(R.id.txt_work_time);
        txt_edit_reason = (TextView) findViewById(R.id.txt_edit_reason);

        remove_chiefman = (Button) findViewById(R.id.remove_chiefman);

        // All five rows and the remove button share this activity's onClick, which dispatches on
        // the view id.
        Layout_headimg.setOnClickListener(this);
        Layout_name.setOnClickListener(this);
        Layout_phone.setOnClickListener(this);
        Layout_time.setOnClickListener(this);
        Layout_reason.setOnClickListener(this);
        remove_chiefman.setOnClickListener(this);

        // 初始化CircleImageView的圆圈属性
        img_headimg.setBorderWidth(5);
        img_headimg.setBorderColor(Color.WHITE);

        // Without a passed record the rows keep their layout text.
        if (chiefman != null) {
            showChiefman(chiefman);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("LogUtil", "onActivityResult  resultCode = " + resultCode);
        LogUtil.d("LogUtil", "onActivityResult  requestCode = " + requestCode);
        if (resultCode == RESULT_OK) {
            // Codes 1 and 2 feed the crop, whose result returns as 3; codes 10, 11, 19 and 20 are
            // the InputActivity requests started in onClick for name, time, phone and reason.
            switch (requestCode) {
                // 从相册返回
                case 1:
                    // The 3 passed here matches the crop-complete case below.
                    AppUtil.cropSquarePhoto(this, data.getData(), 3, 150, 150);
                    break;
                // 从相机返回
                case 2:
                    // Crops the file at AppPaths.headPath instead of reading a Uri from the result
                    // intent.
                    AppUtil.cropSquarePhoto(this, Uri.fromFile(new File(AppPaths.headPath)),
                            3, 150, 150);
                    break;
                // 裁剪完成
                case 3:
                    Bundle bundle = data.getExtras();
                    // The cropped image is read from the "data" extra; a null bitmap skips the
                    // save and upload.
                    headBitmap = bundle.getParcelable("data");
                    if (headBitmap != null) {
                        // 将头像Bitmap保存至SD卡
                        String path = AppUtil.saveBitmapToSD(headBitmap);
                        File file = new File(path);
                        // Uploads for the chiefman being edited; the shown image changes only when
                        // handleUploadResponse sees status 0.
                        uploadPhoto(file, chiefman.user_id);
                    }
                    break;
                case 10:
                    String nickName = data.getStringExtra("input");
                    // Empty input sends no request, so a field cannot be cleared from this screen.
                    if (!TextUtils.isEmpty(nickName)) {
                        updateField(WorkerField.NAME, nickName);
                    }
                    break;
                case 11:
                    String time = data.getStringExtra("input");
                    if (!TextUtils.isEmpty(time)) {
                        updateField(WorkerField.TIME, time);
                    }
                    break;
                case 19:
                    String phone = data.getStringExtra("input");
                    if (!TextUtils.isEmpty(phone)) {
                        updateField(WorkerField.PHONE, phone);
                    }
                    break;
                case 20:
                    String reason = data.getStringExtra("input");
                    if (!TextUtils.isEmpty(reason)) {
                        updateField(WorkerField.REASON, reason);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.Layout_headimg:
                sethead();
                break;
            case R.id.Layout_name:
                bundle.putString("title", getString(R.string.edit_worker_name));
                // The current value pre-fills InputActivity; the new one comes back under "input"
                // to onActivityResult with code 10.
                bundle.putString("input", chiefman.nickname);
                intent.setClass(this, InputActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 10);
                break;
            case R.id.Layout_time:
                bundle.putString("title", getString(R.string.edit_time));
                // The work-time row edits chiefman.quality, which WorkerField.TIME maps to in both
                // builders.
                bundle.putString("input", chiefman.quality);
                intent.setClass(this, InputActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
                break;
            case R.id.Layout_phone:
                bundle.putString("title", getString(R.string.edit_worker_phone));
                bundle.putString("input", chiefman.telephone);
                intent.setClass(this, InputActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 19);
                break;
            case R.id.Layout_reason:
                bundle.putString("title", getString(R.string.edit_worker_reason));
                bundle.putString("input", chiefman.reason);
                intent.setClass(this, InputActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
                break;
            case R.id.remove_chiefman:
                // Nothing is sent until the user confirms; the listener then calls deleteChiefman.
                DialogUtil.showDialog(this, getString(R.string.alert), getString(R.string.edit_worker_delete_sure),
                        new DeleteWorkerDialogListener(this));
                break;
            default:
                break;
        }

    }

    /**
     * Posts a delete for one chiefman id wrapped in a single-item list, with the designer's user
     * id and uss from UserInfoUtil and a null third argument; DeleteWorkerCallback handles the
     * answer.
     */
    final void deleteChiefman() {
        List<String> list = new ArrayList<String>();
        list.add(chiefman.user_id);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("param", JSON.toJSONString(new ChiefmanPhotoReaEntity(UserInfoUtil
                .getUserId(this), UserInfoUtil.getUss(this), null, list)));
        ApiClient.getInstances().postRequest(params, "/udc2/chiefman/delete", new DeleteWorkerCallback(this));
    }

    /**
     * Names the single Chiefman field an update changes; both buildUpdateEntity and
     * setChiefmanField map each constant, with HEADIMG going to img_id in the request but to
     * headimg locally.
     */
    enum WorkerField {
        NAME,
        TIME,
        PHONE,
        REASON,
        HEADIMG,
    }

    /**
     * The chiefman object is not changed here, only in UpdateFieldCallback after status 0, so a
     * rejected or failed request leaves the screen as it was.
     */
    private void updateField(WorkerField field, String value) {
        RequestParams params = new RequestParams();
        ChiefmanUpdateReqEntity reqEntity = buildUpdateEntity(field, value);
        params.addQueryStringParameter("param", JSON.toJSONString(reqEntity));
        ApiClient.getInstances().postRequest(params, "/udc2/chiefman/update", new UpdateFieldCallback(this, field, value));
    }

    /**
     * Writes value into the matching field of the given chiefman; callers redraw afterwards with
     * showChiefman.
     */
    final void setChiefmanField(WorkerField field, Chiefman chiefman, String value) {
        switch (field) {
            case NAME:
                chiefman.nickname = value;
                break;
            case TIME:
                chiefman.quality = value;
                break;
            case PHONE:
                chiefman.telephone = value;
                break;
            case REASON:
                chiefman.reason = value;
                break;
            case HEADIMG:
                chiefman.headimg = value;
                break;
        }
    }

    /**
     * Fills the four text rows from fman; the head image loads only when headimg is non-empty, and
     * the upload hint is then hidden. An exception is printed and the rows after it keep their old
     * text.
     */
    final void showChiefman(Chiefman fman) {
        try {
            txt_edit_name.setText(fman.nickname);
            txt_edit_phone.setText(fman.telephone);
            txt_work_time.setText(fman.quality);
            txt_edit_reason.setText(fman.reason);

            if (!TextUtils.isEmpty(fman.headimg)) {
                ImageLoader.getInstance().displayImage(fman.headimg, img_headimg);
                txt_head_upload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UploadPhotoCallback shows the dialog and passes a successful answer to handleUploadResponse.
     */
    private void uploadPhoto(File file, String userId) {
        ApiClient.getInstances().upload(buildUploadRequest(file, userId), "/udc2/chiefman/uploadPhoto",
                new UploadPhotoCallback(this));
    }

    /**
     * The edited worker's id goes in the third slot and the file as body parameter "file"; the
     * list slot is null, whereas the delete request fills it.
     */
    private RequestParams buildUploadRequest(File file, String userId) {
        RequestParams params = new RequestParams();
        ChiefmanPhotoReaEntity entity = new ChiefmanPhotoReaEntity(UserInfoUtil.getUserId(this), UserInfoUtil
                .getUss(this), userId, null);
        params.addQueryStringParameter("param", JSON.toJSONString(entity));
        params.addBodyParameter("file", file);
        return params;
    }

    /**
     * Parses the upload answer with fastjson: a non-zero status shows its reason, while status 0
     * with a result shows the returned url. The progress dialog is dismissed on every path,
     * including the catch.
     */
    void handleUploadResponse(ResponseInfo<String> responseInfo) {
        try {
            UploadPicReqEntity uploadEntity = JSON.parseObject(responseInfo.result, UploadPicReqEntity.class);
            if (uploadEntity.status.getStatus_code() != 0) {
                showToast(uploadEntity.status.getStatus_reason(), Toast.LENGTH_SHORT);
                DialogUtil.dismissProgressDialog();
            } else {
                if (uploadEntity.result != null) {
                    // Clearing the disk cache keeps a copy cached under the same url from being
                    // shown in place of the new upload.
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().displayImage(uploadEntity.result.url, img_headimg);
                    // Only the displayed image changes here; chiefman.headimg keeps its earlier
                    // value.
                    GlobalFlags.workerChanged = true;
                }
                DialogUtil.dismissProgressDialog();
            }
        } catch (Exception e) {
            // An answer that does not parse closes the dialog too and shows the network error.
            e.printStackTrace();
            DialogUtil.dismissProgressDialog();
            showToast(getString(R.string.net_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 头像选择器
     */
    public void sethead() {
        // Shows a three-button alert for camera, album and cancel, and passes the choice to
        // AlertCallback with this activity.
        DialogHelper.getInstance().showAlert(this, "拍照", "从相册选择", "取消", false, new AlertCallback(this));
    }


    /**
     * Every update carries the designer id, uss and chiefman id plus one changed field; for
     * example TIME with "5" sets only quality, and the other fields keep the entity's defaults.
     */
    private ChiefmanUpdateReqEntity buildUpdateEntity(WorkerField field, String value) {
        ChiefmanUpdateReqEntity entity = new ChiefmanUpdateReqEntity();
        entity.designer_id = UserInfoUtil.getUserId(this);
        entity.uss = UserInfoUtil.getUss(this);
        entity.chiefman_id = chiefman.user_id;
        switch (field) {
            case NAME:
                entity.nickname = value;
                break;
            case TIME:
                entity.quality = value;
                break;
            case PHONE:
                entity.telephone = value;
                break;
            case REASON:
                entity.reason = value;
                break;
            case HEADIMG:
                entity.img_id = value;
                break;
        }
        return entity;
    }
}

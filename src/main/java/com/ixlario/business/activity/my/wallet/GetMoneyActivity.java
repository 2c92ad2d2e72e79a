/*
 * Runs a withdrawal form: the available amount arrives as the "cotent" extra and is shown in a
 * formatted line, and four fields collect amount, account name, card number and bank name. Tapping
 * apply checks the fields, then shows a confirm dialog built from their current text. The dialog's
 * listener calls submitWithdrawal, which posts the fields as JSON with a GetMoneyCallback.
 * onWithdrawSuccess merges the parsed server reply with the same field text, hands it to the
 * success screen and closes this one.
 */
package com.ixlario.business.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.wallet.GetMoneyReqEntity;
import com.ixlario.business.data.resolvedata.wallet.GetMoneyResEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.UserInfoUtil;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener {

	private EditText moneyEdit;
	private EditText nameEdit;
	private EditText bankCardEdit;
	private EditText bankNameEdit;

	private String content;

	private void readIntent() {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null) {
			// The key is spelled "cotent" and must match what the caller puts in the bundle; with
			// no extras content stays null, and String.format then prints it as "null".
			content = data.getString("cotent");
		}
	}

	private void initTitle() {
		getTitleText().setText(getString(R.string.get_title));
		getTitleLeftImageView().setOnClickListener(this);
		getTitleRightImageView().setImageResource(R.drawable.login_ic_help);
		getTitleRightImageView().setOnClickListener(this);
	}

	private void initViews() {
		TextView canGetMoney = (TextView) findViewById(R.id.txt_can_get_money);
		TextView appleyGet = (TextView) findViewById(R.id.txt_applay_get);
		moneyEdit = (EditText) findViewById(R.id.edit_get_money);
		nameEdit = (EditText) findViewById(R.id.edit_get_name);
		bankCardEdit = (EditText) findViewById(R.id.edit_get_bankcard);
		bankNameEdit = (EditText) findViewById(R.id.edit_get_bankname);
		canGetMoney
				.setText(String.format(getString(R.string.get_can_money), content));
		appleyGet.setOnClickListener(this);
		
	}

	/**
	 * Reads the four fields when the dialog is built, right after validateInput passed, so each
	 * line shows non-empty text in the same format strings the success screen uses.
	 */
	private View buildConfirmDialog() {
		View dialog = LayoutInflater.from(this).inflate(R.layout.layout_get_money_dialog, null);
		TextView moneyView = (TextView) dialog.findViewById(R.id.txt_gets_money);
		TextView nameView = (TextView) dialog.findViewById(R.id.txt_gets_name);
		TextView bankCardView = (TextView) dialog.findViewById(R.id.txt_gets_bankcard);
		TextView bankNameView = (TextView) dialog.findViewById(R.id.txt_gets_bank);

		moneyView.setText(String.format(getString(R.string.get_succ_text3),
				moneyEdit.getText().toString()));
		nameView.setText(String.format(getString(R.string.get_succ_text4),
				nameEdit.getText().toString()));
		bankCardView.setText(String.format(getString(R.string.get_succ_text5),
				bankCardEdit.getText().toString()));
		bankNameView.setText(String.format(getString(R.string.get_succ_text6),
				bankNameEdit.getText().toString()));

		return dialog;
	}

	/**
	 * Checks the fields top to bottom and toasts only the first empty one; TextUtils.isEmpty tests
	 * for zero length, so a field holding only spaces passes.
	 */
	private boolean validateInput() {
		boolean valid = false;

		if (TextUtils.isEmpty(moneyEdit.getText())) {
			showToast(getString(R.string.get_alert_money), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(nameEdit.getText())) {
			showToast(getString(R.string.get_alert_name), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(bankCardEdit.getText())) {
			showToast(getString(R.string.get_alert_bankcard), Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(bankNameEdit.getText())) {
			showToast(getString(R.string.get_alert_bankname), Toast.LENGTH_SHORT);
		} else {
			valid = true;
		}
		return valid;

	}

	/**
	 * Package-private, and called by GetMoneyConfirmListener once the dialog is confirmed; the
	 * field text is read again at that moment.
	 */
	final void submitWithdrawal() {
		final String url = "/udc2/wallet/withdrawals";
		RequestParams params = buildWithdrawRequest();
		ApiClient.getInstances().postRequest(params, url, new GetMoneyCallback(this));
	}

	private RequestParams buildWithdrawRequest() {
		RequestParams params = new RequestParams();
		GetMoneyReqEntity entity = new GetMoneyReqEntity();
		entity.user_id = UserInfoUtil.getUserId(this);
		entity.uss = UserInfoUtil.getUss(this);
		entity.bank_username = nameEdit.getText().toString();
		entity.bank_no = bankCardEdit.getText().toString();
		entity.open_bank = bankNameEdit.getText().toString();
		entity.price = moneyEdit.getText().toString();
		
		String json = JSON.toJSONString(entity);
		// The whole entity travels as one JSON string in the "param" body field, so the session token
		// and the card number stay out of the URL.
		params.addBodyParameter("param", json);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_imgright:
			// The help icon opens the static explanation screen without extras.
			startActivity(GetMoneyExplainActivity.class, null);
			break;
		case R.id.txt_applay_get:
			if (validateInput()) {
				DialogUtil.showDialog(this, buildConfirmDialog(),
						new GetMoneyConfirmListener(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_getmoney);

		readIntent();

		initTitle();

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Parses the reply's result into a GetMoneyResEntity, then overwrites its name, card, bank and
	 * amount with the form text; the name goes into nk_username even though the request sent it as
	 * bank_username.
	 */
	final void onWithdrawSuccess(BaseEntity jsonEntity) {
		String resultJson = jsonEntity.getResult();
		GetMoneyResEntity entity = JSON.parseObject(resultJson,
				GetMoneyResEntity.class);
		
		//客户端先缓存填写的信息，作为对提币详情的补充
		entity.nk_username = nameEdit.getText().toString();
		entity.bank_no = bankCardEdit.getText().toString();
		entity.open_bank = bankNameEdit.getText().toString();
		entity.price = moneyEdit.getText().toString();

		Bundle bundle = new Bundle();
		// "cotent" is the key GetMoneySuccActivity reads; finish() removes this form from the back
		// stack, so backing out of the success screen skips it.
		bundle.putSerializable("cotent", entity);
		startActivity(GetMoneySuccActivity.class, bundle);
		finish();
	}
}

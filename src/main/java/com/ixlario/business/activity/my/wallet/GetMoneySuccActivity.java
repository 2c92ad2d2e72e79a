/*
 * Shows the outcome of a withdrawal from a GetMoneyResEntity passed under the "cotent" extra,
 * formatting the expected arrival time, amount, name, card number and bank each into its own row.
 * readIntent has to run before initViews, which reads the entity's fields directly. The complete
 * button and the back arrow both just call onBackPressed.
 */
package com.ixlario.business.activity.my.wallet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.data.resolvedata.wallet.GetMoneyResEntity;

public class GetMoneySuccActivity extends BaseActivity implements View.OnClickListener {

	private GetMoneyResEntity result;

	private void readIntent() {
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null) {
			result = (GetMoneyResEntity) data.getSerializable("cotent");
		}
	}

	private void initTitle() {
		// The back arrow is hidden but still gets its listener, so on screen only the complete
		// button leads back.
		getTitleLeftImageView().setVisibility(View.GONE);
		getTitleText().setText(getString(R.string.get_succ_title));
		getTitleLeftImageView().setOnClickListener(this);
	}

	private void initViews() {
		TextView alertText1 = (TextView) findViewById(R.id.txt_gets_alert1);
		TextView alertText2 = (TextView) findViewById(R.id.txt_gets_arrivetime);
		TextView moneyText = (TextView) findViewById(R.id.txt_gets_money);
		TextView nameText = (TextView) findViewById(R.id.txt_gets_name);
		TextView bankCardText = (TextView) findViewById(R.id.txt_gets_bankcard);
		TextView bankText = (TextView) findViewById(R.id.txt_gets_bank);
		TextView completeText = (TextView) findViewById(R.id.txt_getmoney_complate);
		
		Drawable drawable = getResources().getDrawable(R.drawable.list_ic_done);
		// setCompoundDrawables draws a drawable within its own bounds, so without this call the
		// tick icon would have zero size; the bounds use its minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		
		alertText1.setCompoundDrawables(drawable, null, null, null);
		// The row labels reuse the get_succ_text3 to text6 formats of the confirm dialog.
		alertText2.setText(String.format(getString(R.string.get_succ_text2), result.expected_time));
		moneyText.setText(String.format(getString(R.string.get_succ_text3), result.price));
		nameText.setText(String.format(getString(R.string.get_succ_text4), result.nk_username));
		bankCardText.setText(String.format(getString(R.string.get_succ_text5), result.bank_no));
		bankText.setText(String.format(getString(R.string.get_succ_text6), result.open_bank));
		completeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.txt_getmoney_complate:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_getmoney_succ);

		readIntent();

		initTitle();

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Fragment that shows the demand layout and registers itself as the click listener of its invite
 * button.
 */
package com.ixlario.business.activity.User;

import android.view.View;
import android.widget.Button;

import com.ixlario.business.R;
import com.ixlario.business.view.tab.BaseFragment;

public class UserDemandFragment extends BaseFragment implements View.OnClickListener {
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_userdemand;
  }

  @Override
  protected void initViews() {
    ((Button) findViewById(R.id.btn_invite)).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
  }
}

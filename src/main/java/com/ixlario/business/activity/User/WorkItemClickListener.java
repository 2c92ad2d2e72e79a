/*
 * Opens the work detail screen for a tapped collection row, passing the work id, the user id and,
 * when present, the designer photo URL as extras.
 */
package com.ixlario.business.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlario.business.activity.finddesigner.WorkDetailActivity;

class WorkItemClickListener implements AdapterView.OnItemClickListener {
  final UserCollectionFragment fragment;

  WorkItemClickListener(UserCollectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // list positions are offset by one header row
    Intent intent = new Intent(fragment.getActivity(), WorkDetailActivity.class);
    Bundle bundle = new Bundle();
    // StringBuilder.append writes a null value as the text "null", so this extra is never null.
    bundle.putString("work_id",
                          new StringBuilder()
                            .append(fragment.items.get(position - 1).getWork_id())
                            .toString());
    bundle.putString("user_id", new StringBuilder().append(fragment.items.get(position - 1).getUser_id())
                            .toString());
    // Parsed items hold optString values, which are empty rather than null for missing keys, so
    // parsed items always pass this check.
    if (fragment.items.get(position - 1).getDesigner_photo() != null) {
      bundle.putString("head_img",
                            new StringBuilder()
                              .append(fragment.items.get(position - 1).getDesigner_photo())
                              .toString());
    }
    intent.putExtras(bundle);
    // Started through the host activity reference that the fragment sets in initViews.
    fragment.activity.startActivity(intent);
  }
}

/*
 * Toggles SearchActivity's btn_search_cancel by the length of the edited text; of the three
 * callbacks, only afterTextChanged acts.
 */
package com.ixlario.business.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the search box's cancel button while it holds text.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing one character shows the button; deleting the last one hides it with GONE, which
		// frees its layout space.
		activity.btn_search_cancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}

package com.ixlario.business.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Support fragment that inflates getLayoutId() and then runs initViews() and init() on the new
 * views, so both hooks finish before onResume.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void init() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before init, so init can use whatever initViews found.
        initViews();
        init();
        return rootView;
    }

    /**
     * Looks inside this fragment's own layout; null before onCreateView has run.
     */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}

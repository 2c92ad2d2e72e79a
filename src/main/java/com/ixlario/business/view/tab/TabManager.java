/*
 * Switches fragments inside one container as tabs are chosen, keyed by the index given to addTab.
 * Each switch builds one transaction that either hides the old fragment and shows the new one, or
 * detaches and attaches them, depending on useHide. A tab's fragment is created from its stored
 * class and args the first time it has to be added. As a TabSelectionListener, the manager
 * performs the switch on selection and forwards all three callbacks to the current fragment when
 * that fragment is itself a listener.
 */
package com.ixlario.business.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import java.util.HashMap;

public class TabManager implements TabSelectionListener {

    private final FragmentActivity activity;
    private final int containerId;
    /**
     * Keys are String.valueOf(index), so adding the same index twice replaces the earlier entry.
     */
    public final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

    private TabInfo currentTab;
    private boolean useHide = true;
    /**
     * Set by the host activity. True selects commit and false selects commitAllowingStateLoss for
     * every transaction here.
     */
    private boolean resumed = false;

    public TabManager(FragmentActivity activity, int containerId, boolean useHide) {
        this.activity = activity;
        this.containerId = containerId;
        this.useHide = useHide;
        verifyContainer();
    }

    /**
     * Only the id's presence is checked for null; the cast throws ClassCastException if the view
     * is not a FrameLayout.
     */
    private void verifyContainer() {
        FrameLayout container = (FrameLayout) activity.findViewById(containerId);
        if (container == null) {
            throw new IllegalStateException("No tab content FrameLayout found for id " + containerId);
        }
    }

    public void addTab(int index,Class<?> clss, Bundle args) {
        // The tag is the class's simple name, which is how a fragment already held by the fragment
        // manager is found again here.
        String tag = clss.getSimpleName();
        TabInfo tabInfo = new TabInfo(tag, clss, args);

        // If a fragment for this tab already exists and is attached, detach it.
        tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A found fragment is detached, not removed, so it can be reused. In detach mode
        // onTabChanged attaches it again; in hide mode it is no longer added, so a new instance is
        // added instead.
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(tabInfo.fragment);
            if (resumed) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }
        }
        tabs.put(String.valueOf(index), tabInfo);
    }

    /**
     * 获取当前的主Fragment
     * 
     * @return {@link Fragment}
     */
    public Fragment getCrurentFragment() {
        if (currentTab == null || currentTab.fragment == null) {
            return null;
        }
        return currentTab.fragment;
    }

    /**
     * 通过Fragment的Index来获取指定的Fragment
     * 
     * @param index
     * @return {@link Fragment}
     */
    public Fragment getFragment(int index) {
        // The index must have been added. An unknown index yields a null entry, and this throws a
        // NullPointerException.
        TabInfo info = tabs.get(String.valueOf(index));
        return info.fragment;
    }

    /**
     * 通过Fragment的Index来获取指定的Fragment
     * 
     * @param index
     * @return {@link Fragment}
     */
    public Fragment getFragmentFromIndex(int index) {
        TabInfo info = tabs.get(String.valueOf(index));
        return info.fragment;
    }

    public void onTabChanged(int index) {
        TabInfo newTab = tabs.get(String.valueOf(index));
        // Selecting the current tab again builds no transaction.
        if (currentTab != newTab) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

            if (currentTab != null && currentTab.fragment != null) {
                if (useHide) {
                    ft.hide(currentTab.fragment);
                } else {
                    ft.detach(currentTab.fragment);
                }
            }
            // An index with no tab only hides or detaches the old fragment and leaves currentTab
            // null.
            if (newTab != null) {
                // An added fragment is shown, and in detach mode a detached one is attached again;
                // otherwise a new instance is created from the stored class and args.
                if (newTab.fragment != null && (newTab.fragment.isAdded() || !useHide)) {
                    if (useHide) {
                        ft.show(newTab.fragment);
                    } else {
                        ft.attach(newTab.fragment);
                    }
                } else {
                    newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                }
            }

            currentTab = newTab;
            if (resumed) {
                ft.commit();
            } else {
                ft.commitAllowingStateLoss();
            }
            // Runs the commit at once, so the new fragment is added before onTabSelected forwards
            // to it.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    public static final class TabInfo {
        private final String tag;
        private final Class<?> clazz;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clazz = _class;
            args = _args;
        }
    }

    @Override
    public void onTabReselected(int pos) {
        Fragment fragment = getCrurentFragment();
        if (fragment != null && fragment instanceof TabSelectionListener) {
            ((TabSelectionListener) fragment).onTabReselected(pos);
        }
    }

    @Override
    public void onTabSelected(int pos) {
        // The switch happens before forwarding, so this callback reaches the newly current
        // fragment. onTabUnselected reaches the outgoing fragment instead, because TabFragment
        // calls it before selecting.
        onTabChanged(pos);
        Fragment fragment = getCrurentFragment();
        if (fragment != null && fragment instanceof TabSelectionListener) {
            ((TabSelectionListener) fragment).onTabSelected(pos);
        }
    }

    @Override
    public void onTabUnselected(int pos) {
        Fragment fragment = getCrurentFragment();
        if (fragment != null && fragment instanceof TabSelectionListener) {
            ((TabSelectionListener) fragment).onTabUnselected(pos);
        }
    }

    public void setResumeing(boolean resumed) {
        this.resumed = resumed;
    }

}

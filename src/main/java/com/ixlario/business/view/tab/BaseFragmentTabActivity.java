/*
 * Hosts tabbed fragments through one TabManager, which subclasses create with initTabManager and
 * then fill with addTab. The activity keeps the manager's resume flag in step with its own
 * lifecycle: true at the start of onResume and false in onPostResume. That flag decides how the
 * manager commits its fragment transactions.
 */
package com.ixlario.business.view.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixlario.business.activity.BaseActivity;

public abstract class BaseFragmentTabActivity extends BaseActivity {

    private TabManager tabManager;

    /**
     * initTabManager must run first, or this throws before any tab is registered. The index
     * becomes the key that tab selection later looks up.
     */
    public void addTab(int index,Class<?> fragment,Bundle bundle){
        if(tabManager == null){
            throw new NullPointerException("mTabManager can't for null,Should be call initTabManager(int containerId,boolean isHideOrDetach) method");
        }
        tabManager.addTab(index,fragment,bundle);
    }
    /**
     * Throws a NullPointerException if initTabManager has not run, because the manager is read
     * without a check.
     */
    public Fragment getCrurentFragment(){
        return this.getTabManager().getCrurentFragment();
    }
    public TabManager getTabManager(){
        return this.tabManager;
    }       
    /**
     * Each call replaces the manager and drops any tabs already added.
     */
    public void initTabManager(int containerId,boolean isHideOrDetach){
        tabManager = new TabManager(this,containerId,isHideOrDetach);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands the layout's fragment tags to the support fragments instead of the platform's.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onPostResume() {
        if(tabManager != null){
            tabManager.setResumeing(false);
        }
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        if(tabManager != null){
            tabManager.setResumeing(true);
        }
        super.onResume();
    }
   

   
}

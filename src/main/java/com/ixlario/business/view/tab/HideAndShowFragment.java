/*
 * Turns hide/show and pause/resume into a single pair of onVisible/onInvisible hooks for tab
 * fragments.
 */
package com.ixlario.business.view.tab;

import android.view.ViewGroup;

public abstract  class HideAndShowFragment extends BaseFragment implements TabSelectionListener{

	private boolean hidden=false;
	public abstract ViewGroup getMainBlurParentLayout();
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden=hidden;
		if(hidden){
			onInvisible();
		}else{
			onVisible();
		}
	}
	@Override
    public void onTabReselected(int pos) {
	}
	
	@Override
	public void onTabUnselected(int pos) {
		
	}
	
	@Override
	public void onTabSelected(int pos) {
	
	}
	protected void onVisible() {
		
	}
	protected void onInvisible() {
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// A hidden fragment already received onInvisible from onHiddenChanged, so pause and resume
		// skip it rather than call the hook a second time.
		if(!hidden){
			onInvisible();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!hidden){
			onVisible();
		}
	}

}

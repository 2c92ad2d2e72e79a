/*
 * Callbacks for a tab position that becomes selected, unselected, or is tapped again.
 */
package com.ixlario.business.view.tab;

public interface TabSelectionListener {

    public void onTabSelected(int pos);

    public void onTabUnselected(int pos);

    public void onTabReselected(int pos);
}

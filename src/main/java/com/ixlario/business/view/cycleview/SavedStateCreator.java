/*
 * Parcelable creator that rebuilds PagedView.SavedState from a parcel and allocates typed arrays
 * for the framework's state restoration.
 */
package com.ixlario.business.view.cycleview;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PagedView.SavedState> {
    @Override
    public PagedView.SavedState createFromParcel(Parcel in) {
        return new PagedView.SavedState(in);
    }

    @Override
    public PagedView.SavedState[] newArray(int size) {
        return new PagedView.SavedState[size];
    }
}

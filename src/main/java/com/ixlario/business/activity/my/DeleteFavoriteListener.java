package com.ixlario.business.activity.my;

import android.content.DialogInterface;

/**
 * Removes the item from the adapter and from the photos the preview pages through before the server
 * call, so the screen updates at once. The position must still match the current data.
 */
class DeleteFavoriteListener implements android.content.DialogInterface.OnClickListener {
    final FavoritesActivity activity;
    final int position;
    final String favoriteId;

    DeleteFavoriteListener(FavoritesActivity activity, int position, String favoriteId) {
        this.activity = activity;
        this.position = position;
        this.favoriteId = favoriteId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adapter.getData().remove(position);
        activity.photos.remove(position);
        activity.adapter.notifyDataSetChanged();
        activity.toggleFavorite(favoriteId, position);

    }

}

/*
 * Deletes one search history entry, picked by the position captured when the dialog was built,
 * then reloads the history into the adapter.
 */
package com.ixlario.business.activity;

import android.content.DialogInterface;

class DeleteHistoryItemListener
  implements DialogInterface.OnClickListener
{
  final SearchActivity activity;
  /**
   * Fixed at construction; later changes to the list do not update it.
   */
  final int position;

  DeleteHistoryItemListener(SearchActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.searchDao.startWritableDatabase(false);
    this.activity.searchDao.delete(this.position);
    this.activity.mListHistory = this.activity.loadHistory();
    this.activity.historyAdapter.setData(this.activity.mListHistory);
  }
}

/*
 * Handles a confirm-dialog click by calling deleteAll on searchDao, then reloading the history and
 * handing it to the history adapter.
 */
package com.ixlario.business.activity;

import android.content.DialogInterface;

class ClearHistoryListener
  implements DialogInterface.OnClickListener
{
  final SearchActivity activity;

  ClearHistoryListener(SearchActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.searchDao.startWritableDatabase(false);
    this.activity.searchDao.deleteAll();
    // Reading the list back from the store keeps mListHistory and the adapter in step with what
    // was actually deleted.
    this.activity.mListHistory = this.activity.loadHistory();
    this.activity.historyAdapter.setData(this.activity.mListHistory);
  }
}

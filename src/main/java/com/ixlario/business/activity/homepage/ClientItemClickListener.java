/*
 * Opens a conversation with the tapped client by passing that person's user id, photo and name to
 * ClientActivity.startSpeak.
 */
package com.ixlario.business.activity.homepage;

import android.view.View;
import android.widget.AdapterView;

class ClientItemClickListener implements AdapterView.OnItemClickListener {

	final ClientActivity activity;
	
	ClientItemClickListener(ClientActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of personList indexes, so position 1 reads entry 0.
		activity.startSpeak(activity.personList.get(position - 1).getUser_id()+"",activity.personList.get(position - 1).getPhoto(),
				activity.personList.get(position - 1).getRealname());
	}

}

/*
 * Dialog button listener for Tab3 that starts a direct phone call to a fixed number using
 * ACTION_CALL, whatever button was pressed.
 */
package com.ixlario.business.activity.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneListener implements DialogInterface.OnClickListener {
    private final Tab3 tab;

    DialPhoneListener(Tab3 tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL places the call without the dialer's confirmation and needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100"));
        tab.startActivity(intent);
    }
}

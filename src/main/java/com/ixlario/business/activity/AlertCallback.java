package com.ixlario.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.dialog.DialogHelper;

import java.io.File;

/**
 * The photo source chosen in the head-image dialog: 0 takes a photo into AppPaths.headPath
 * (request 2), 1 picks one from the album (request 1). The screen crops the result in
 * onActivityResult.
 */
public class AlertCallback implements DialogHelper.OnAlertSelectId {
	private final Activity activity;

	public AlertCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		// Values other than 0 and 1 start nothing.
		if (which == 0) {
			File file = new File(AppPaths.headPath);
			// The camera writes to this path, so its directory has to exist first.
			file.getParentFile().mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// The photo is written to the file, so on request 2 the screen reads
			// AppPaths.headPath.
			activity.startActivityForResult(intent, 2);
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 1);
		}
	}
}

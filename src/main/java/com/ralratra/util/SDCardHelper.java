package com.ralratra.util;

import android.os.Environment;

import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;

import java.io.File;

public class SDCardHelper {
	public static File getExtraFolder() {
		File folder;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) { // we can read the
														// External Storage...
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/" + GlobalValues.C_EXTRA_FOLDER_PATH;
			folder = new File(path);
			if (!folder.exists())
				folder.mkdir();
		} else {
			// there's no SD card, using the app files directory instead...
			folder = BCCApp.getContext().getFilesDir();
		}

		return folder;
	}
}

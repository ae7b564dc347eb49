/*
 * Installs a bundled APK by copying the named asset into the app's files directory as
 * SpeechService.apk, making it world-readable and handing it to the system package installer
 * through an ACTION_VIEW intent. copyStream does the byte copy and closes both streams.
 * installFromAssets returns true once the installer activity is started, not once installation
 * completes; a missing asset raises IOException and returns false, and a failed copy shows a toast
 * and returns false.
 */
package com.valneren.speech;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class to install apk
 * 
 *
 */
public final class ApkInstaller {
	/**
	 * Whatever apkName is, the copy is always written as SpeechService.apk, replacing any earlier
	 * copy.
	 */
	public static boolean installFromAssets(Context context, String apkName){
		boolean result = false;
		
			InputStream is;
			try {
				is = context.getAssets().open(apkName);
				if(is==null){
					Toast.makeText(context, "assets no apk", Toast.LENGTH_SHORT).show();
					result = false;
				}
				else {
					// the app's own folder: no other app can replace the copy before the installer reads it
					File rootdir = context.getFilesDir();
					String DIR = rootdir.getPath();
					File dir = new File(DIR);
					if (!dir.exists()) {
						dir.mkdir();
					}

					String apkPath = DIR + "/SpeechService.apk";
					boolean resultcopy = copyStream(is, new File(apkPath));
					if(resultcopy==false){
						Toast.makeText(context, "写入失败", Toast.LENGTH_SHORT).show();
						result = false;
					}
					else {
						new File(apkPath).setReadable(true, false);// the installer reads it
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Needed because the context passed in may not be an Activity, and
						// starting an activity from a non-activity context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(apkPath)),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
						
						result = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			} 
			
			return result;
	}
	
	/**
	 * Reads 1024-byte chunks until read returns -1 and writes only the c bytes actually read, so a
	 * short final chunk is not padded.
	 */
	private static boolean copyStream(InputStream is, File file) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int c = -1;
			while (-1 != (c = is.read(buf))) {
				fos.write(buf, 0, c);
			}
			fos.flush();
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		} finally {
			try {
				if (null != fos) fos.close();
				if (null != is) is.close();
			} catch (IOException exf) {
				exf.printStackTrace();
				// This return overrides result, so a failed close reports false even after a
				// complete copy.
				return false;
			}
		}
		return result;
	}
}

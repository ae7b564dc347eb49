package com.valneren.contacts;

import android.os.Environment;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Class responsible for loading the saved OAuth object
 * 
 *
 */
public final class OAuthStore {
	
	public static OAuthV2 loadOAuth() {		
		OAuthV2 oAuth = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath();	
			path += "/oauth.bat";
			File file = new File(path);
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			oAuth = (OAuthV2) ois.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (ois != null) ois.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return oAuth;
	}
	
}

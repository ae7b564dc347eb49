/*
 * Restores a previously serialized OAuthV2 sign-in object from oauth.bat at the root of external
 * storage. The object is read through an ObjectInputStream whose resolveClass rejects every class
 * outside the com.tencent.weibo prefix. Any failure, such as a missing file, a rejected class or a
 * different stored type, is printed and null is returned, so callers must handle null.
 */
package com.valneren.contacts;

import android.os.Environment;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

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
			ois = new ObjectInputStream(fis) {
				// the file is shared, so only the sign-in's own classes are read from it
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Any class in the stored object graph outside this prefix makes the whole
					// read fail and leaves the result null.
					if (!desc.getName().startsWith("com.tencent.weibo.")) {
						throw new InvalidClassException(desc.getName(), "not a sign-in class");
					}
					return super.resolveClass(desc);
				}
			};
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

/*
 * Fetches the signed-in user's mention timeline from Tencent Weibo and turns each entry into a map
 * with the keys nick, origtext, name, text and id. The stored origtext is rebuilt by splitting on
 * '@' and ':' and swapping each piece that is a key of the response's data.user object for its
 * value plus a full-width colon. Any failure in the request or the parsing is printed, and the
 * entries collected up to that point are returned, possibly none.
 */
package com.valneren.contacts;

import com.tencent.weibo.api.StatusesAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The class which handles the @-mention events from Tencent weibo
 * 
 *
 */
public final class MentionsFetcher {
	/**
	 * Returns a raw list whose elements are HashMaps of strings; name and text may be null.
	 */
	public static ArrayList fetchMentions(OAuthV2 oAuth) {
		ArrayList result = new ArrayList();
		try {
			StatusesAPI statusesAPI = new StatusesAPI("2.a");
			String respString = statusesAPI.mentionsTimeline(oAuth, "json", "0", "0", "20", "0", "0", "0");
			JSONObject json=(JSONObject)new JSONTokener(respString).nextValue();
			JSONObject data = json.getJSONObject("data");
		    JSONArray mytimeline = data.getJSONArray("info");
		    String name=null,text=null;
			for (int i = 0; i < mytimeline.length(); i++) 
			{
			    JSONObject info = mytimeline.getJSONObject(i);
			    // Reset on every entry so an item without a source object stores null instead of
			    // the previous entry's values.
			    name=null;text=null;
			    // Kept separate so a malformed source object only loses name and text for that
			    // entry rather than ending the whole fetch.
			    try {
				    if(info.optJSONObject("source")!=null){
					    name=info.getJSONObject("source").optString("nick");
					    text=info.getJSONObject("source").optString("text");
				    }			    	
			    } catch (Exception e) {
					e.printStackTrace();
			    }

			    String origtext=info.getString("origtext");
			    String nick=info.getString("nick");
			    String id=info.getString("id");
			    // Example: "@abc:hi" splits into "" and "abc:hi", then "abc" and "hi"; if
			    // data.user maps abc to Nick and has no key hi, namedText becomes "Nick：hi", and
			    // the '@' and ':' separators themselves are dropped.
			    String[] arr=origtext.split("@");
			    String[] one=null;
			    String namedText="";
			    // Replace user ids with their nicknames where known
			    for(int j=0;j<arr.length;j++){
			    	one=arr[j].split("\\:");
			    	for(int k=0;k<one.length;k++){
			    		String username=data.optJSONObject("user").optString(one[k]);
			    		namedText+=(username=="")?one[k]:(username+"：");
			    	}
			    }
			    System.out.println(namedText);
			    HashMap mentionInfo = new HashMap();
			    mentionInfo.put("nick",nick);
			    mentionInfo.put("origtext",namedText);
			    mentionInfo.put("name",name);
			    mentionInfo.put("text",text);
			    mentionInfo.put("id",id);					    					    

			    result.add(mentionInfo);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return result;
	}
}

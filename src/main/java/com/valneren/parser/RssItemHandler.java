package com.valneren.parser;

import android.text.TextUtils;
import android.util.Log;

import com.valneren.contacts.Record;
import com.valneren.contacts.RecordList;
import com.valneren.state.AppState;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * a RSS parser
 *
 */
public final class RssItemHandler extends DefaultHandler {
    // state of parser
    private int state = 0;
    /**
     * state 0 means the text of the closing tag is ignored. Only stateTitle and stateDescription
     * are ever entered.
     */
    private int stateTitle = 1;
    private int stateLink = 2;
    private int stateImage = 3;
    private int stateDescription = 4;

    // the buffer of current text
    private StringBuffer text = null;
    // current rss item
    private Record currentItem = null;
    // all rss items
    RecordList feed = null;
    /**
     * Counts the items started. Once it reaches AppState.screenHeight / 60, the next item leaves no
     * current record, so start tags no longer create records or change state and no more items are
     * added. For example, screenHeight 1200 allows 20 items.
     */
    private int itemCount = 0;

    @Override
    public final void characters(char[] chars, int start, int length) {
        // Text builds up from the last start tag onward, because SAX may deliver one text node in
        // several chunks.
        text.append(chars, start, length);
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
	    	try {
		        if ("item".equals(localName)) {
		            // end of item
		            feed.add(currentItem);
		        }
		        // The description is checked before the title. Each branch resets state to 0, so a
		        // later closing tag does not reuse it.
		        if (state == stateDescription) {
		        	// A description shorter than 10 characters returns here. The item's parts stay
		        	// unset and state is left unchanged.
		        	if(text.length() < 10) return;
		        	if(text.indexOf("img") >= 0){
		        		try {
		        			int start = 0;
		        			if(text.indexOf("src") >= 0)
		        				start = text.indexOf("src") + 5;
		        			int end = 0;
		        			if(text.indexOf(".jpg") >= 0)
		        				end = text.indexOf(".jpg") + 4;
		        			if(text.indexOf(".png") >= 0)
		        				end = text.indexOf(".png") + 4;
		        			
		        			text.substring(start, end);
		        		} catch (Exception e) {
		        			e.printStackTrace();
		        		}
		        	}
		            try {
		            	//remove html tags
		                while (text.indexOf("<") >= 0) {
		                    // Each pass deletes from the first '<' through the first '>'. The loop
		                    // stops when no '>' is left.
		                    if (text.indexOf(">") >= 0) {
		                    	text.delete(text.indexOf("<"), text.indexOf(">") + 1);
		                    } else {
		                        break;
		                    }
		                }
		                String sentence = text.toString();
		                if(!TextUtils.isEmpty(sentence)){
		                	sentence = sentence.replaceAll("    ", "");
		                	sentence = sentence.replaceAll("\n\n\n", "");
		                	sentence = sentence.replaceAll("&ldquo", "");
		                	sentence = sentence.replaceAll("&rdquo", "");
		                	sentence = sentence.replaceAll("&mdash", "");
			                sentence = sentence.replaceAll("&nbsp", "");
			                
			                // split the text into parts of 500 characters
			                String[] parts = new String[(sentence.length()/500) + 1];
			                Log.d("length", String.valueOf(sentence.length()));
			                // Each part holds 500 characters. A length of 1234 gives three slots:
			                // two full parts, then the last 234 characters. A length that is an
			                // exact multiple of 500 leaves the last slot null.
			                int i = 0;
			                for(; i < (sentence.length()/500); i ++)
			                	parts[i] = sentence.substring(i * 500, (i+1) * 500);
			                if(((sentence.length()%500) != 0))
			                	parts[i] = sentence.substring(i * 500, sentence.length());
			                currentItem.setParts(parts);
		                }else{
		                	// Empty text still gives the item one part, and that part is null.
		                	String[] parts = new String[1];
		                	currentItem.setParts(parts);
		                }
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		            state = 0;
		        }
		        if (state==stateTitle) {
		            currentItem.setLabel(text.toString().trim());
		            state = 0;
		        }
	    	} catch (Exception e) {
	            e.printStackTrace();
	        }

    }

    @Override
    public final void startDocument() {
        // The feed, item and buffer are new for each document, so a reused handler starts empty.
        feed = new RecordList();
        currentItem = new Record();
        text = new StringBuffer();
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) {
    	
        // Clearing on every start tag means endElement sees only the text after the innermost
        // opening tag.
        text.delete(0, text.length());
        if ("item".equals(localName) && itemCount >= (AppState.screenHeight / 60)) {
            // past the cap an item is not kept: RecordList.add ignores null
            currentItem = null;
        }
        if(currentItem != null){
	        if ("item".equals(localName)) {
	            // beginning of a new item
	        	itemCount++;
	            currentItem = new Record();
	        }
	        if ("title".equals(localName)) {
	            state = stateTitle;
	        } else if ("description".equals(localName)) {
	            state = stateDescription;
	        } else {
	            state = 0;
	        }
        }
    }

}

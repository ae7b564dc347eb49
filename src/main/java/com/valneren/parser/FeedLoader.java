package com.valneren.parser;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.valneren.contacts.RecordList;
import com.valneren.contacts.RecordRegistry;
import com.valneren.shake.MessageHandler;
import com.valneren.shake.MessageHub;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * reading feed from internet
 */
public final class FeedLoader {

	/**
	 * Downloads and parses the feed at url, then reports it through MessageHub.handler with
	 * MESSAGE_LOAD_FEED_COMPLETED. The network reads block, and Android rejects network access on
	 * the main thread.
	 */
	public static void load(String url) {
		 
		InputStream feedStream = null;
		RecordList rssRecordList = new RecordList();
		
		List<String> newsTitle = new ArrayList<String>();
		
		
		InputStreamReader isr = null;
		try{
			URL resource = new URL(url);//获取所访问资源的路径
			Log.d("url", url);
			feedStream = resource.openStream();//获得数据流
			SAXParserFactory spf = SAXParserFactory.newInstance();//生成SAXParserFactory对象
			spf.setNamespaceAware(true);// RssItemHandler matches local names
			SAXParser parser = spf.newSAXParser();//获得SAXParser
			XMLReader reader = parser.getXMLReader();//通过SAXParser获得XMLReader
			// do not resolve external entities of the downloaded document
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support these features
			}
			reader.setContentHandler(new RssItemHandler());//通过XMLReader设置解析实现对象
			
			CodepageDetectorProxy detector = 
					CodepageDetectorProxy.getInstance(); //申明一个探测器
			detector.add(new ParsingDetector(false)); //添加一个该检查器的实现
				detector.add(JChardetFacade.getInstance()); 
				detector.add(ASCIIDetector.getInstance());
				detector.add(UnicodeDetector.getInstance());
				// The encoding comes from the detectors added above. A null result fails at
				// charset.name() and ends in the catch below, with no message sent.
				Charset charset = detector.detectCodepage(resource); //取得文件的编码
				isr = new InputStreamReader(feedStream, charset.name()); //指定所读取文件的编码
			
			reader.parse(new InputSource(isr));//xml数据源输入流
			// The handler's feed field is read only after parse returns, and holds every item
			// added by then.
			rssRecordList = ((RssItemHandler) reader.getContentHandler()).feed;
			
			RecordRegistry rssFeed = new RecordRegistry();
			// records is static, so the list travels through this field and is not part of the
			// registry's serialized state in the bundle.
			RecordRegistry.records = rssRecordList;
			Message feedMessage = MessageHub.handler.obtainMessage();
			// feed loaded
			feedMessage.what = MessageHandler.MESSAGE_LOAD_FEED_COMPLETED;
			Bundle b = new Bundle();
			b.putSerializable("feed", rssFeed);	
			feedMessage.setData(b);
			MessageHub.handler.sendMessage(feedMessage);
		}
		catch(Exception e){
			// Any failure is only logged, and the handler receives no message.
			e.printStackTrace();
		}finally {
			try{
				if(feedStream != null){
					feedStream.close();
				}
			}catch(IOException exp){
				exp.printStackTrace();
			}
			try{
				if(isr != null){
					isr.close();
				}
			}catch(IOException exp){
				exp.printStackTrace();
			}
		}
	}

}

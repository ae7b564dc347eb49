/*
 * Wraps an ArrayList of Record and keeps a public count that goes up only when a non-null record
 * is added; get fails for any index at or beyond that size.
 */
package com.valneren.contacts;

import java.util.ArrayList;

/**
 * List of records with a running count
 * 
 *
 */
public final class RecordList {
	public int count = 0;
	private ArrayList<Record> records = null;

	public RecordList() {
		records = new ArrayList<Record>();
	}


	public final Record get(int idx) {
		return records.get(idx);		
	}
	
	public final void add(Record rec) {
		if (rec != null) {
			count++;
			records.add(rec);
		}
	}

}

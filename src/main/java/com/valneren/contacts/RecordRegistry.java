/*
 * Holds one static, process-wide RecordList that stays null until some code assigns it.
 */
package com.valneren.contacts;

import java.io.Serializable;

public final class RecordRegistry implements Serializable {
	public static RecordList records = null;
}

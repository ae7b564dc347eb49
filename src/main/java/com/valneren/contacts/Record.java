/*
 * Serializable holder that pairs a label with an array of string parts; setParts stores the given
 * array itself, so later changes made by the caller show through getParts.
 */
package com.valneren.contacts;

import java.io.Serializable;

/**
 * Bean class to store and represent a unit of information
 * 
 *
 */
public final class Record implements Serializable {
	private String label;
	private String[] parts;
			
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final void setParts(String[] parts) {
		this.parts = parts;
	}
	
	public final String[] getParts() {
		return parts;
	}
	
	public final String getLabel() {
		return label;
	}
}

/*
 * Pairs one status text with its position in the full entry list; search fills in both fields.
 */
package com.evvadex.apps.hindi.status.quotes.collection;

public class StatusItem {
	private int index = 0;
	private String text = null;
	
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
	/**
	 * Returns the text, which is what ArrayAdapter displays by default.
	 */
	public String toString(){
		return text;
	}

}

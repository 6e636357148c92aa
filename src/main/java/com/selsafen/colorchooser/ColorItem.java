/*
 * Row model for the colour list. Its fields are public and mutable, and the three-argument
 * constructor makes an ordinary, non-header row.
 */
package com.selsafen.colorchooser;

/**
 * One row of the colour list: a title string resource, its colour, whether it is a header row
 * and the row's type.
 */
public final class ColorItem {
	public int title;
	public int color;
	public boolean header;
	public int type;

	public ColorItem(int title, int color, boolean header, int type) {
		this.title = title;
		this.color = color;
		this.header = header;
		this.type = type;
	}

	public ColorItem(int title, int color, int type) {
		this(title, color, false, type);
	}
}

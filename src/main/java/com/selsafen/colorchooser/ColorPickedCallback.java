/*
 * Receives the chosen colour as an int from the picker's item click.
 */
package com.selsafen.colorchooser;

/**
 * Told the colour picked in a ColorPickerDialog.
 */
public interface ColorPickedCallback {
	void onColorPicked(int color);
}

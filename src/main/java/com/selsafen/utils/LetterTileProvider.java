/*
 * Holds reusable drawing state for letter tiles: a white, centred, anti-aliased light sans-serif
 * paint, a canvas, a one-character buffer, the tile font size, a fallback app icon and a colour
 * palette read from resources.
 */
package com.selsafen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.dialer.callcom.app.R;

public final class LetterTileProvider {
	final TextPaint textPaint = new TextPaint();
	final Rect textBounds = new Rect();
	final Canvas canvas = new Canvas();
	final char[] letterBuffer = new char[1];
	final Bitmap defaultIcon;
	private final TypedArray colors;
	final int fontSize;

	public LetterTileProvider(Context context) {
		Resources res = context.getResources();
		final Typeface typeface = Typeface.create("sans-serif-light",
				Typeface.NORMAL);
		textPaint.setTypeface(typeface);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		colors = res.obtainTypedArray(R.array.letter_tile_colors);
		fontSize = res.getDimensionPixelSize(R.dimen.tile_letter_font_size);
		defaultIcon = BitmapFactory.decodeResource(res,
				android.R.drawable.sym_def_app_icon);
	}

	/**
	 * Picks one of the first eight palette entries from the key's hash, taking the absolute hash
	 * code modulo 8, so a hash of 13 gives index 5; black is used when that entry holds no colour.
	 */
	final int getLetterColor(final String hashkey) {
		final int hashcode = Math.abs(hashkey.hashCode());
		final int index = hashcode % 8;
		// The array is kept for the provider's lifetime, so every tile drawn with it can look up
		// its colour.
		return colors.getColor(index, Color.BLACK);
	}
}

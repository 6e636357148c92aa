/*
 * Fills a list with ColorItem entries drawn in one of two row layouts: plain rows with a title and
 * a color square, and header rows with a title only. getItemViewType and getViewTypeCount let the
 * list recycle views separately for each layout. getView caches each inflated row's child views in
 * a holder stored as the view's tag, so reused rows skip the findViewById lookups.
 */
package com.selsafen.colorchooser;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dialer.callcom.app.R;

// ArrayAdapter for menu rows with a color square, and for header rows.
public final class MenuAdapter extends ArrayAdapter {

    public MenuAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layouts; every item must be a
        // ColorItem, since each override casts getItem without checking.
        super(context, 0);
    }

    /**
     * Header rows return false, so the list does not treat them as selectable or clickable.
     */
    @Override public final boolean isEnabled(int position) {
        final ColorItem item = (ColorItem)getItem(position);
        return !item.header;
    }

    @Override public final int getItemViewType(int position) {
        final ColorItem item = (ColorItem)getItem(position);
        // The value must stay within 0 to getViewTypeCount() minus 1: headers give 1 and all other
        // items give 0.
        return item.header ? 1 : 0;
    }

    @Override public final int getViewTypeCount() {
        return 2;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        final ColorItem item = (ColorItem)getItem(position);

        switch(getItemViewType(position)) {
            case 0:
                MenuRowHolder menuRowHolder = null;
                if (convertView != null) {
                    // A recycled view whose tag is not a MenuRowHolder is dropped and a fresh row
                    // is inflated, so a view from the header layout is never filled as a plain
                    // row.
                    final Object holder = convertView.getTag();
                    if (holder instanceof MenuRowHolder)
                        menuRowHolder = (MenuRowHolder)holder;
                }
                if (convertView == null  || menuRowHolder == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.ns_menu_row, null);
                    TextView titleView = (TextView)convertView.findViewById(R.id.menurow_title);
                    CalendarColorSquare colorSquare = (CalendarColorSquare)convertView.findViewById(R.id.menurow_square);
                    menuRowHolder = new MenuRowHolder(titleView, colorSquare);
                    convertView.setTag(menuRowHolder);
                }
                if (null != item && null != menuRowHolder) {
                    if (null != menuRowHolder.titleView)
                        menuRowHolder.titleView.setText(item.title);
                    if (null != menuRowHolder.colorSquare) {
                        // A color of 0, which is fully transparent black, is treated as unset and
                        // drawn white instead.
                        if (0 != item.color) {
                            menuRowHolder.colorSquare.setBackgroundColor(item.color);
                        } else {
                            menuRowHolder.colorSquare.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                }
                break;
            case 1:
                HeaderRowHolder headerRowHolder = null;
                if (convertView != null) {
                    final Object holder = convertView.getTag();
                    if (holder instanceof HeaderRowHolder)
                        headerRowHolder = (HeaderRowHolder)holder;
                }
                // The same tag check applies to headers, so a recycled plain row is never reused
                // as a header.
                if (convertView == null || headerRowHolder == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.ns_menu_row_header, null);
                    TextView titleView = (TextView)convertView.findViewById(R.id.menurow_title);
                    headerRowHolder = new HeaderRowHolder(titleView);
                    convertView.setTag(headerRowHolder);
                }
                if (null != item && null != headerRowHolder && null != headerRowHolder.titleView)
                    headerRowHolder.titleView.setText(item.title);
                break;
        }
        return convertView;
    }
}

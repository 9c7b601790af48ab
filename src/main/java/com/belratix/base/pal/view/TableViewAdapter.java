/*
 * Flattens sectioned data into the single position list BaseAdapter expects. Each section that has
 * rows, or that opts to show its header when empty, takes one header position followed by its
 * rows. Subclasses supply section and row counts plus header and row views, and position lookups
 * walk the sections in order to map back to a section and row.
 */
package com.belratix.base.pal.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class TableViewAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        
    	int count = 0;
        int sections = getSections();
        
        for (int section = 0; section < sections; section++) {
         
            int rows = getRows(section);
            
            // For row counts 2, 0, 3 with empty headers hidden, the count is 3 plus 4, giving 7.
            if (rows > 0 || showHeaderForEmptySection(section)) {
                count += rows + 1;
            }
        }
        return count;
    }

    protected boolean showHeaderForEmptySection(int section) {
        return (false);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        int section = getSectionForPosition(position);
        int row = getPositionInSection(position);
        // Headers get type 2 times section and rows get 2 times section plus 1, so section 1 uses
        // types 2 and 3.
        int itemViewType = (row >= 0) ? (section * 2 + 1) : (section * 2);
        
        return (itemViewType);
    }

    protected int getSectionForPosition(int position) {
        int sections = getSections();

        for (int section = 0; section < sections; section++) {
            int rows = getRows(section);
            
            if (rows != 0 || showHeaderForEmptySection(section)) {
                // With counts 2, 0, 3, position 4 passes section 0 with 1 left and skips empty
                // section 1, so it lands in section 2.
                if (position < rows + 1) {
                    return (section);
                }
                position -= rows + 1;
            }
        }
        // A position past the last entry maps to section 0.
        return (0);
    }

    protected int getPositionInSection(int position) {

        for (int section = 0; section < getSections(); section++) {
         
        	int rows = getRows(section);
            
            if (rows != 0 || showHeaderForEmptySection(section)) {
                if (position < rows + 1) {
                    // The header takes the first slot, so it yields -1; with counts 2, 0, 3,
                    // position 3 gives -1 (the section 2 header) and position 4 gives row 0.
                    return (position - 1);
                }
                position -= rows + 1;
            }
        }
        return (0);
    }

    protected abstract int getSections();

    protected abstract int getRows(int section);

    protected abstract View getHeader(int section, View convertView,
            ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
    	int section = getSectionForPosition(position);
        int row = getPositionInSection(position);
        
        return (row >= 0) ? getView(section, row, convertView, parent) :
                getHeader(section, convertView, parent);
    }

    protected abstract View getView(int section, int position,
            View convertView, ViewGroup parent);

    @Override
    public int getViewTypeCount() {
        // At least 100 types are reported; more than 50 sections give 2 per section.
        return (Math.max(getSections() * 2, 100));
    }

    public void reloadData(){
    	
    	notifyDataSetChanged();
    }
}

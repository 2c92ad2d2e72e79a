package com.ixlario.business.view.pinnedhead;

import android.widget.SectionIndexer;

/**
 * Section index over a list grouped in section order, built from each section's row count.
 */
public class PinnedHeadAdapter implements SectionIndexer {

    private final String[] sections;
    /**
     * First row of each section; an empty section shares its start with the next one.
     */
    private final int[] positions;
    private final int count;

    /**
     * sections and counts pair up by index. Example: counts {2, 0, 3} give positions {0, 2, 2} and
     * count 5.
     */
    public PinnedHeadAdapter(String[] sections, int[] counts) {
        this.sections = sections;
        positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = position;
            position += counts[i];
        }
        count = position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * -1 for a section outside the index.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positions.length) {
            return -1;
        }
        return positions[section];
    }

    /**
     * -1 for a row outside the list. Of sections sharing a start, only the last has rows, so the
     * search runs from the end.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= count) {
            return -1;
        }
        // Stops above index 0, since rows before positions[1] belong to section 0. In the example,
        // row 2 gives section 2 and row 1 gives section 0.
        for (int i = positions.length - 1; i > 0; i--) {
            if (positions[i] <= position) {
                return i;
            }
        }
        return 0;
    }
}

/*
 * Builds a section table over a list. Each run of consecutive items with the same letter from
 * getFirstName becomes one section, which records its letter and the position of its first item.
 * The constructor runs sort and then buildIndex. The lookups convert between letters, section
 * numbers and list positions, returning -1 or "" when nothing matches.
 */
package com.belrebex.core.widget.letter;

import java.util.ArrayList;
import java.util.List;

public abstract class LetterIndex<T> {

    protected List<T> mContactList;
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionPositions = new ArrayList<>();

    public LetterIndex(List<T> list) {
        this.mContactList = list;
        sort();
        buildIndex();
    }

    protected abstract String getFirstName(int position);

    public void sort() {
    }

    protected void buildIndex() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; mContactList != null && i < mContactList.size(); i++) {
            String letter = getFirstName(i);
            // Only the last section is compared, so letters merge only when they are adjacent. An
            // unsorted list A, B, A yields three sections, and getSectionForItem finds the first
            // A.
            if (!sections.isEmpty() && sections.get(sections.size() - 1).equals(letter)) {
                continue;
            }
            sections.add(letter);
            sectionPositions.add(i);
        }
    }

    public int getSectionForItem(String letter) {
        return sections.indexOf(letter);
    }

    public int getPositionForSection(int section) {
        return section >= 0 && section < sectionPositions.size() ? sectionPositions.get(section) : -1;
    }

    /**
     * Returns a section number only when the position is exactly the first item of a section; any
     * other position gives -1.
     */
    public int getAlphaSession(int position) {
        return sectionPositions.indexOf(position);
    }

    public String getSessionAlpha(int section) {
        return section >= 0 && section < sections.size() ? sections.get(section) : "";
    }
}

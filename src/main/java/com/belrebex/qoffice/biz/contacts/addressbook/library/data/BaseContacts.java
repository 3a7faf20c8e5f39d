/*
 * Holds the sort key, section and search-match state that every contact entry in the address-book
 * lists carries.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.data;

public class BaseContacts {

    public enum SearchType {
        NULL, Name, Number
    }

    /**
     * Defaults to "#", the same prefix ContactsLoader gives to keys without a leading letter.
     */
    private String itemSortKey = "#";
    private String sectionIndex;
    /**
     * Set by ContactsSectionIndexer when the item opens a new section.
     */
    private boolean isFirstItem;
    private StringBuffer matchKeywords = new StringBuffer();
    private SearchType searchType = SearchType.NULL;

    public String getItemSortKey() {
        return itemSortKey;
    }

    public void setItemSortKey(String itemSortKey) {
        this.itemSortKey = itemSortKey;
    }

    public String getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(String sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public boolean getIsFirstItem() {
        return isFirstItem;
    }

    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    /**
     * Returned as the live buffer and there is no setter, so callers change the keywords by
     * appending to it in place.
     */
    public StringBuffer getMatchKeywords() {
        return matchKeywords;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }
}

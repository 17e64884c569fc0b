package TalleVex;

/**
 * ItemList represents a list of ListEntry elements that are read by position.
 */
class ItemList extends IndexedList {

  /**
   * Retrieve the element stored at a given position in the list.
   *
   * @param index The position in the list.
   * @return The ListEntry stored at that position in the list.
   */
  public ListEntry getItem(int index) {
    // A ClassCastException is thrown if the item at index is not a ListEntry.
    return (ListEntry)this.items.get( index );
  }
}

package TalleVex;

/**
 * ByteArrayList represents a list of byte[] whose elements are read by position.
 */
class ByteArrayList extends IndexedList {

  /**
   * Retrieve the element stored at a given position in the list.
   *
   * @param index The position in the list.
   * @return The byte[] stored at that position in the list.
   */
  public byte[] getBytes(int index) {
    // A ClassCastException is thrown if the item at index is not a byte[].
    return (byte[])this.items.get( index );
  }
}

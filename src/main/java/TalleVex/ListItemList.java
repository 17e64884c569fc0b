/*
 * An item list whose itemAt casts the stored entry to ListItem.
 */
package TalleVex;

class ListItemList extends ItemListBase
{

    public ListItem itemAt(int index)
    {
        return (ListItem)items.get(index);
    }

}

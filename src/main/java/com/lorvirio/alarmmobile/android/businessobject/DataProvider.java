package com.lorvirio.alarmmobile.android.businessobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a reorderable list of items of type V, in their current order. Row ids are the
 * items' positions in the list the provider was made with, so they stay unique and follow the
 * rows when they move.
 *
 * @param <V> the item type
 */
public class DataProvider<V> extends AbstractDataProvider
{
    /**
     * A row: the item and whether it was given as selected.
     */
    public static class ItemData<V> extends AbstractDataProvider.Data
    {
        private final long mId;

        private final V mItem;

        private final boolean mSelected;

        ItemData(long id, V item, boolean selected)
        {
            mId = id;
            mItem = item;
            mSelected = selected;
        }

        @Override
        public long getId()
        {
            return mId;
        }

        public V getItem()
        {
            return mItem;
        }

        public boolean isSelected()
        {
            return mSelected;
        }
    }

    private final List<ItemData<V>> mData = new ArrayList<>();

    /**
     * @param items the items in their first order; null means none
     * @param selectedItems the positions in items of the selected items; null means none
     */
    public DataProvider(List<V> items, List<Integer> selectedItems)
    {
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                mData.add(new ItemData<>(i, items.get(i), selectedItems != null && selectedItems.contains(i)));
            }
        }
    }

    /**
     * @return the items in their current order
     */
    public ArrayList<V> getDataItems()
    {
        ArrayList<V> items = new ArrayList<>(mData.size());
        for (ItemData<V> data : mData)
        {
            items.add(data.getItem());
        }
        return items;
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    @Override
    public ItemData<V> getItem(int index)
    {
        return mData.get(index);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition)
    {
        if (fromPosition == toPosition)
        {
            return;
        }
        mData.add(toPosition, mData.remove(fromPosition));
    }
}

package com.lorvirio.alarmmobile.android.businessobject;

/**
 * The rows of a reorderable list: each row has a stable id, and rows can be moved.
 */
public abstract class AbstractDataProvider
{
    /**
     * One row.
     */
    public abstract static class Data
    {
        /**
         * @return an id unique in the list that stays with the row when it moves
         */
        public abstract long getId();
    }

    public abstract int getCount();

    public abstract Data getItem(int index);

    /**
     * Moves the row at fromPosition to toPosition; the rows in between shift by one.
     */
    public abstract void moveItem(int fromPosition, int toPosition);
}

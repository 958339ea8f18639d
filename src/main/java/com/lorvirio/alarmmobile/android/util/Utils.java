package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;

public class Utils
{

    /**
     * Utility for abstracting commonly used series of steps for passed boolean arrays
     * @return true if all values are false or the array is empty
     */
    public static boolean areAllFalse (final boolean[] booleanArray)
    {
        // A null array throws. An empty array returns true.
        for (final boolean b : booleanArray)
        {
            if (b)
            {
                    return false;
            }
        }
        return true;
    }

    /**
     * Takes a boolean array and generates a list with the indices that exist true in the array
     */
    public static Integer[] booleanListToIntegerList (final boolean[] booleanArray)
    {
        // Null in gives null out, while an all-false array gives an empty array. For example,
        // {false, true, true} gives [1, 2].
        if (booleanArray == null)
        {
            return null;
        }
        else
        {
            final ArrayList<Integer> selectedIndices = new ArrayList<Integer>();

            for (int i = 0; i < booleanArray.length; i++)
            {
                if (booleanArray[i])
                {
                    selectedIndices.add(i);
                }
            }

            return selectedIndices.toArray(new Integer[selectedIndices.size()]);
        }
    }

    /**
     * Takes a collection of Integers and returns it as an int[].
     *
     * @param integers
     *            the collection of Integers.
     *
     * @return an int[] containing all the elements of the collection.
     */
    public static int[] collectionToIntArray(final Collection<Integer> integers)
    {
        // Handle the null case.
        if (integers == null)
        {
            // A null collection yields an empty array rather than null.
            return new int[0];
        }

        // Create a new array to hold all the values of the collection.
        final int[] ret = new int[integers.size()];
        // Elements are unboxed in the loop, so a null element throws.
        int i = 0;

        // Add the integers to the return array.
        for (final int ci : integers)
        {
            ret[i] = ci;
            i++;
        }

        // Return the completed array.
        return ret;
    }

    /**
     * Converts a list of Integers to a list of Doubles.
     *
     * @param integers
     *            the ArrayList<Integer> to convert to ArrayList<Double>.
     *
     * @return an ArrayList<Double> containing all the values in the passed in ArrayList<Integer>.
     */
    public static ArrayList<Double> integerArrayListToDoubleArrayList(
            final ArrayList<Integer> integers)
    {
        // Create the list to return.
        final ArrayList<Double> list = new ArrayList<Double>();

        // Add all the numbers to the list.
        for (final Integer i : integers)
        {
            // Both a null list and a null element throw here.
            list.add(i.doubleValue());
        }

        return list;
    }

    /**
     * Reads the resource ids of a typed array resource into an int[].
     */
    public static int[] typedArrayToResourceIdArray(final int typedArray, final Resources res)
    {
        // The ids are copied out before recycle(), because the TypedArray must not be read
        // afterwards. Entries that are not resources give 0.
        final TypedArray array = res.obtainTypedArray(typedArray);
        final int len = array.length();
        final int[] resIds = new int[len];
        for (int i = 0; i < len; i++)
        {
            resIds[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return resIds;
    }

    /**
     * Checks the values of an int array to see if a key matches any of them.
     */
    public static boolean integerExistsInIntArray(final int key, final int[] integerArray)
    {
        // A null array throws. An empty array returns false.
        for (int i = 0; i < integerArray.length; i++)
        {
            if (key == integerArray[i])
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Good old inclusive isBetween
     */
    public static boolean isBetween(final int number, final int lowBound, final int highBound)
    {
        // Both ends are included, so isBetween(5, 5, 10) and isBetween(10, 5, 10) are true.
        return number >= lowBound && number <= highBound;
    }

    /**
     * Converts String of [int],[str]; list separated by semicolon into LinkedHashMap<Integer,String>
     */
    public static LinkedHashMap<Integer, String> getHashMapFromString(final String hashMapString)
    {
        final LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<Integer, String>();

        // "1,a;2,b" gives {1: "a", 2: "b"} in input order. Groups without a comma are skipped, and
        // text after a second comma is dropped. A non-numeric key throws NumberFormatException. A
        // repeated key keeps the later value at its first position.
        if (!StringUtils.isNullOrEmpty(hashMapString))
        {
            final String[] integerGroupings = hashMapString.split(";");
            if (integerGroupings.length > 0)
            {
                for (final String itemGrouping : integerGroupings)
                {
                    final String[] itemKVP = itemGrouping.split(",");
                    if (itemKVP.length > 1)
                    {
                        hashMap.put(Integer.parseInt(itemKVP[0]), itemKVP[1]);
                    }
                }
            }
        }

        return hashMap;
    }

    /**
     * Converts String of [int];[int];... into ArrayList<Integer>
     */
    public static ArrayList<Integer> integerListFromString(final String integerString)
    {
        ArrayList<String> integerStringList;
        if (!StringUtils.isNullOrEmpty(integerString))
        {
            // "1;2;3" gives [1, 2, 3]. Trailing empty parts are dropped by split, but "1;;2" or a
            // part with spaces throws NumberFormatException.
            integerStringList = new ArrayList<>(Arrays.asList(integerString.split(";")));
        }
        else
        {
            integerStringList = new ArrayList<>();
        }
        final ArrayList<Integer> integerList = new ArrayList<>();
        for (final String integerGroup : integerStringList)
        {
            integerList.add(Integer.parseInt(integerGroup));
        }

        return integerList;
    }

    /**
     * Converts int[] to ArrayList<Integer>
     */
    public static ArrayList<Integer> intArrayToIntegerArrayList(final int[] targetIntArray)
    {
        // A null array throws here.
        if (targetIntArray.length == 0)
        {
            return new ArrayList<>();
        }
        else
        {
            ArrayList<Integer> integerArrayList = new ArrayList<>();
            for (int i = 0; i < targetIntArray.length; i++)
            {
                integerArrayList.add(i, targetIntArray[i]);
            }
            return integerArrayList;
        }
    }
}

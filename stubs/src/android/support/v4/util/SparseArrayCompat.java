// Stand-in for the Android support library (android.support.v4.util.SparseArrayCompat), not served
// by any registry: an int-keyed map, here backed by the framework SparseArray (the served
// material-calendarview uses it as its day cache).
package android.support.v4.util;

import android.util.SparseArray;

public class SparseArrayCompat<E> {

    private final SparseArray<E> mArray = new SparseArray<>();

    public SparseArrayCompat() {
    }

    public E get(int key) {
        return mArray.get(key);
    }

    public void put(int key, E value) {
        mArray.put(key, value);
    }
}

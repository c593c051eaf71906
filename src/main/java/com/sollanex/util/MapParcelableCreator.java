/*
 * Rebuilds MapParcelable objects for MapParcelable.CREATOR. createFromParcel reads a HashMap with
 * HashMap's class loader and wraps it, and newArray allocates a typed MapParcelable array of the
 * requested size.
 */
package com.sollanex.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class MapParcelableCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMapArray(size);
    }

    public MapParcelable fromParcel(Parcel source) {
        HashMap data = source.readHashMap(HashMap.class.getClassLoader());
        return new MapParcelable(data);
    }

    public MapParcelable[] newMapArray(int size) {
        return new MapParcelable[size];
    }
}

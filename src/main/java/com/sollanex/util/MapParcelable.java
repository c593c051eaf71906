/*
 * HashMap that can travel in a Parcel. CREATOR rebuilds an instance through MapParcelableCreator,
 * which reads a HashMap and copies it in.
 */
package com.sollanex.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class MapParcelable extends HashMap implements Parcelable {

    public static final Creator<MapParcelable> CREATOR = new MapParcelableCreator();

    public MapParcelable() {
        super();
    }

    public MapParcelable(Map map) {
        super(map);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no file descriptors in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}

/*
 * Stores objects by int key; setValue overwrites an existing key, and getValue returns null when
 * the key is absent.
 */
package com.ralderia.app.common;

import android.util.SparseArray;

public class AppParams {
    SparseArray<Object> mParams = new SparseArray<Object>();

    public void setValue(int key, Object obj){
        mParams.put(key, obj);
    }

    public Object getValue(int key){
        return mParams.get(key);
    }

    public void clear(){
        mParams.clear();
    }

}

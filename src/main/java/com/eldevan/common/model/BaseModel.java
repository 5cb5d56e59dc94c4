/*
 * Common type for models that can be parcelled and sorted against each other.
 */
package com.eldevan.common.model;

import android.os.Parcelable;

public interface BaseModel extends Parcelable, Comparable<BaseModel> {

}

/*
 * Rebuilds a ChannelModel from twelve strings read in sequence; a field added to or moved in the
 * writer must be added or moved here at the same position, or every later value lands in the wrong
 * setter.
 */
package com.eldevan.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ChannelModel back in the order ChannelModel.writeToParcel writes it.
 */
public class ChannelModelCreator implements Parcelable.Creator<ChannelModel> {

	@Override
	public ChannelModel createFromParcel(Parcel source) {
		ChannelModel model = new ChannelModel();
		model.setChannelId(source.readString());
		model.setName(source.readString());
		model.setIconUrl(source.readString());
		model.setDescription(source.readString());
		model.setCover(source.readString());
		model.setLink(source.readString());
		model.setType(source.readString());
		model.setParentId(source.readString());
		model.setStatus(source.readString());
		model.setSortOrder(source.readString());
		model.setTag(source.readString());
		model.setRemark(source.readString());
		return model;
	}

	@Override
	public ChannelModel[] newArray(int size) {
		// Used when a Parcelable array is read back.
		return new ChannelModel[size];
	}
}

/*
 * Holds one channel as twelve string fields set one by one, and writes them all to an Android
 * Parcel in declaration order. It orders channels by their numeric sort order so lists can be
 * sorted for display.
 */
package com.eldevan.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelModel implements BaseModel {
	private String channelId;
	private String name;
	private String iconUrl;
	private String description;
	private String cover;
	private String link;
	private String type;
	private String parentId;
	private String status;
	private String sortOrder;
	private String tag;
	private String remark;

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * The id is the first value written to the parcel.
	 */
	public final void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Android finds this field by name, and the creator must read the twelve strings in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<ChannelModel> CREATOR = new ChannelModelCreator();

	// Ascending by numeric sort order.
	@Override
	public int compareTo(BaseModel another) {
		// Throws ClassCastException for any other BaseModel type.
		ChannelModel temp = (ChannelModel) another;
		// sortOrder is parsed on every comparison, so null or non-numeric text throws
		// NumberFormatException. For example, this "3" and other "5" give -2, placing this first.
		return Integer.parseInt(this.sortOrder)
				- Integer.parseInt(temp.sortOrder);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channelId);
		dest.writeString(name);
		dest.writeString(iconUrl);
		dest.writeString(description);
		dest.writeString(cover);
		dest.writeString(link);
		dest.writeString(type);
		dest.writeString(parentId);
		dest.writeString(status);
		dest.writeString(sortOrder);
		dest.writeString(tag);
		dest.writeString(remark);
	}
}

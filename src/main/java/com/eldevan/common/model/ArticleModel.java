/*
 * Holds one article as a set of optional string fields, each filled by its own setter, and lets it
 * cross process or component boundaries through an Android Parcel. writeToParcel flattens all
 * twenty-two fields in a fixed order, and CREATOR supplies the reverse step. Through BaseModel it
 * is also Comparable, so lists of articles can be sorted by creation time.
 */
package com.eldevan.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleModel implements BaseModel {
	private String articleId;
	private String title;
	private String author;
	private String date;
	private String category;
	private String summary;
	private String source;
	private String createTime;
	private String updateTime;
	private String sortKey;

	private String subtitle;
	private String link;
	private String tags;
	private String coverUrl;
	private String imageUrl;
	private String thumbnail;
	private String publishTime;
	private String column;
	private String tagline;
	private String url;
	private String extra;
	private String remark;

	/**
	 * Android looks up this static field by name to rebuild instances, and the creator must read
	 * the strings back in exactly the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<ArticleModel> CREATOR = new ArticleModelCreator();

	// Newest creation time first.
	@Override
	public int compareTo(BaseModel another) {
		// The cast throws ClassCastException if another is a different BaseModel such as a
		// ChannelModel, and a null createTime on either side throws NullPointerException.
		ArticleModel tempModel = (ArticleModel) another;
		// The operands are swapped to reverse the natural order. The comparison is lexicographic,
		// so times sort correctly only when they share one fixed-width format. For example, other
		// "1000" against this "0900" gives a positive result, so this sorts after it.
		return tempModel.createTime.compareTo(this.createTime);
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from the declaration order: imageUrl follows category, and url
		// follows sortKey. Reordering, adding or removing a line breaks reading unless the creator
		// changes in step. writeString accepts null, so unset fields are written as null.
		dest.writeString(this.articleId);
		dest.writeString(this.title);
		dest.writeString(this.author);
		dest.writeString(this.date);
		dest.writeString(this.category);
		dest.writeString(this.imageUrl);
		dest.writeString(this.summary);
		dest.writeString(this.source);
		dest.writeString(this.sortKey);
		dest.writeString(this.url);
		dest.writeString(this.createTime);
		dest.writeString(this.updateTime);

		dest.writeString(this.subtitle);
		dest.writeString(this.tags);
		dest.writeString(this.link);
		dest.writeString(this.coverUrl);
		dest.writeString(this.thumbnail);
		dest.writeString(this.publishTime);
		dest.writeString(this.column);
		dest.writeString(this.tagline);
		dest.writeString(this.extra);
		dest.writeString(this.remark);
	}

	public final void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public final void setColumn(String column) {
		this.column = column;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public final void setTags(String tags) {
		this.tags = tags;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}

/*
 * Rebuilds an ArticleModel from twenty-two strings read strictly in sequence, so the reads here
 * and the writes on the writing side must list the same fields in the same order.
 */
package com.eldevan.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an ArticleModel back in the order ArticleModel.writeToParcel writes it.
 */
public class ArticleModelCreator implements Parcelable.Creator<ArticleModel> {

	@Override
	public ArticleModel createFromParcel(Parcel source) {
		ArticleModel model = new ArticleModel();
		model.setArticleId(source.readString());
		model.setTitle(source.readString());
		model.setAuthor(source.readString());
		model.setDate(source.readString());
		model.setCategory(source.readString());
		model.setImageUrl(source.readString());
		model.setSummary(source.readString());
		model.setSource(source.readString());
		model.setSortKey(source.readString());
		model.setUrl(source.readString());
		model.setCreateTime(source.readString());
		model.setUpdateTime(source.readString());

		// Every field is a string, so a misordered or missing read throws nothing; instead it
		// shifts each later value into the wrong setter.
		model.setSubtitle(source.readString());
		model.setTags(source.readString());
		model.setLink(source.readString());
		model.setCoverUrl(source.readString());
		model.setThumbnail(source.readString());
		model.setPublishTime(source.readString());
		model.setColumn(source.readString());
		model.setTagline(source.readString());
		model.setExtra(source.readString());
		model.setRemark(source.readString());
		return model;
	}

	@Override
	public ArticleModel[] newArray(int size) {
		// Used when a Parcelable array is read back.
		return new ArticleModel[size];
	}
}

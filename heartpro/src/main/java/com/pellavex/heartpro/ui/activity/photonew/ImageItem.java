/*
 * Describes one picture by id, thumbnail and full path, selection state and modification time, and
 * orders pictures newest first by that time.
 */
package com.pellavex.heartpro.ui.activity.photonew;

import java.io.Serializable;

/**
 * 图片实事实体类，图片的基本属性
 */
public class ImageItem implements Serializable, Comparable<ImageItem> {
	/** 当前图片的ID */
	public String imageId;
	/** 当前图片缩略图的路径 */
	public String thumbnailPath;
	/** 当前图片的绝对路径 */
	public String imagePath;
	/** 当前图片是否被选中 */
	public boolean isSelected = false;
	/** 当前图片被选中的序号 */
	public int selectIndex;
	/** 修改时间 */
	public long date_modified;

	@Override
	public String toString() {
		return imagePath;
	}

	public long getDate_modified() {
		return date_modified;
	}

	public void setDate_modified(long date_modified) {
		this.date_modified = date_modified;
	}

	/**
	 * Subtracts this time from the other's: for another=100 and this=200 the result is -100, so
	 * this later picture sorts first.
	 */
	@Override
	public int compareTo(ImageItem another) {
		return (int) (another.getDate_modified() - this.getDate_modified());
	}
}

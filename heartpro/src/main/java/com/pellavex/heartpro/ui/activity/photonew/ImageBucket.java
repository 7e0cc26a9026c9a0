/*
 * Holds one album: its pictures, their count, name and first picture's path.
 */
package com.pellavex.heartpro.ui.activity.photonew;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	/*** 图片集合 */
	public List<ImageItem> imageList;
	/** 第一张图片的路径 */
	public String firstImagePath;
}

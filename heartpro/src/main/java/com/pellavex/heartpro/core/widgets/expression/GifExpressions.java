/*
 * Lists the GIF names and paging constants, and maps a GIF name to a numbered file under the
 * assets gif folder.
 */
package com.pellavex.heartpro.core.widgets.expression;

public class GifExpressions {

	public static final int PAGE_COUNT = 2;
	public static final int MAX_COUNT_PER_PAGE = 8;

	public static final String[] images = new String[] { "xiangyaohongbao", "fahongbaode", "wohainengchi", "hengtongshiyun", "houkaixin",
			"housailei", "wokexiangnimenle", "xiexielaoban", "xinchunkuaile", "zan", "zhunixinnianfadacai", };

	public static String getImagePath(String gifName) {
		int index = 0;
		for (int i = 0; i < images.length; i++) {
			if (images[i].equals(gifName)) {
				index = i + 1;
				break;
			}
		}
		return "assets://gif/" + index + ".gif";
	}
}

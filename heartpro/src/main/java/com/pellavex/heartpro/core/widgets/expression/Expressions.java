package com.pellavex.heartpro.core.widgets.expression;

import com.jalnovel.pellavex.R;

/**
 * 表情：6 页，每页 6 个表情，最后一格是删除键。名字写作 [/名字]，图片是 drawable 里的 expression_NN
 */
public class Expressions {

    public static Integer[] expressionImgs = new Integer[]{R.drawable.expression_01, R.drawable.expression_02, R.drawable.expression_03, R.drawable.expression_04, R.drawable.expression_05, R.drawable.expression_06, R.drawable.expression_delete};
    public static String[] expressionImgNames = new String[]{"[/微笑]", "[/撇嘴]", "[/花痴]", "[/发呆]", "[/得意]", "[/流泪]", "[/删除]"};

    public static Integer[] expressionImgs1 = new Integer[]{R.drawable.expression_07, R.drawable.expression_08, R.drawable.expression_09, R.drawable.expression_10, R.drawable.expression_11, R.drawable.expression_12, R.drawable.expression_delete};
    public static String[] expressionImgNames1 = new String[]{"[/害羞]", "[/闭嘴]", "[/睡觉]", "[/大哭]", "[/尴尬]", "[/发怒]", "[/删除]"};

    public static Integer[] expressionImgs2 = new Integer[]{R.drawable.expression_13, R.drawable.expression_14, R.drawable.expression_15, R.drawable.expression_16, R.drawable.expression_17, R.drawable.expression_18, R.drawable.expression_delete};
    public static String[] expressionImgNames2 = new String[]{"[/调皮]", "[/呲牙]", "[/惊讶]", "[/难过]", "[/耍酷]", "[/冷汗]", "[/删除]"};

    public static Integer[] expressionImgs3 = new Integer[]{R.drawable.expression_19, R.drawable.expression_20, R.drawable.expression_21, R.drawable.expression_22, R.drawable.expression_23, R.drawable.expression_24, R.drawable.expression_delete};
    public static String[] expressionImgNames3 = new String[]{"[/抓狂]", "[/呕吐]", "[/偷笑]", "[/可爱]", "[/白眼]", "[/傲慢]", "[/删除]"};

    public static Integer[] expressionImgs4 = new Integer[]{R.drawable.expression_25, R.drawable.expression_26, R.drawable.expression_27, R.drawable.expression_28, R.drawable.expression_29, R.drawable.expression_30, R.drawable.expression_delete};
    public static String[] expressionImgNames4 = new String[]{"[/饥饿]", "[/犯困]", "[/惊恐]", "[/流汗]", "[/憨笑]", "[/大兵]", "[/删除]"};

    public static Integer[] expressionImgs5 = new Integer[]{R.drawable.expression_31, R.drawable.expression_32, R.drawable.expression_33, R.drawable.expression_34, R.drawable.expression_35, R.drawable.expression_36, R.drawable.expression_delete};
    public static String[] expressionImgNames5 = new String[]{"[/奋斗]", "[/咒骂]", "[/疑问]", "[/嘘嘘]", "[/头晕]", "[/折磨]", "[/删除]"};

    /**
     * 表情名字对应的图片，找不到返回 0
     */
    public static int getImgRes(String name) {
        Integer[][] imgs = {expressionImgs, expressionImgs1, expressionImgs2, expressionImgs3, expressionImgs4, expressionImgs5};
        String[][] names = {expressionImgNames, expressionImgNames1, expressionImgNames2, expressionImgNames3, expressionImgNames4, expressionImgNames5};
        for (int p = 0; p < names.length; p++) {
            for (int i = 0; i < names[p].length - 1; i++) {
                if (names[p][i].equals(name)) {
                    return imgs[p][i];
                }
            }
        }
        return 0;
    }
}

package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Column detail response. companyOfNo is the owner, specialColumnOfNo is the column, and
 * specialColumnResource lists its items.
 */
public class SpecialColumnDetails implements Serializable {
    public Company companyOfNo;
    public List<SpecialColumnResource> specialColumnResource;
    public SpecialColumn specialColumnOfNo;
    public boolean paid;
    public String resourceType;


    public static class Company implements Serializable {
        public String name;
        public String preImage;
    }

    public static class SpecialColumnResource implements Serializable {
        public int comment;
        public int share;
        public int like;
        public String url;
        public String resourceType;//视频：video 图文：imageText/picture 音频：audio
        public String customTag;//自定义标签
        public long publishTime;
        public int id;
        public String information;
        public String name;
        public String status;
        public boolean shiting;//是否可以试听（true 试听 false 不可试听）
        public boolean isPersonal;//是个人专栏（后台判断）true方案或课程 false专栏
        public long createTime;
        public String subType;// normalPicture 图片  videoPicture 视频
        /**
         * For example, 185 means 3:05 of audio.
         */
        public int time;//音频时长，单位为秒
        public String videoNo;//与音频视频有关
        public int fee;//价格
        public String browse;//浏览量
        public String type;//列表类型 normal普通
        public long updateTime;
        public SpecialColumn specialColumn;
        public String audioNo;// 音频独有
        public String companyNo;
        public String preImage;//图片

        @Override
        public boolean equals(Object object) {
            // Resources are equal when their url strings match, so list lookups find resources by
            // url. A resource without a url is only equal to itself.
            if (url != null && object instanceof SpecialColumnResource) {
                return url.equals(((SpecialColumnResource) object).url);
            } else {
                return super.equals(object);
            }
        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : super.hashCode();
        }
    }

    /**
     * The same shape nests inside each resource and inside SpecialColumnRecommend.
     */
    public static class SpecialColumn implements Serializable{
        public String specialColumnNo;//专栏编号
        /**
         * isFree is a string, not a boolean, so its text value must be compared.
         */
        public String isFree;//是否免费is_free
        public int fee;//专栏价格
        public String information;//心跳配置id
        public String name;//专栏名
        public long createTime;
        public String status;
        public String subType;
        public String type;
        public String introduction;//专栏简介
        public int browse;//	浏览数
        public String companyNo;
        public String preImage;//图片

    }

    public static class ImageText implements Serializable {
        public String url;
    }

}

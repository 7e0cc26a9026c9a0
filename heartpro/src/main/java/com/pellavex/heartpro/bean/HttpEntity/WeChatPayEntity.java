/*
 * Wraps payment signing parameters inside a nested data object, whose string fields are bound by
 * JSON names through Gson.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import com.google.gson.annotations.SerializedName;

public class WeChatPayEntity {


    public DataEntity data;

    public class DataEntity {

        public String appid;
        public String noncestr;
        /**
         * package is a Java keyword, so SerializedName maps the JSON key "package" onto the field
         * pkg.
         */
        @SerializedName("package")
        public String pkg;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String sign;
    }

}

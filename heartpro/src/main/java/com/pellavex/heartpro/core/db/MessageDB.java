package com.pellavex.heartpro.core.db;

/**
 * 消息数据库的表
 */
public class MessageDB {

    /**
     * 聊天消息表
     */
    public static class MessageInfoTab {
        public static String getCreateTabSql() {
            return "create table if not exists message_table_list (_id integer primary key autoincrement, id text, conversation text, "
                    + "messageCode text, messageContent text, sender text, echo text, comand text, message_status integer, identity text, "
                    + "readTime text, createTime text, identitys text, durable text, owner text, chat_type text, display_name text, "
                    + "head_image text, extend1 text, extend2 text, voice_played text)";
        }
    }

    /**
     * 视频电话记录表
     */
    public static class videoTelephoneInfoTab {
        public static String getCreateTabSql() {
            return "create table if not exists video_telephone_table_list (_id integer primary key autoincrement, conversation text, "
                    + "owner text, contact_id text, contactName text, imIdentity text, phoneNumber text, message_status text, echo text, "
                    + "create_time text)";
        }
    }
}

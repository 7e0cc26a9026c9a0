/*
 * Keeps chat messages and video-call records in a local SQLite database, which holds two tables
 * created from SQL supplied by MessageDB. Every operation opens the writable database, runs a
 * parameterized query, insert, update or delete on message_table_list or
 * video_telephone_table_list, and maps cursor rows into BaseMessage or PhoneContactEntity objects,
 * closing the cursor in a finally block. Most methods catch exceptions, print them and return a
 * default value (false, null or an empty list). Message rows are checked, read and deleted by id,
 * while status updates match the echo column. Video-call rows are keyed by owner, the current user
 * id from IMConfig, together with phoneNumber. getMessages asks the server for a page when no
 * local rows exist for it, and saves the fetched messages through MessageDBManager.
 */
package com.pellavex.heartpro.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.event.LoadMsgEvent;
import com.pellavex.heartpro.core.event.LoadVideoPhoneMsgEvent;
import com.pellavex.heartpro.core.util.HttpUtil;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves both tables, and SQLiteOpenHelper creates the file lazily on the first
 * getWritableDatabase call. Each method below takes that call itself, so callers need no separate
 * open step.
 */
public class MessageDBHelper extends SQLiteOpenHelper{

    /**
     * File name inside the app's database directory. Renaming it makes the app start with a fresh,
     * empty database.
     */
    private static final String DB_NAME = "Message.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade runs no
     * statements, so existing tables would keep their old columns.
     */
    private static final int VERSION = 1;

    public MessageDBHelper(Context context) {
        // Passing a handler replaces the platform default handler, which deletes a corrupt
        // database file. This body does nothing on corruption.
        super(context,DB_NAME, null, VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so both tables are built
        // here in one pass. A table added later would not reach existing installs through this
        // method.
        String MessageInfoTab = MessageDB.MessageInfoTab.getCreateTabSql();
        String videoTelephoneInfoTab = MessageDB.videoTelephoneInfoTab.getCreateTabSql();

        db.execSQL(MessageInfoTab);
        db.execSQL(videoTelephoneInfoTab);

    }

    /**
     * Runs when VERSION is higher than the stored version. It executes nothing, so the schema
     * stays as created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 添加消息
     *
     * @param message
     * @return
     */
    public boolean insertMessage(String conversation, int chatType, BaseMessage message) {
        // Returns true only when a row was actually inserted. It returns false for a null message,
        // an empty conversation argument, an id already stored, a failed insert, or any exception.
        boolean temp = false;
        try {
            if (message != null) {
                // The conversation argument is only a guard here. The stored conversation column
                // comes from message.getConversation().
                if (TextUtils.isEmpty(conversation)) {
                    return false;
                }
                // The empty-id test must come first. isTableExistCurrentMsg reports true for an
                // empty id, so without this short circuit, messages that have no id could never be
                // inserted. With a non-empty id, the insert happens only when no row carries that
                // id yet.
                if (StringUtils.isEmpty(message.getId())||(!isTableExistCurrentMsg(message))) {
                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues messageValue = new ContentValues();
                    messageValue.put("id", message.getId());
                    messageValue.put("conversation", message.getConversation());
                    messageValue.put("messageCode", message.getMessageCode());
                    messageValue.put("messageContent", message.getMessageContent());
                    messageValue.put("sender", message.getSender());
                    messageValue.put("echo", message.getEcho());
                    messageValue.put("comand", message.getComand());
                    messageValue.put("message_status", message.getMessageStatus());
                    messageValue.put("identity", message.getIdentity());
                    messageValue.put("readTime", message.getReadTime());
                    messageValue.put("createTime", message.getCreateTime());
                    messageValue.put("identitys", message.getIdentitys());
                    messageValue.put("durable", message.getDurable());
                    messageValue.put("owner", message.getOwner());
                    messageValue.put("chat_type", message.getChat_type());
                    messageValue.put("display_name", message.getDisplay_name());
                    messageValue.put("head_image", message.getHead_image());
                    messageValue.put("extend1", message.getExtend1());
                    messageValue.put("extend2", message.getExtend2());
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails,
                    // so a negative value maps to false.
                    long reuser = db.insert("message_table_list", null, messageValue);
                    if (reuser < 0) {
                        temp = false;
                    } else {
                        temp = true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 判断消息数据库中是否存在此条消息
     *
     * @param message
     * @return
     */
    public boolean isTableExistCurrentMsg(BaseMessage message) {
        // Answers whether a row with the message's id exists. A null or empty id counts as
        // existing (true). Otherwise the answer comes from count(*). If the query throws, the
        // initial false is returned.
        boolean temp=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        String id = message.getId();
        String channelID = message.getIdentity();


        if (StringUtils.isEmpty(channelID)){
            String sender = message.getSender();
        }

        Boolean isMessageExist = false;
        // Example: id "" gives true without touching the database. Id "m1" with one stored row
        // gives count 1, which gives true.
        if (id == null || "".equals(id)) {
            temp= true;
        } else {
            try {
                    String sql = "select count(*) from message_table_list where " +
                            "id =? ";
                    localCursor = db.rawQuery(sql, new String[]{id});
                // A count(*) query always yields exactly one row, so moveToNext succeeds whenever
                // the query itself ran.
                if (localCursor != null && localCursor.moveToNext()) {
                    int count = localCursor.getInt(0);
                    if (count > 0) {
                        isMessageExist = true;
                    } else {
                        isMessageExist = false;
                    }
                    temp= isMessageExist;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (localCursor != null && (!localCursor.isClosed())) {
                    localCursor.close();
                }
            }
        }
        return temp;
    }

    /**
     * 判断消息数据库中是否存在welcome消息
     *
     * @param conversationID
     * @return
     */
    public boolean isTableExistWelcome(String conversationID) {
        // Unlike the id check above, a null or empty conversation id yields false here. A missing
        // key therefore means no welcome message exists.
        boolean temp=false;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        String id = conversationID;
        Boolean isMessageExist = false;
        if (id == null || "".equals(id)) {
            temp= false;
        } else {
            try {
                String sql = "select count(*) from message_table_list where " +
                        "conversation =? and messageCode =?";
                // The second bind value is the literal messageCode "welcome". Only rows of that
                // code in the given conversation are counted.
                localCursor = db.rawQuery(sql, new String[]{id,"welcome"});
                if (localCursor != null && localCursor.moveToNext()) {
                    int count = localCursor.getInt(0);
                    if (count > 0) {
                        isMessageExist = true;
                    } else {
                        isMessageExist = false;
                    }
                    temp= isMessageExist;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (localCursor != null && (!localCursor.isClosed())) {
                    localCursor.close();
                }
            }
        }
        return temp;
    }

    /**
     * 判断消息数据库中是否存在此条消息
     *
     * @param echo
     * @return
     */
    public boolean isTableExistCurrentMsgByEcho(String echo) {
        // Starts at true, and an empty echo keeps it true. For a real echo, the result is taken
        // from the query below.
        boolean temp=true;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        String id = echo;
        Boolean isMessageExist = false;
        if (id == null || "".equals(id)) {
            temp= true;
        } else {
            try {
                String sql = "select count(*) from message_table_list where " +
                        "echo =? ";
                localCursor = db.rawQuery(sql, new String[]{id});
                if (localCursor != null && localCursor.moveToNext()) {
                    int count = localCursor.getInt(0);
                    if (count > 0) {
                        isMessageExist = true;
                    } else {
                        isMessageExist = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (localCursor != null && (!localCursor.isClosed())) {
                    localCursor.close();
                }
            }
            // This assignment sits after the finally block, so it also runs when the query threw.
            // In that case isMessageExist is still false, and the method returns false.
            temp= isMessageExist;
        }
        return temp;
    }

    /**
     * 获取 消息数据库中 护理报告的相关消息
     *
     * @return
     */
    public ArrayList<BaseMessage> getReportMessages(String conversationID) {
        // Returns report messages of one conversation, matched by the two codes bound below. Only
        // id, echo, content, createTime and messageCode are filled, and there is no ORDER BY, so
        // rows arrive in whatever order SQLite returns them.
        ArrayList<BaseMessage> temp = new ArrayList<BaseMessage>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        try {
            String sql = "select id,echo,messageContent,createTime,messageCode  " +
                    "from message_table_list where  (messageCode=? or messageCode=? )  and " +
                    "conversation=?";
            // The bind order must follow the placeholders: the two message codes first, then the
            // conversation id.
            localCursor = db.rawQuery(sql, new String[]{"mindrayReport","monitorReport",conversationID});
            while (localCursor != null && localCursor.moveToNext()) {
                BaseMessage message = new BaseMessage();
                message.setId(localCursor.getString(localCursor.getColumnIndex("id")));
                message.setMessageContent(localCursor.getString(localCursor.getColumnIndex("messageContent")));
                message.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                message.setCreateTime(localCursor.getString(localCursor.getColumnIndex("createTime")));
                message.setMessageCode(localCursor.getString(localCursor.getColumnIndex("messageCode")));
                temp.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return temp;
    }

    /**
     * 获取消息
     *
     * @param id
     * @return
     */
    public BaseMessage getMessage(String id) {
        // Returns null when no row matches or the query throws. Because it loops over the cursor,
        // the last row wins if several rows share the same id.
        BaseMessage temp = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        try {
            String sql = "select * from message_table_list where id =? ";
            localCursor = db.rawQuery(sql, new String[]{id});
            while (localCursor != null && localCursor.moveToNext()) {
                temp = new BaseMessage();
                temp.setId(localCursor.getString(localCursor.getColumnIndex("id")));
                temp.setMessageStatus(localCursor.getInt(localCursor.getColumnIndex("message_status")));
                temp.setComand(localCursor.getString(localCursor.getColumnIndex("comand")));
                temp.setConversation(localCursor.getString(localCursor.getColumnIndex("conversation")));
                temp.setCreateTime(localCursor.getString(localCursor.getColumnIndex("createTime")));
                temp.setDurable(localCursor.getString(localCursor.getColumnIndex("durable")));
                temp.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                temp.setIdentity(localCursor.getString(localCursor.getColumnIndex("identity")));
                temp.setIdentitys(localCursor.getString(localCursor.getColumnIndex("identitys")));
                temp.setMessageCode(localCursor.getString(localCursor.getColumnIndex("messageCode")));
                temp.setMessageContent(localCursor.getString(localCursor.getColumnIndex("messageContent")));
                temp.setSender(localCursor.getString(localCursor.getColumnIndex("sender")));
                temp.setOwner(localCursor.getString(localCursor.getColumnIndex("owner")));
                temp.setChat_type(localCursor.getString(localCursor.getColumnIndex("chat_type")));
                temp.setDisplay_name(localCursor.getString(localCursor.getColumnIndex("display_name")));
                temp.setHead_image(localCursor.getString(localCursor.getColumnIndex("head_image")));
                temp.setExtend1(localCursor.getString(localCursor.getColumnIndex("extend1")));
                temp.setExtend2(localCursor.getString(localCursor.getColumnIndex("extend2")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return temp;
    }

    /**
     * 加载消息
     *
     * @param conversation
     * @param count
     * @param start
     * @return
     */
    public LoadMsgEvent getMessages(String conversation, int count, int start) {
        // Loads one page of a conversation. The SQL takes count rows, newest first, skipping start
        // rows. Each row is prepended, so the list ends up oldest first. Example: rows with
        // createTime 1..10, count 3, start 0: the query yields 10, 9, 8, and prepending gives [8,
        // 9, 10].
        LoadMsgEvent messageSum = new LoadMsgEvent();
        messageSum.setConversation(conversation);
        messageSum.setCount(count);
        messageSum.setStart(start);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        List<BaseMessage> messageList = new ArrayList<BaseMessage>();
        // The event holds a reference to messageList, so rows added below are already visible
        // through the event without setting it again.
        messageSum.setMessages(messageList);
        try {
            // count and start are ints, so only digits (and a minus sign) enter the SQL text.
            // SQLite treats a negative LIMIT as no limit.
            String sql = "select * from message_table_list where conversation =?  order by " +
                    "createTime desc LIMIT " + count + " offset " + start + "";
            localCursor = db.rawQuery(sql, new String[]{conversation});
            while (localCursor != null && localCursor.moveToNext()) {
                BaseMessage object = new BaseMessage();
                object.setId(localCursor.getString(localCursor.getColumnIndex("id")));
                object.setMessageStatus(localCursor.getInt(localCursor.getColumnIndex("message_status")));
                object.setComand(localCursor.getString(localCursor.getColumnIndex("comand")));
                object.setConversation(localCursor.getString(localCursor.getColumnIndex("conversation")));
                object.setCreateTime(localCursor.getString(localCursor.getColumnIndex("createTime")));
                object.setDurable(localCursor.getString(localCursor.getColumnIndex("durable")));
                object.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                object.setIdentity(localCursor.getString(localCursor.getColumnIndex("identity")));
                object.setIdentitys(localCursor.getString(localCursor.getColumnIndex("identitys")));
                object.setMessageCode(localCursor.getString(localCursor.getColumnIndex("messageCode")));
                object.setMessageContent(localCursor.getString(localCursor.getColumnIndex("messageContent")));
                object.setSender(localCursor.getString(localCursor.getColumnIndex("sender")));
                object.setOwner(localCursor.getString(localCursor.getColumnIndex("owner")));
                object.setChat_type(localCursor.getString(localCursor.getColumnIndex("chat_type")));
                object.setDisplay_name(localCursor.getString(localCursor.getColumnIndex("display_name")));
                object.setHead_image(localCursor.getString(localCursor.getColumnIndex("head_image")));
                object.setExtend1(localCursor.getString(localCursor.getColumnIndex("extend1")));
                object.setExtend2(localCursor.getString(localCursor.getColumnIndex("extend2")));
                // Prepending reverses the descending cursor order, so the page shown to callers
                // reads oldest to newest.
                messageList.add(0, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }

        // Nothing stored locally: fetch the page from the server and cache it
        if(messageList.size()==0) {
            try {
                // The server request mirrors the local page: identity is the current user, index
                // is start, and size is count.
                Map<String,String> params = new HashMap<>();
                params.put("identity", IMConfig.getUserId());
                params.put("index", start + "");
                params.put("size", count + "");
                params.put("conversation", conversation);

                String url = "http://203.0.113.1:8080/springMvc/msg/queryMessages";
                // A null or empty response skips caching, and the event keeps its empty list.
                String result = HttpUtil.doPost(url,params);
                if(result!=null&&!result.equals("")) {

                    // The response must be a JSON object whose data field holds an array of
                    // BaseMessage. Any parse failure lands in the catch below, leaving the list
                    // empty.
                    String dataStr = JSON.parseObject(result).getString("data");

                     List<BaseMessage> baseMessageList = JSON.parseArray(dataStr,BaseMessage.class);
                    if(baseMessageList!=null&&baseMessageList.size()>0){
                        // Reversing matches the local path: if the server lists newest first, as
                        // the local query does, the saved and returned page ends up oldest first.
                        Collections.reverse(baseMessageList);
                        for (BaseMessage baseMessage:baseMessageList) {
                            // Fetched messages are marked as successfully delivered before they
                            // are saved, so they load with that status later.
                            baseMessage.setMessageStatus(IMConfig.STATUS_SUCCESS);
                           // Only messages that saveNormalMessage reports as stored are returned.
                           // The page can therefore be shorter than what the server sent.
                           boolean success =  MessageDBManager.saveNormalMessage(baseMessage);
                           if(success){
                               messageList.add(baseMessage);
                           }
                        }
                        // This sets the same list reference already attached at the start of the
                        // method.
                        messageSum.setMessages(messageList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageSum;
    }
    /**
     * 消息状态修改
     *
     * @return
     */
    public boolean updateMessage(String msgECHO, ContentValues messageValue) {
        // Matches rows by echo, not by id, and every row with that echo receives the values.
        // Returns true when at least one row changed, and false when none matched or an exception
        // occurred.
        boolean temp = true;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int reChangeRows = db.update("message_table_list", messageValue, "echo=?",
                    new String[]{msgECHO});
            if (reChangeRows < 1) {
                temp = false;
            }
        } catch (Exception e) {
            temp = false;
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 删除消息
     *
     * @return
     */
    public boolean deleteMessage(String message_id) {
        // Deletes by id. Returns false when no row had that id or the delete threw.
        boolean temp = true;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int reDeleteRows = db.delete("message_table_list", "id=?", new String[]{message_id});
            if (reDeleteRows < 1) {
                temp = false;
            }
        } catch (Exception e) {
            temp = false;
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 获取视频、图片、文件消息记录
     *
     * @param conversationID
     * @return
     */
    public ArrayList<BaseMessage> getChatFileMessages(String conversationID) {
        // Returns media-style messages of one conversation in ascending createTime order. The six
        // codes bound below include monitorReport, so report messages also appear here.
        ArrayList<BaseMessage> temp = new ArrayList<BaseMessage>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        try {
            String sql = "select id,echo,messageContent,messageCode,conversation,createTime  from message_table_list where  (messageCode=?  or " +
                    "messageCode=?  or messageCode=?   or messageCode=?   or messageCode=?   or messageCode=? )  and " +
                    "conversation=? order by createTime asc";
            // Positional binding: the six message codes fill the six messageCode placeholders, and
            // the conversation id must stay last.
            localCursor = db.rawQuery(sql, new String[]{"send_image", "image", "video","send_video","monitorReport","file", conversationID});
            while (localCursor != null && localCursor.moveToNext()) {
                BaseMessage message = new BaseMessage();
                message.setId(localCursor.getString(localCursor.getColumnIndex("id")));
                message.setMessageContent(localCursor.getString(localCursor.getColumnIndex("messageContent")));
                message.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                message.setMessageCode(localCursor.getString(localCursor.getColumnIndex("messageCode")));
                message.setConversation(localCursor.getString(localCursor.getColumnIndex("conversation")));
                message.setCreateTime(localCursor.getString(localCursor.getColumnIndex("createTime")));
                temp.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return temp;
    }


    /**
     * 获取图片消息记录
     *
     * @param conversationID
     * @return
     */
    public ArrayList<BaseMessage> getImageMessages(String conversationID) {
        // Image messages only (two codes), oldest first. Only id, content and echo are filled on
        // each result.
        ArrayList<BaseMessage> temp = new ArrayList<BaseMessage>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        try {
            String sql = "select id,echo,messageContent  from message_table_list where  (messageCode=? or messageCode=? )   and " +
                    "conversation=? order by createTime asc";
            localCursor = db.rawQuery(sql, new String[]{"send_image", "image", conversationID});
            while (localCursor != null && localCursor.moveToNext()) {
                BaseMessage message = new BaseMessage();
                message.setId(localCursor.getString(localCursor.getColumnIndex("id")));
                message.setMessageContent(localCursor.getString(localCursor.getColumnIndex("messageContent")));
                message.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                temp.add(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return temp;
    }

    /**
     * 语音读取状态修改
     *
     * @return
     */
    public boolean updateVoiceStatus(ContentValues messageValue, String conversationID, String msgId) {
        // The row is matched by id alone. With no try/catch here, a database exception reaches the
        // caller instead of turning into false.
        boolean temp = false;
        SQLiteDatabase db = this.getWritableDatabase();
        int reChangeRows = db.update("message_table_list", messageValue, "id=?",
                    new String[]{msgId});
        // Returns true only when at least one row was updated. An unknown id gives false.
        if (reChangeRows >= 1) {
            temp = true;
        }
        return temp;
    }

    /**
     * 消息内容修改
     *
     * @return
     */
    public boolean updateMessageContent(ContentValues messageValue, String conversationID, String msgId) {
        // Same id-based update as above, but exceptions are caught, so any failure returns false.
        boolean temp = true;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int reChangeRows = db.update("message_table_list", messageValue, "id=?",
                    new String[]{msgId});
            if (reChangeRows < 1) {
                temp = false;
            }
        } catch (Exception e) {
            temp = false;
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 发送失败消息状态修改
     *
     * @return
     */
    public boolean updateMessageSendFailed(ContentValues messageValue, List<String> msgIdList) {
        // Each list entry is matched against the echo column, and rows changed across all entries
        // are summed. Example: three echoes, two of which match one row each, give 2, which means
        // true. An empty list gives 0, which means false. A null list throws inside the try and
        // also returns false.
        boolean temp = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int n = msgIdList.size();
            int reChangeRows = 0;
            // Each update runs and commits on its own, with no enclosing transaction. An exception
            // partway leaves the earlier entries updated.
            for (int i = 0; i < n; i++) {
                reChangeRows = reChangeRows + db.update("message_table_list", messageValue, "echo =? ",
                        new String[]{msgIdList.get(i)});
            }
            if (reChangeRows > 0) {
                temp = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }




    /**
     * 添加消息
     *
     * @param message
     * @return
     */
    public boolean insertVideoPhoneMessage(PhoneContactEntity message) {
        // Acts as an upsert keyed by current owner and phone number. An existing record only gets
        // a new create_time, status and echo. Otherwise a full row is inserted. A null message
        // throws inside the try and returns false.
        boolean temp = false;
        try {
            List<PhoneContactEntity> contactEntityList = getVideoPhoneMessagesSimple(message.getPhoneNumber());
            // Any existing match, even several rows, sends control to the update branch. The
            // update then rewrites every row with that owner and number.
            if (contactEntityList.size()>0) {
                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues messageValue = new ContentValues();
                    // create_time is stored as the text form of the current epoch milliseconds.
                    // The loaders read it back with getLong, so it must stay a numeric string.
                    messageValue.put("create_time", String.valueOf(System.currentTimeMillis()));
                    messageValue.put("message_status", message.getPhoneStatus());
                    messageValue.put("echo", message.getEcho());
                    int reChangeRows = db.update("video_telephone_table_list", messageValue, "owner =? " +
                            " and phoneNumber =? ",new String[]{IMConfig.getUserId(), message.getPhoneNumber()});
                    if (reChangeRows < 1) {
                        temp = false;
                    } else {
                        temp = true;
                    }
            } else {
                    SQLiteDatabase db = this.getWritableDatabase();
                    ContentValues messageValue = new ContentValues();
                    messageValue.put("conversation", message.getConversation());
                    // The owner stored on insert is the current user, not a field of the entity.
                    // This keeps later lookups by owner consistent.
                    messageValue.put("owner", IMConfig.getUserId());
                    messageValue.put("contact_id", message.getContactid());
                    messageValue.put("contactName", message.getContactName());
                    messageValue.put("imIdentity", message.getImIdentity());
                    messageValue.put("phoneNumber", message.getPhoneNumber());
                    messageValue.put("message_status", message.getPhoneStatus());
                    messageValue.put("echo", message.getEcho());
                    messageValue.put("create_time", String.valueOf(System.currentTimeMillis()));
                    long reuser = db.insert("video_telephone_table_list", null, messageValue);
                    if (reuser < 0) {
                        temp = false;
                    } else {
                        temp = true;
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    /**
     * 加载视频电话消息
     *
     * @param phoneNumber
     * @return
     */
    public List<PhoneContactEntity> getVideoPhoneMessagesSimple(String phoneNumber) {
        // Lists the current user's records for one phone number. insertVideoPhoneMessage uses the
        // size of this list to choose between update and insert.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        List<PhoneContactEntity> messageList = new ArrayList<PhoneContactEntity>();
        try {
            String sql = "select * from video_telephone_table_list where owner =?  and "
                    + "phoneNumber =? ";
            localCursor = db.rawQuery(sql, new String[]{IMConfig.getUserId(), phoneNumber});
            while (localCursor != null && localCursor.moveToNext()) {
                PhoneContactEntity object = new PhoneContactEntity();
                object.setPhoneNumber(localCursor.getString(localCursor.getColumnIndex("phoneNumber")));
                object.setContactName(localCursor.getString(localCursor.getColumnIndex("contactName")));
                object.setImIdentity(localCursor.getString(localCursor.getColumnIndex("imIdentity")));
                object.setCreateTime(localCursor.getLong(localCursor.getColumnIndex("create_time")));
                object.setPhoneStatus(localCursor.getString(localCursor.getColumnIndex("message_status")));
                object.setConversation(localCursor.getString(localCursor.getColumnIndex("conversation")));
                object.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                object.setId(localCursor.getString(localCursor.getColumnIndex("_id")));
                // Prepending reverses cursor order. With no ORDER BY, the final order depends on
                // how SQLite returns the rows.
                messageList.add(0, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return messageList;
    }


    /**
     * 加载视频电话消息
     *
     * @param count
     * @param start
     * @return
     */
    public LoadVideoPhoneMsgEvent getVideoPhoneMessages(int count, int start) {
        // count and start are copied into the event, but the query has no LIMIT or OFFSET. Every
        // matching row is returned in one list.
        LoadVideoPhoneMsgEvent messageSum = new LoadVideoPhoneMsgEvent();
        messageSum.setCount(count);
        messageSum.setStart(start);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = null;
        List<PhoneContactEntity> messageList = new ArrayList<PhoneContactEntity>();
        messageSum.setMessages(messageList);
        try {
            String sql = "select * from video_telephone_table_list where owner =? and "
                    + "imIdentity !=?";

            localCursor = db.rawQuery(sql, new String[]{IMConfig.getUserId(), IMConfig.getUserId()});
            while (localCursor != null && localCursor.moveToNext()) {
                PhoneContactEntity object = new PhoneContactEntity();
                object.setPhoneNumber(localCursor.getString(localCursor.getColumnIndex("phoneNumber")));
                object.setContactName(localCursor.getString(localCursor.getColumnIndex("contactName")));
                object.setImIdentity(localCursor.getString(localCursor.getColumnIndex("imIdentity")));
                object.setCreateTime(localCursor.getLong(localCursor.getColumnIndex("create_time")));
                object.setPhoneStatus(localCursor.getString(localCursor.getColumnIndex("message_status")));
                object.setConversation(localCursor.getString(localCursor.getColumnIndex("conversation")));
                object.setEcho(localCursor.getString(localCursor.getColumnIndex("echo")));
                object.setId(localCursor.getString(localCursor.getColumnIndex("_id")));
                // Each row is prepended, so the list is in reverse of the cursor's order.
                messageList.add(0, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localCursor != null && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return messageSum;
    }

    /**
     * 视频电话消息状态修改
     *
     * @return
     */
    public boolean updateVideoPhoneMessage(String msgECHO, ContentValues contentValues) {
        // Updates every video-call row with the given echo, regardless of owner. Returns false
        // when no row matched or an exception was thrown.
        boolean temp = true;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int reChangeRows = db.update("video_telephone_table_list", contentValues, "echo =? ", new String[]{msgECHO});
            if (reChangeRows < 1) {
                temp = false;
            }
        } catch (Exception e) {
            temp = false;
            e.printStackTrace();
        }
        return temp;
    }


}

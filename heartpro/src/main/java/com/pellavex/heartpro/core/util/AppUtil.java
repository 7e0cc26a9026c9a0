/*
 * Static Android helpers built around the application context, the running-task list, the contacts
 * provider and the IM identity. Contact lookups build on getAllPhoneContacts, which reruns a full
 * contacts query on each call. The conversation id combines the current IMConfig user id with the
 * other party's, so both sides derive the same value.
 */
package com.pellavex.heartpro.core.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.widget.Toast;

import com.support.util.common.MD5Uitls;
import com.support.util.common.PinyinUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtil {
    /**
     * Captured once from App.context when the class initializes, and showToast always uses it.
     */
    private static Context context = App.context;

    // 联系人的内容提供者
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME,
            Phone.NUMBER, Phone.CONTACT_ID};

    @SuppressWarnings("deprecation")
    public static void showToast(String s) {
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        toast.show();
        toast = null;
    }

    /**
     * 判断指定的Activity是不是属于前台
     *
     * @param context
     * @return 前台运行为true，否则为false
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        /**
         * 获取正在运行的任务，只取最上面的一个
         */
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top running task is requested, so the check compares just its top activity's
        // class name against the exact given name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否时间差180秒
     *
     * @param lastTime
     * @return
     */
    public static boolean haveTimeGap(long lastTime, long time) {
        // The gap must be strictly greater than 180000 ms: lastTime 1000 and time 181000 differ by
        // exactly 180000 and return false, and a negative difference also returns false.
        return (time - lastTime) > 180000;
    }

    /**
     * 获取手机系统所有联系人
     *
     * @param mContext
     * @return
     */
    public static List<PhoneContactEntity> getAllPhoneContacts(Context mContext) {
        ContentResolver resolver = mContext.getContentResolver();
        List<PhoneContactEntity> phoneContactEntityList = new ArrayList<>();
        // Indexes 0, 1 and 2 below follow PHONES_PROJECTION's order of name, number and contact
        // id, so reordering that array breaks these reads.
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION,
                null, null, Phone.DISPLAY_NAME);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(1);
                // Rows without a number are skipped, and a contact with several numbers yields one
                // entry per number.
                if (TextUtils.isEmpty(phoneNumber)) {
                    continue;
                }
                String contactName = phoneCursor.getString(0);
                Long contactId = phoneCursor.getLong(2);
                String contactFirstLetter = PinyinUtils.getPingYin(contactName);
                phoneContactEntityList.add(new PhoneContactEntity(contactId, phoneNumber, contactName, contactFirstLetter));
            }
            phoneCursor.close();
        }
        // Rows already come ordered by display name, but the list is re-sorted by
        // PhoneContactEntity's own ordering; a null cursor yields an empty list.
        Collections.sort(phoneContactEntityList);
        return phoneContactEntityList;
    }

    public static String getPhoneContactName(Context context, String phone) {
        List<PhoneContactEntity> phoneContactEntityList = getAllPhoneContacts(context);
        if (phoneContactEntityList != null && phoneContactEntityList.size() > 0) {
            for (PhoneContactEntity entity : phoneContactEntityList) {
                // phone must be non-null and must match a stored number exactly, with no format
                // normalising; no match, or no contacts, returns an empty string.
                if (phone.equals(entity.getPhoneNumber())) {
                    return entity.getContactName();
                }
            }
        }
        return "";
    }

    /**
     *产生会话id
     */
    public static String getConversationId(String OtherPartyId) {
        List<String> identityArray = new ArrayList<>();
        identityArray.add(IMConfig.getUserId());
        identityArray.add(OtherPartyId);
        // Sorting makes the id independent of which side computes it: ids "u2" and "u1", in either
        // order, join to "u1u2" before hashing.
        Collections.sort(identityArray);
        //合成字符串
        StringBuilder conversationStr = new StringBuilder();
        for (String item : identityArray) {
            conversationStr.append(item);
        }
        return MD5Uitls.getMD5(conversationStr.toString());
    }

}

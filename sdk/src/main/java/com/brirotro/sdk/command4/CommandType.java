/*
 * Holds integer command-type codes and maps a code back to its constant's name by reflecting over
 * the class's public int fields.
 */
package com.brirotro.sdk.command4;

import java.lang.reflect.Field;

public class CommandType {

    public final static int TYPE_1 = 10000;
    public final static int TYPE_2 = 10000;
    public final static int TYPE_3 = 10001;
    public final static int TYPE_4 = 10002;
    public final static int TYPE_5 = 10003;
    public final static int TYPE_6 = 10004;
    public final static int TYPE_7 = 10005;
    public final static int TYPE_8 = 10006;
    public final static int TYPE_9 = 10007;
    public final static int TYPE_10 = 10008;
    public final static int TYPE_11 = 10009;
    public final static int TYPE_12 = 10010;
    public final static int TYPE_13 = 10011;
    public final static int TYPE_14 = 10012;
    public final static int TYPE_15 = 10013;

    public static String typeNameOf(int type) {
        try {
            Field[] fields = CommandType.class.getFields();
            for (Field field : fields) {
                if (field.getType() == Integer.TYPE) {
                    // The fields are static, so the object argument is ignored. TYPE_1 and TYPE_2
                    // both equal 10000, so a lookup of 10000 returns whichever one reflection
                    // lists first, and Java does not specify that order.
                    int value = field.getInt(CommandType.class);
                    if (type == value)
                        return field.getName();
                }
            }
            // A code with no matching constant, such as 0, gives null.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

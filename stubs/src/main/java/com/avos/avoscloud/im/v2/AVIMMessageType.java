package com.avos.avoscloud.im.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for LeanCloud IM's AVIMMessageType: the _lctype of a custom typed message class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface AVIMMessageType {
    int type();
}

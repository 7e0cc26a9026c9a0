package com.avoscloud.leanchatlib.model;

public enum ConversationType {
    Single, Group
}

package com.lidroid.xutils.db.sqlite;

/** Stand-in for xUtils 2's loader of a foreign entity (the project keeps one only as a field). */
public class ForeignLazyLoader<T> {
}

/*
 * Immutable record of one permission request's outcome. Equality and hashing use both the name and
 * the granted flag, so a granted and a denied result for the same permission are not equal.
 */
package com.support.util.RxPermissions;

/**
 * 封装权限授权结果
 *
 */
public class Permission {

    //权限名称
    public final String name;
    //授权状态，true 允许 false拒绝
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        // The name must be non-null, or equals and hashCode throw NullPointerException.
        return granted == that.granted && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Standard 31-multiplier hash: a name hash h gives 31*h+1 when granted and 31*h when
        // denied.
        result = 31 * result + (granted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{"
                + "name='"
                + name
                + '\''
                + ", granted="
                + granted
                + '}';
    }
}

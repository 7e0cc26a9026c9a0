/*
 * Plain mutable data holder: title and integral are strings, while pic is an int.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class IntegralEntity {
    public String title;
    public String integral;
    public int pic;
}

/*
 * Holds one phone number as a string, with no validation.
 */
package com.pellavex.heartpro.bean.HttpEntity;

public class CardPhoneEntity {
    public String phone;
}

/*
 * List of evaluation words, each with an account, text, an integer rating and a time string.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

public class EvaluateEntity {
    public List<Words> words;

    public static class Words {
        public AccountEntity.DataEntity account;
        public String word;
        public int evaluate;
        public String dateTime;
    }
}

/*
 * Declares the account operation that signs the current user out.
 */
package com.pellavex.heartpro.presenter;

public interface AccountPresenter {
    /**
     * 退出账号
     */

    public void exitAccount();
}

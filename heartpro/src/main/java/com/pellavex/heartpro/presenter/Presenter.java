/*
 * Declares the common initialisation call shared by presenter implementations.
 */
package com.pellavex.heartpro.presenter;

/**
 * Description: Presenter基类接口
 */
public interface Presenter {
    void initialized();
}

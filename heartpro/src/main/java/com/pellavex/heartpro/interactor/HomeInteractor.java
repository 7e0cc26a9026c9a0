package com.pellavex.heartpro.interactor;

import com.pellavex.heartpro.base.BaseLazyFragment;

import java.util.List;

/**
 * Description: 首页Interactor
 */
public interface HomeInteractor {

    /**
     * 首页fragment
     */
    List<BaseLazyFragment> getPagerFragments();

}

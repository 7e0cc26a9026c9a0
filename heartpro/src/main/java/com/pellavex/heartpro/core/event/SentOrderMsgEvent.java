/*
 * Wraps one OrderEntity.DataEntity, held by reference in model.
 */
package com.pellavex.heartpro.core.event;

import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;

public class SentOrderMsgEvent {
    public OrderEntity.DataEntity model;

    public SentOrderMsgEvent(OrderEntity.DataEntity model) {
        this.model = model;
    }
}

/*
 * Receipt pairing a command string with a message id. The constructor takes both, and the field is
 * spelled comand, with accessors of the same spelling.
 */
package com.pellavex.heartpro.imsdk.Message;

/**
 * 消息回执
 */
public class MessageReceipt {
    private String comand;  //命令
    private String id;      //消息id

    public MessageReceipt(String command,String id){
        this.id = id;
        this.comand = command;
    }

    public String getComand() {
        return comand;
    }

    public void setComand(String comand) {
        this.comand = comand;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

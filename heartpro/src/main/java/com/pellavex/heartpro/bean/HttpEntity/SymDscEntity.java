package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

/**
 * Serializable, so a case description can be passed whole between screens.
 */
public class SymDscEntity implements Serializable{
        public String fullname;//	n	string 用户昵称
        public String symDsc;//病例描述
        public String symImage;//病例图片
        public String phone;//	n	string 用户帐号（电话号码）
        public String headImage;//		用户头像
}

/*
 * Serializable holder that ties an expert number and an ExpertsInformation object to an accepting
 * account and an int average.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import java.io.Serializable;

public class ServiceDoctoryEntity implements Serializable{



        public String expertNo;
        public ExpertsInformation expert;//专家信息
        public String aceeptAccount;
        public int average;

}

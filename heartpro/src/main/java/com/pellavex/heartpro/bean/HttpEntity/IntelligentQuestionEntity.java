package com.pellavex.heartpro.bean.HttpEntity;

/**
 * 智能问诊消息内容
 */
public class IntelligentQuestionEntity {
    private String answer;

    public String getAnswer() {
        return answer;
    }
    private String pic;

    public String getPic() {
        return pic;
    }
    private String linkQuestion;

    public String getLinkQuestion() {
        return linkQuestion;
    }
    private String helloWord;

    public String getHelloWord() {
        return helloWord;
    }
}

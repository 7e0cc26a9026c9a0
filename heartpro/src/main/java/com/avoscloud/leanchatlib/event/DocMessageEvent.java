package com.avoscloud.leanchatlib.event;

/**
 * 医生小结：问题、帮助、建议、复诊时间
 */
public class DocMessageEvent {
    public String question, help, recommend, when, time, convId;

    public DocMessageEvent(String question, String help, String recommend, String when, String time, String convId) {
        this.question = question;
        this.help = help;
        this.recommend = recommend;
        this.when = when;
        this.time = time;
        this.convId = convId;
    }
}

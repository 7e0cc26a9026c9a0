package com.pellavex.heartpro.bean.HttpEntity;

import java.util.List;

/**
 * 智能问诊消息内容：answer 是回答的 json 字符串
 */
public class IntelligentQuestionEntity {
    private String answer;
    private List<Pic> pic;
    private List<LinkQuestion> linkQuestion;
    private HelloWord helloWord;

    /**
     * 回答：type 为 text 等，newcontent 是附件列表的 json 字符串
     */
    /**
     * 问候语
     */
    public static class HelloWord {
        public String title;
        public String content;
    }

    public static class Answer {
        private String type;
        private String content;
        private String newcontent;
        private String preImage;

        /**
         * 存在 OSS 上的附件
         */
        public static class NewContent {
            private String bucket;
            private String key;
            private String url;

            public String getBucket() {
                return bucket;
            }

            public void setBucket(String bucket) {
                this.bucket = bucket;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNewcontent() {
            return newcontent;
        }

        public void setNewcontent(String newcontent) {
            this.newcontent = newcontent;
        }

        public String getPreImage() {
            return preImage;
        }

        public void setPreImage(String preImage) {
            this.preImage = preImage;
        }
    }

    /**
     * 轮播图
     */
    public static class Pic {
        private String src;
        private String link;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * 相关问题
     */
    public static class LinkQuestion {
        private String keyWord;
        private String question;
        private String similarword;

        public String getSimilarword() {
            return similarword;
        }

        public void setSimilarword(String similarword) {
            this.similarword = similarword;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Pic> getPic() {
        return pic;
    }

    public void setPic(List<Pic> pic) {
        this.pic = pic;
    }

    public List<LinkQuestion> getLinkQuestion() {
        return linkQuestion;
    }

    public void setLinkQuestion(List<LinkQuestion> linkQuestion) {
        this.linkQuestion = linkQuestion;
    }

    public HelloWord getHelloWord() {
        return helloWord;
    }

    public void setHelloWord(HelloWord helloWord) {
        this.helloWord = helloWord;
    }
}

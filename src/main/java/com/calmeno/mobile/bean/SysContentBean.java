/*
 * Payload of a system message: a nested content object holding a nickname, a fan_add value and a
 * title.
 */
package com.calmeno.mobile.bean;

/**
 * 系统消息的 content: {"content":{"nickname","fan_add","title"}}.
 */
public class SysContentBean {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String nickname;
        /**
         * fan_add is kept as a string and is not converted to a number here.
         */
        private String fan_add;
        private String title;

        public String getNickname() { return nickname; }
        public String getFan_add() { return fan_add; }
        public String getTitle() { return title; }
    }
}

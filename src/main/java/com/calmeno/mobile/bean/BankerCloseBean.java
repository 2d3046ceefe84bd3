package com.calmeno.mobile.bean;

/**
 * 竞猜推送: the result of each of the three themes (choice "0" unchanged, "1"/"2" won by that choice, "3" closed, "4" void).
 */
public class BankerCloseBean {
    private Content content;

    public Content getContent() { return content; }

    public static class Content {
        private Result zero;
        private Result one;
        private Result two;
    
        public Result getZero() { return zero; }
        public Result getOne() { return one; }
        public Result getTwo() { return two; }
    }

    public static class Result {
        private String choice;
        private String theme_title;
        private String choice_title;
    
        public String getChoice() { return choice; }
        public String getTheme_title() { return theme_title; }
        public String getChoice_title() { return choice_title; }
    }
}

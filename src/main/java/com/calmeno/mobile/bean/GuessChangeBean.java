/*
 * Carries one seat change inside a nested GuessEdit. Its fields match one group of a
 * GuessInfoBean's per-currency, per-choice fields: odds, pos, banker uid, per and the three
 * amounts. The reader uses money_type and choice to pick which group to update.
 */
package com.calmeno.mobile.bean;

/**
 * 竞猜推送: a changed banker seat (theme title index, currency, choice).
 */
public class GuessChangeBean {
    private GuessEdit guessEdit;

    public GuessEdit getGuessEdit() { return guessEdit; }

    public static class GuessEdit {
        private int title;
        private int money_type;
        private int choice;
        private String bankerUid;
        private int pos;
        private String odds;
        private String per;
        /**
         * The amounts are longs, so they pass to GuessInfoBean's long setters without conversion.
         */
        private long total_money;
        private long betMoney;
        private long left_money;
    
        public int getTitle() { return title; }
        public int getMoney_type() { return money_type; }
        public int getChoice() { return choice; }
        public String getBankerUid() { return bankerUid; }
        public int getPos() { return pos; }
        public String getOdds() { return odds; }
        public String getPer() { return per; }
        public long getTotal_money() { return total_money; }
        public long getBetMoney() { return betMoney; }
        public long getLeft_money() { return left_money; }
    }
}

/*
 * Holds one theme with four banker seats, one for each pair of currency (Xd, Md) and choice (1,
 * 2). Each seat is stored as the same seven flat fields: total money, bet money, left money, odds,
 * pos, banker uid and per. Every seat field has a setter, so a seat can be rewritten in place when
 * a change arrives. The theme's title, themeOpen, choice texts, xian_dou and mao_dou have only
 * getters and stay as read.
 */
package com.calmeno.mobile.bean;

/**
 * 竞猜的一个盘口: the theme, its two choices, and per currency (Xd 仙豆, Md 猫豆) and choice the banker seat on offer (odds, pool, bets, what is left); type 1 open, 2 closed, 3 ended, 9 void.
 */
public class GuessInfoBean {
    private String title;
    /**
     * type has a setter, so the theme's state can change on the same object, for example from 1
     * open to 2 closed, without building a new bean.
     */
    private int type;
    private int themeOpen;
    private String choice_1;
    private String choice_2;
    private String xian_dou;
    private String mao_dou;
    /**
     * The seven Xd fields for choice 1. The amounts are longs, odds and per are Strings, and pos
     * is an int. A seat that was never filled keeps 0 and null. A long holds pools above
     * 2147483647, which an int could not.
     */
    private long Xd_total_money_1;
    private long Xd_bet_money_1;
    private long Xd_leftMoney_1;
    private String Xd_odds_1;
    private int Xd_pos_1;
    private String Xd_banker_uid_1;
    private String Xd_per_1;
    /**
     * The same seven fields for choice 2 of the Xd currency.
     */
    private long Xd_total_money_2;
    private long Xd_bet_money_2;
    private long Xd_leftMoney_2;
    private String Xd_odds_2;
    private int Xd_pos_2;
    private String Xd_banker_uid_2;
    private String Xd_per_2;
    /**
     * The Md seats repeat the Xd layout, so an update must pick its field group by both currency
     * and choice. Writing a choice 2 change through the _1 setters would overwrite the choice 1
     * seat.
     */
    private long Md_total_money_1;
    private long Md_bet_money_1;
    private long Md_leftMoney_1;
    private String Md_odds_1;
    private int Md_pos_1;
    private String Md_banker_uid_1;
    private String Md_per_1;
    /**
     * The same seven fields for choice 2 of the Md currency.
     */
    private long Md_total_money_2;
    private long Md_bet_money_2;
    private long Md_leftMoney_2;
    private String Md_odds_2;
    private int Md_pos_2;
    private String Md_banker_uid_2;
    private String Md_per_2;

    public String getTitle() { return title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getThemeOpen() { return themeOpen; }
    public String getChoice_1() { return choice_1; }
    public String getChoice_2() { return choice_2; }
    public String getXian_dou() { return xian_dou; }
    public String getMao_dou() { return mao_dou; }
    public long getXd_total_money_1() { return Xd_total_money_1; }
    /**
     * Each setter takes the same type as its field. Long amounts from a change record are stored
     * as they are, and odds and per stay as the text received.
     */
    public void setXd_total_money_1(long Xd_total_money_1) { this.Xd_total_money_1 = Xd_total_money_1; }
    public long getXd_bet_money_1() { return Xd_bet_money_1; }
    public void setXd_bet_money_1(long Xd_bet_money_1) { this.Xd_bet_money_1 = Xd_bet_money_1; }
    public long getXd_leftMoney_1() { return Xd_leftMoney_1; }
    public void setXd_leftMoney_1(long Xd_leftMoney_1) { this.Xd_leftMoney_1 = Xd_leftMoney_1; }
    public String getXd_odds_1() { return Xd_odds_1; }
    public void setXd_odds_1(String Xd_odds_1) { this.Xd_odds_1 = Xd_odds_1; }
    public int getXd_pos_1() { return Xd_pos_1; }
    public void setXd_pos_1(int Xd_pos_1) { this.Xd_pos_1 = Xd_pos_1; }
    public String getXd_banker_uid_1() { return Xd_banker_uid_1; }
    public void setXd_banker_uid_1(String Xd_banker_uid_1) { this.Xd_banker_uid_1 = Xd_banker_uid_1; }
    public String getXd_per_1() { return Xd_per_1; }
    public void setXd_per_1(String Xd_per_1) { this.Xd_per_1 = Xd_per_1; }
    public long getXd_total_money_2() { return Xd_total_money_2; }
    public void setXd_total_money_2(long Xd_total_money_2) { this.Xd_total_money_2 = Xd_total_money_2; }
    public long getXd_bet_money_2() { return Xd_bet_money_2; }
    public void setXd_bet_money_2(long Xd_bet_money_2) { this.Xd_bet_money_2 = Xd_bet_money_2; }
    public long getXd_leftMoney_2() { return Xd_leftMoney_2; }
    public void setXd_leftMoney_2(long Xd_leftMoney_2) { this.Xd_leftMoney_2 = Xd_leftMoney_2; }
    public String getXd_odds_2() { return Xd_odds_2; }
    public void setXd_odds_2(String Xd_odds_2) { this.Xd_odds_2 = Xd_odds_2; }
    public int getXd_pos_2() { return Xd_pos_2; }
    public void setXd_pos_2(int Xd_pos_2) { this.Xd_pos_2 = Xd_pos_2; }
    public String getXd_banker_uid_2() { return Xd_banker_uid_2; }
    public void setXd_banker_uid_2(String Xd_banker_uid_2) { this.Xd_banker_uid_2 = Xd_banker_uid_2; }
    public String getXd_per_2() { return Xd_per_2; }
    public void setXd_per_2(String Xd_per_2) { this.Xd_per_2 = Xd_per_2; }
    public long getMd_total_money_1() { return Md_total_money_1; }
    public void setMd_total_money_1(long Md_total_money_1) { this.Md_total_money_1 = Md_total_money_1; }
    public long getMd_bet_money_1() { return Md_bet_money_1; }
    public void setMd_bet_money_1(long Md_bet_money_1) { this.Md_bet_money_1 = Md_bet_money_1; }
    public long getMd_leftMoney_1() { return Md_leftMoney_1; }
    public void setMd_leftMoney_1(long Md_leftMoney_1) { this.Md_leftMoney_1 = Md_leftMoney_1; }
    public String getMd_odds_1() { return Md_odds_1; }
    public void setMd_odds_1(String Md_odds_1) { this.Md_odds_1 = Md_odds_1; }
    public int getMd_pos_1() { return Md_pos_1; }
    public void setMd_pos_1(int Md_pos_1) { this.Md_pos_1 = Md_pos_1; }
    public String getMd_banker_uid_1() { return Md_banker_uid_1; }
    public void setMd_banker_uid_1(String Md_banker_uid_1) { this.Md_banker_uid_1 = Md_banker_uid_1; }
    public String getMd_per_1() { return Md_per_1; }
    public void setMd_per_1(String Md_per_1) { this.Md_per_1 = Md_per_1; }
    public long getMd_total_money_2() { return Md_total_money_2; }
    public void setMd_total_money_2(long Md_total_money_2) { this.Md_total_money_2 = Md_total_money_2; }
    public long getMd_bet_money_2() { return Md_bet_money_2; }
    public void setMd_bet_money_2(long Md_bet_money_2) { this.Md_bet_money_2 = Md_bet_money_2; }
    public long getMd_leftMoney_2() { return Md_leftMoney_2; }
    public void setMd_leftMoney_2(long Md_leftMoney_2) { this.Md_leftMoney_2 = Md_leftMoney_2; }
    public String getMd_odds_2() { return Md_odds_2; }
    public void setMd_odds_2(String Md_odds_2) { this.Md_odds_2 = Md_odds_2; }
    public int getMd_pos_2() { return Md_pos_2; }
    public void setMd_pos_2(int Md_pos_2) { this.Md_pos_2 = Md_pos_2; }
    public String getMd_banker_uid_2() { return Md_banker_uid_2; }
    public void setMd_banker_uid_2(String Md_banker_uid_2) { this.Md_banker_uid_2 = Md_banker_uid_2; }
    public String getMd_per_2() { return Md_per_2; }
    public void setMd_per_2(String Md_per_2) { this.Md_per_2 = Md_per_2; }
}

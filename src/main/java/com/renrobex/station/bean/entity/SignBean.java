/*
 * Holds two values from a sign-in reply as text. A caller that needs numbers must parse them and
 * handle null or non-numeric input.
 */
package com.renrobex.station.bean.entity;

/**
 * Answer of a daily sign-in: the points balance after signing and the points this sign-in earned.
 */
public class SignBean {

    private String score;
    private String scoreChange;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(String scoreChange) {
        this.scoreChange = scoreChange;
    }
}

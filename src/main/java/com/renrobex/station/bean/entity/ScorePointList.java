/*
 * Holds an overall score and a list of ScorePoint entries, shaped after the sample JSON in the
 * Javadoc. Each entry carries its title, cover, gid and type as strings and its own score as an
 * int.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * 获取积分明细
 */
public class ScorePointList {

    /**
     * score : 0
     * list : [{"title":"官网注册首次登录见面礼","cover":"","gid":"1","score":20,"type":"1"},{"title":"分享好友奖励","cover":"","gid":"0","score":2,"type":"0"}]
     */

    private int score;
    /**
     * Stays null, not empty, when never set.
     */
    private List<ScorePoint> list;

    public int getScore() {return score;}

    public void setScore(int score) {this.score = score;}

    public List<ScorePoint> getList() {return list;}

    public void setList(List<ScorePoint> list) {this.list = list;}

    public static class ScorePoint {
        /**
         * title : 官网注册首次登录见面礼
         * cover :
         * gid : 1
         * score : 20
         * type : 1
         */

        private String title;
        private String cover;
        /**
         * gid and type are strings, so compare them as text, for example "1" rather than 1.
         */
        private String gid;
        private int score;
        private String type;

        public String getTitle() {return title;}

        public void setTitle(String title) {this.title = title;}

        public String getCover() {return cover;}

        public void setCover(String cover) {this.cover = cover;}

        public String getGid() {return gid;}

        public void setGid(String gid) {this.gid = gid;}

        public int getScore() {return score;}

        public void setScore(int score) {this.score = score;}

        public String getType() {return type;}

        public void setType(String type) {this.type = type;}
    }
}

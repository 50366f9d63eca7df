/*
 * Read-only reply model: four lists with getters and no setters, so only a reflective mapper
 * filling fields from keys with the same names can populate them. A list whose key is missing from
 * the reply stays null and has to be checked before use.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * Reply of open/banner: one banner list per place in the app. Any list may be null.
 */
public class BannerInfoBean {

    /**
     * 首页活动位
     */
    private List<IndexActivityDTO> indexActivity;
    /**
     * 首页轮播
     */
    private List<IndexDTO> index;
    /**
     * 发现页轮播
     */
    private List<FindDTO> find;
    /**
     * 我的页底部轮播
     */
    private List<UserCenterBottomDTO> userCenterBottom;

    public List<IndexActivityDTO> getIndexActivity() {
        return indexActivity;
    }

    public List<IndexDTO> getIndex() {
        return index;
    }

    public List<FindDTO> getFind() {
        return find;
    }

    public List<UserCenterBottomDTO> getUserCenterBottom() {
        return userCenterBottom;
    }

    /**
     * One banner: its image, its title and the page or path it opens.
     */
    public static class BannerDTO {
        private String img;
        private String title;
        private String url;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The four subclasses add nothing; they differ only in type, so each list keeps its own
     * element class and the shared getters come from BannerDTO.
     */
    public static class IndexActivityDTO extends BannerDTO {
    }

    public static class IndexDTO extends BannerDTO {
    }

    public static class FindDTO extends BannerDTO {
    }

    public static class UserCenterBottomDTO extends BannerDTO {
    }
}

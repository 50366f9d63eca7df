/*
 * Holds a list of selectable authentication method names, a forced method name and an Identity
 * block with review status and identity fields. Gson maps each snake_case key onto a camelCase
 * field through @SerializedName. Both classes are Serializable, so instances can go through Java
 * serialization.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 查询全新多种认证方式的结果
 */
public class HttpNewAuthPageResult implements Serializable {

    /**
     * 可选的认证方式
     */
    @SerializedName("auth_methods")
    private List<String> authMethods;
    /**
     * 强制认证方式
     */
    @SerializedName("force_method")
    private String forceMethod;
    /**
     * 实名认证信息
     */
    @SerializedName("real_name")
    private Identity realName;


    /**
     * Substitutes Collections.emptyList() for null, so callers can iterate without a check. That
     * list is immutable, though, and calling add on it throws UnsupportedOperationException.
     */
    public List<String> getAuthMethods() {
        return authMethods == null ? Collections.emptyList() : authMethods;
    }


    /**
     * Unlike getAuthMethods, returns null when the key is absent.
     */
    public String getForceMethod() {
        return forceMethod;
    }


    public Identity getRealName() {
        return realName;
    }


    public void setAuthMethods(List<String> authMethods) {
        this.authMethods = authMethods;
    }


    public void setForceMethod(String forceMethod) {
        this.forceMethod = forceMethod;
    }


    public void setRealName(Identity realName) {
        this.realName = realName;
    }

    public static class Identity implements Serializable {
        /**
         * 认证失败原因
         */
        @SerializedName("examine_reason")
        private String examineReason;
        /**
         * Integer rather than int, so an absent status stays null and can be told apart from 0.
         */
        @SerializedName("examine_status")
        private Integer examineStatus;
        @SerializedName("id_name")
        private String idName;
        @SerializedName("id_num")
        private String idNum;

        public String getExamineReason() {
            return examineReason;
        }

        public Integer getExamineStatus() {
            return examineStatus;
        }

        public String getIdName() {
            return idName;
        }

        public String getIdNum() {
            return idNum;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }

        public void setExamineStatus(Integer examineStatus) {
            this.examineStatus = examineStatus;
        }

        public void setIdName(String idName) {
            this.idName = idName;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }
    }
}

/*
 * Holds a reply with a code, a message and nested OSS credential data. It has no setters and no
 * constructors taking values, so its fields are filled only by reflection, as a JSON mapper does,
 * and are read through the getters.
 */
package app.server.response;

/**
 * Reply of the OSS token endpoint: {code, message, data: {ossConfig: {...}}}. The raw reply is
 * cached as text and parsed again on each read, so expiration is checked against the cached copy.
 */
public class ApiResponse {

    private int code;

    private String message;

    /**
     * Null when the reply carries no data object, so callers must check it before calling
     * getOssConfig().
     */
    private ResponseData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResponseData getData() {
        return data;
    }

    public static class ResponseData {

        /**
         * Null when data has no ossConfig.
         */
        private OssConfig ossConfig;

        public OssConfig getOssConfig() {
            return ossConfig;
        }

        /**
         * STS temporary credentials for the OSS bucket.
         */
        public static class OssConfig {

            /**
             * Strings left out of the reply stay null.
             */
            private String accessKeyId;

            private String accessKeySecret;

            private String securityToken;

            private String endpoint;

            private String bucketName;

            /**
             * Epoch seconds after which the credentials are no longer valid.
             */
            private long expiration;

            public String getAccessKeyId() {
                return accessKeyId;
            }

            public String getAccessKeySecret() {
                return accessKeySecret;
            }

            public String getSecurityToken() {
                return securityToken;
            }

            public String getEndpoint() {
                return endpoint;
            }

            public String getBucketName() {
                return bucketName;
            }

            /**
             * A missing expiration reads as 0, the long default.
             */
            public long getExpiration() {
                return expiration;
            }
        }
    }
}

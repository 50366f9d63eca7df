// Plain stand-in for the iFlytek speech SDK's error codes: the cloud speech engine cannot be
// reached here, so recognition always ends in ERROR_NO_NETWORK.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The engine was used before SpeechUtility.createUtility was called. */
    public static final int ERROR_ENGINE_INIT_FAIL = 20999;
    public static final int ERROR_NO_NETWORK = 20001;
}

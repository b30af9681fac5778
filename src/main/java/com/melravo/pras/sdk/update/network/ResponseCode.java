/*
 * Maps the int codes 0, 1 and 6 to constants and back. fromCode scans values() in declaration
 * order, and each code belongs to exactly one constant.
 */
package com.melravo.pras.sdk.update.network;

/**
 * Response codes, numbered as Play billing numbers them. The update server's responseCode 1 means
 * that an update is available.
 */
public enum ResponseCode {
    RESULT_OK(0),
    RESULT_USER_CANCELED(1),
    RESULT_ERROR(6);

    private final int code;

    ResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code gives RESULT_ERROR.
     */
    public static ResponseCode fromCode(int code) {
        for (ResponseCode responseCode : values()) {
            if (responseCode.code == code) {
                return responseCode;
            }
        }
        // For example, fromCode(2) and fromCode(6) both return RESULT_ERROR, so the two cannot be
        // told apart afterwards.
        return RESULT_ERROR;
    }
}

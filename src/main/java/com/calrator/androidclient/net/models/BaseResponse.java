/*
 * Common envelope for API responses: Jackson fills a success flag, a result of the subclass's
 * chosen type, and an optional error with a numeric code and description. Error.getErrorCode maps
 * the raw code back to an ApiErrorCode constant.
 */
package com.calrator.androidclient.net.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.ApiErrorCode;

public abstract class BaseResponse<Result> {

    @JsonProperty("result")
    private Result mResult;

    @JsonProperty("success")
    private boolean mSuccess;

    @JsonProperty("error")
    private Error mError;

    public Result getResult() {
        return mResult;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Error getError() {
        return mError;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " {" +
                "success=" + mSuccess +
                ", result=" + mResult +
                ", error=" + mError +
                '}';
    }

    /**
     * Server-side error details; mCode stays 0 and mDescription null when the JSON omits them.
     */
    public static class Error {
        @JsonProperty("code")
        private int mCode;

        @JsonProperty("description")
        private String mDescription;

        public int getCode() {
            return mCode;
        }

        public String getDescription() {
            return mDescription;
        }

        /**
         * Scans ApiErrorCode values for the first constant whose code equals mCode. It returns
         * null when none matches, so callers must handle codes this client does not know.
         */
        public ApiErrorCode getErrorCode() {
            ApiErrorCode result =  null;

            for (ApiErrorCode code : ApiErrorCode.values()) {
                if (code.code == mCode) {
                    result = code;
                    break;
                }
            }

            return result;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code=" + mCode +
                    ", description='" + mDescription + '\'' +
                    '}';
        }
    }
}

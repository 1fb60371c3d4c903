/*
 * Stand-in for Firebase (com.google.firebase): the options of a Firebase app, built by a Builder.
 */
package com.google.firebase;

public final class FirebaseOptions {
    private final Builder mValues;

    private FirebaseOptions(Builder values) {
        mValues = values;
    }

    @Override
    public String toString() {
        return "apiKey=" + mValues.mApiKey + ", appId=" + mValues.mApplicationId + ", databaseUrl=" + mValues.mDatabaseUrl
                + ", gcmSenderId=" + mValues.mGcmSenderId + ", storageBucket=" + mValues.mStorageBucket;
    }

    public static final class Builder {
        private String mApiKey;
        private String mApplicationId;
        private String mDatabaseUrl;
        private String mGcmSenderId;
        private String mStorageBucket;

        public Builder setApiKey(String apiKey) {
            mApiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            mApplicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            mDatabaseUrl = databaseUrl;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            mGcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            mStorageBucket = storageBucket;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}

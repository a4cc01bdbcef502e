/*
 * Posts signed form requests to the account API and parses the JSON answer with Gson into this
 * class; the nested User and Chat classes hold the "data" and "chat" objects. The ui tasks call
 * post from doInBackground and treat a null return as a failed request. Field names follow the
 * JSON keys through @SerializedName, so renaming a Java field keeps parsing intact but changing an
 * annotation does not.
 */
package com.zennoza.gold.mxxxx.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zennoza.gold.a0000.util.ApiUtil;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answer of the account API of the oldest screens (/appapi/17/user/*.php):
 * {"code":"0","msg":..,"data":{user},"chat":{chat account}}; code "0" is success.
 */
public class ApiResult {
    public static final String BASE_URL = "https://data.example/appapi/17/user/";

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String message;
    /**
     * When post returns a non-null result, this field is never null: a missing "data" is replaced
     * by an empty User. A hand-made new ApiResult() still has null here.
     */
    @SerializedName("data")
    public User data;
    @SerializedName("chat")
    public Chat chatData;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }

    public Chat getChatData() {
        return chatData;
    }

    /**
     * The account; type "1" is a user, "21" an analyst.
     */
    public static class User {
        @SerializedName("type")
        public String type;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("adviser_id")
        public String adviserId;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("avatar_small")
        public String avatarSmall;
        @SerializedName("avatar_original")
        public String avatarOriginal;
        @SerializedName("token")
        public String token;
        @SerializedName("key")
        public String key;
        @SerializedName("password")
        public String password;

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getAdviserId() {
            return adviserId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getAvatarOriginal() {
            return avatarOriginal;
        }

        public String getToken() {
            return token;
        }

        public String getKey() {
            return key;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * The chat account that comes with an analyst login.
     */
    public static class Chat {
        @SerializedName("chat_user_id")
        public String chatUserId;
        @SerializedName("avatar_small")
        public String avatarSmall;
        @SerializedName("avatar_original")
        public String avatarOriginal;

        public String getChatUserId() {
            return chatUserId;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getAvatarOriginal() {
            return avatarOriginal;
        }
    }

    /**
     * POSTs name/value pairs plus "s", "time" and "key" (the signature of the values, ending with
     * time) to BASE_URL + page on the calling thread; null when the request fails. An answer
     * without "data" gets an empty one, so callers can read the values they sent.
     */
    public static ApiResult post(String time, String page, String... nameValues) {
        // The "s" field is sent first and is not part of the signed text.
        FormBody.Builder form = new FormBody.Builder().add("s", "YOUR_APP_KEY");
        StringBuilder signed = new StringBuilder();
        // Walks the varargs as name, value pairs. The test i + 1 < length drops a trailing name
        // that has no value, and an empty array adds no pairs.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // A null value is sent and signed as "", so the form and the signed text stay in step.
            String value = nameValues[i + 1] == null ? "" : nameValues[i + 1];
            form.add(nameValues[i], value);
            // Only values are signed, in the order given, without names: pairs
            // ("mobile","m","type","1") with time "t" give the signed text "m1t".
            signed.append(value);
        }
        // time is sent as its own field and also ends the signed text.
        form.add("time", time).add("key", ApiUtil.sign(signed + time));
        try {
            // A new OkHttpClient is built for every call, and execute() blocks the calling thread
            // until the answer arrives.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(BASE_URL + page)
                    .post(form.build()).build()).execute();
            try {
                // Any non-2xx status returns null, the same as a network failure, so callers
                // cannot tell the two apart.
                if (!response.isSuccessful()) {
                    return null;
                }
                // Gson returns null for an empty body, and that null is returned as the result.
                ApiResult result = new Gson().fromJson(response.body().string(), ApiResult.class);
                if (result != null && result.data == null) {
                    result.data = new User();
                }
                return result;
            } finally {
                // Closing in finally releases the response on every path, including the early
                // return.
                response.close();
            }
        } catch (Exception e) {
            // Exceptions from the call, from reading the body or from malformed JSON all end here
            // as null.
            return null;
        }
    }
}

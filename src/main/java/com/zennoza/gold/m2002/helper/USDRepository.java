package com.zennoza.gold.m2002.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m2002.data.M2002Constant;
import com.zennoza.gold.m2002.data.USDComment;
import com.zennoza.gold.m2002.data.USDToday;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Server of the US dollar index forecast game (M2002Constant URLs): the votes of a day, a vote
 * with its comment, and the comments of a day. Answers are {"code":0,"data":...}. The network
 * calls block; the tasks run them off the main thread. A failed request gives "error" (raw text)
 * or null (parsed values).
 */
public class USDRepository {
    private final Context context;

    public USDRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The votes of a day ("" for the server's current day), as the raw answer or "error".
     */
    public String loadVotes(String date) {
        String body = NetworkUtils.request(M2002Constant.URL_USDX_GET_STATICS + "?date=" + date
                + "&client=" + DeviceUtils.getClientId(context));
        return body == null ? "error" : body;
    }

    /**
     * Parses the answer of loadVotes; its "data" object, or the answer itself when it has none.
     */
    public USDToday parseToday(String raw) {
        JsonElement root = new JsonParser().parse(raw);
        JsonElement data = root.isJsonObject() && ((JsonObject) root).has("data") ? ((JsonObject) root).get("data") : root;
        return new Gson().fromJson(data, USDToday.class);
    }

    /**
     * Votes "1" (down) or "2" (up) for today with a comment; true when the server took it.
     */
    public boolean addVote(String type, String comment) {
        return post(M2002Constant.URL_USDX_ADD_STATICS, "type", type, "content", comment);
    }

    /**
     * Adds a comment to the day; true when the server took it.
     */
    public boolean addComment(String date, String comment) {
        return post(M2002Constant.URL_USDX_ADD_COMMENT, "date", date, "content", comment);
    }

    /**
     * One page (from 0) of the day's comments, newest first; null when the request fails.
     */
    public List<USDComment> loadComments(String date, int page) {
        String body = NetworkUtils.request(M2002Constant.URL_USDX_GET_COMMENTS + "?date=" + date + "&page=" + page);
        if (body == null) {
            return null;
        }
        try {
            JsonObject root = new JsonParser().parse(body).getAsJsonObject();
            List<USDComment> list = new Gson().fromJson(root.get("data"), new TypeToken<List<USDComment>>() {
            }.getType());
            return list == null ? new ArrayList<USDComment>() : list;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean post(String url, String... nameValues) {
        FormBody.Builder form = new FormBody.Builder().add("client", DeviceUtils.getClientId(context));
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.add(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
        }
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return false;
                }
                JsonObject root = new JsonParser().parse(response.body().string()).getAsJsonObject();
                return root.has("code") && "0".equals(root.get("code").getAsString());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}

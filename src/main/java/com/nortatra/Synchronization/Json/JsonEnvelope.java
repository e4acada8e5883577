/*
 * Holds an HTTP status code together with the JSON object read from that response's body, as
 * returned by JsonHttpClient.doRequestForJson.
 */
package com.nortatra.Synchronization.Json;

import org.json.JSONObject;

public class JsonEnvelope {
    private int statusCode;
    private JSONObject jsonObject;

    public JsonEnvelope(int statusCode, JSONObject jsonObject){
        this.jsonObject = jsonObject;
        this.statusCode = statusCode;
    }

    /**
     * When built by doRequestForJson this is never null: an empty body becomes an empty object.
     */
    public JSONObject jsonObject(){
        return jsonObject;
    }

    public int statusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "JsonEnvelope{" +
                "statusCode=" + statusCode +
                ", jsonObject=" + jsonObject +
                '}';
    }
}

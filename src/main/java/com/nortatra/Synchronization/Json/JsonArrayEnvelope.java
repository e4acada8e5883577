/*
 * Holds an HTTP status code together with the JSON array read from that response's body, as
 * returned by JsonHttpClient.doRequestForJsonArray.
 */
package com.nortatra.Synchronization.Json;

import org.json.JSONArray;

public class JsonArrayEnvelope {
    private int statusCode;
    private JSONArray jsonArray;

    public JsonArrayEnvelope(int statusCode, JSONArray jsonArray){
        this.jsonArray = jsonArray;
        this.statusCode = statusCode;
    }

    /**
     * When built by doRequestForJsonArray this is never null: an empty body becomes an empty
     * array.
     */
    public JSONArray jsonArray(){
        return jsonArray;
    }

    public int statusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "JsonArrayEnvelope{" +
                "statusCode=" + statusCode +
                ", jsonArray=" + jsonArray +
                '}';
    }
}

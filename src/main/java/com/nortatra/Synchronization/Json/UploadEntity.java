/*
 * Describes what a request sends: a list of form name-value pairs plus at most one attachment,
 * either raw bytes under a part name or a file referenced by path. JsonHttpClient reads it to
 * build a multipart body for POST and PUT, or a query string for GET.
 */
package com.nortatra.Synchronization.Json;

import android.util.Pair;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class UploadEntity {
    private List<NameValuePair> nameValuePairs;
    private Pair<String, byte[]> bytesParam;
    private Pair<String, String> fileParam;

    /**
     * Bytes variant; bytesParam may be null, and fileParam stays null.
     */
    public UploadEntity(List<NameValuePair> nameValuePairs, Pair<String, byte[]> bytesParam) {
        this.nameValuePairs = nameValuePairs;
        this.bytesParam = bytesParam;
    }

    /**
     * File variant; fileParam holds the part name and the file path, and bytesParam stays null.
     */
    public UploadEntity(List<NameValuePair> nameValuePairs, String fileParamName, String fileName) {
        this.nameValuePairs = nameValuePairs;
        fileParam = new Pair<>(fileParamName, fileName);
    }

    public List<NameValuePair> getNameValuePairs() {
        // Returns a read-only view of the stored list, or null when none was given.
        return nameValuePairs == null ? null : Collections.unmodifiableList(nameValuePairs);
    }

    /**
     * The stored pair is returned as is; it holds the part name and the bytes.
     */
    public Pair<String, byte[]> getBytesParam() {
        return bytesParam;
    }

    public Pair<String, String> getFileParam() {
        return fileParam;
    }
}

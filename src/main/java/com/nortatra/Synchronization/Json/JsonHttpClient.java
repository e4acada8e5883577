/*
 * Static helpers that send one HTTP request with OkHttp and turn the response into bytes, a file,
 * a trimmed string, a JSON object or a JSON array. Every public entry point funnels into
 * doRequest, which builds the request from a numeric method code and an UploadEntity, adds
 * optional Basic authorization, runs it through execute and hands the open Response to a
 * FunctionWithIOException that reads the body before the response is closed. doRequest makes at
 * most two attempts: a 503 status, an SSLException or a SocketTimeoutException on the first
 * attempt triggers a second one. The JSON helpers build on the string helper and add checks for
 * HTML pages and empty bodies.
 */
package com.nortatra.Synchronization.Json;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.nortatra.Common.FileWriter;
import com.nortatra.Common.Logger;
import com.nortatra.Events.ShowErrorEvent;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpClient {

    /**
     * Connect timeout in milliseconds, applied in execute.
     */
    public static final int CONNECTION_TIMEOUT = 13500;
    /**
     * Read and write timeout in milliseconds, applied in execute.
     */
    public static final int SO_TIMEOUT = 27000;

    /**
     * Private so the class is used only through its static methods.
     */
    private JsonHttpClient(){

    }

    /**
     * Builds a multipart/form-data body: each name-value pair becomes a text field, the byte
     * parameter is written to a temporary file in the app cache and attached as image/jpeg, and
     * the file parameter is attached from its path as application/octet-stream. Either attachment
     * is skipped when its pair is null. It is called once per attempt, so a retried request writes
     * a fresh temporary file.
     */
    private static RequestBody requestBody(Context context, UploadEntity uploadEntity) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        Charset.forName("UTF-8");
        for (NameValuePair nameValuePair : uploadEntity.getNameValuePairs()) {
            builder.addFormDataPart(nameValuePair.getName(), nameValuePair.getValue());
        }

        if (uploadEntity.getBytesParam() != null) {
            // createTempFile adds a unique middle part to the given prefix and suffix, and that
            // generated name becomes the part's filename.
            File tempFile = File.createTempFile("param_", ".jpg", context.getCacheDir());
            // The file is removed only when the JVM exits, not after the request.
            tempFile.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(tempFile);
            // The stream is closed in finally so the file handle is released even if the write
            // fails; a failing close is ignored because the bytes were already handed to the
            // stream.
            try {
                fos.write(uploadEntity.getBytesParam().second);
            } finally {
                try {
                    fos.close();
                } catch (IOException ignored) {

                }
            }

            // Part name comes from the pair's first element; the body is streamed from the
            // temporary file when the request is sent.
            builder.addFormDataPart(uploadEntity.getBytesParam().first, tempFile.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), tempFile));
        }
        if (uploadEntity.getFileParam() != null) {

            // The file parameter's second element is used both as the filename shown to the server
            // and as the local path the content is read from.
            builder.addFormDataPart(uploadEntity.getFileParam().first, uploadEntity.getFileParam().second,
                    RequestBody.create(MediaType.parse("application/octet-stream"), new File(uploadEntity.getFileParam().second)));
        }
        return builder.build();
    }

    /**
     * Builds a new client on every call, pinned to TLSv1.2 with the platform's default trust
     * store. Security errors are logged and turned into a null response; I/O errors are logged
     * and passed on, so a server that cannot be reached reaches the callers as an IOException.
     */
    private static Response execute(Request request) throws IOException {
        try {
            TrustManagerFactory trustManagerFactory = null;
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Guards the cast below; any other set of trust managers ends in an
            // IllegalStateException, which is not caught here and reaches the caller unchecked.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // No key managers means no client certificate is offered; a null random source lets
            // the platform pick its default.
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory)
                    .connectTimeout(JsonHttpClient.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(JsonHttpClient.SO_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(JsonHttpClient.SO_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            // The caller owns the returned Response and must close it; doRequest does so in its
            // finally block.
            return httpClient.newCall(request).execute();
        } catch (GeneralSecurityException e) {
            Logger.error(JsonHttpClient.class, "Cannot execute request to " + request.url(), e);
        } catch (IOException e) {
            Logger.error(JsonHttpClient.class, "Cannot execute request to " + request.url(), e);
            throw e;
        }
        return null;
    }

    /**
     * Sends the request and returns the status code paired with func's result, for example (200,
     * body bytes). Method codes are 1 for POST and 2 for PUT, both with a multipart body, 3 for
     * DELETE, and 0 or any other value for GET with the name-value pairs in the query string. An
     * IOException other than the two retried kinds propagates at once, without a second attempt.
     */
    public static <T> Pair<Integer, T> doRequest(Context context, final String credentials, IEventHub eventHub, String path, UploadEntity uploadEntity, int method, FunctionWithIOException<Response, T> func) throws IOException {
        // try to execute request registering "error" if exception raised
        for (int i = 0; i < 2; i++) {
            try {
                // build the request for the given method
                Request.Builder requestBuilder = null;
                switch (method) {
                    case 1: // POST
                        RequestBody body = requestBody(context, uploadEntity);
                        requestBuilder = new Request.Builder()
                                .url(path)
                                .post(body);
                        break;
                    case 2: // PUT
                        RequestBody body2 = requestBody(context, uploadEntity);
                        requestBuilder = new Request.Builder()
                                .url(path)
                                .put(body2);
                        break;
                    case 3: // DELETE
                        requestBuilder = new Request.Builder()
                                .url(path)
                                .delete();
                        break;
                    // GET sends no body; any name-value pairs are URL-encoded as UTF-8 form data,
                    // so pairs a=1 and b="x y" give path?a=1&b=x+y.
                    case 0: // GET
                    default:
                        if (uploadEntity.getNameValuePairs() != null && !uploadEntity.getNameValuePairs().isEmpty()) {
                            String query = URLEncodedUtils.format(uploadEntity.getNameValuePairs(), "utf-8");
                            requestBuilder = new Request.Builder()
                                    .url(path + "?" + query);
                        } else {
                            requestBuilder = new Request.Builder()
                                    .url(path);
                        }
                        break;
                }
                if (credentials != null) {
                    // NO_WRAP keeps the Base64 text on one line, which a header value needs; the
                    // credentials are taken as bytes in the platform's default charset.
                    requestBuilder.header("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                }
                Response response = null;
                try {
                    response = execute(requestBuilder.build());
                    int status = response.code();
                    // A 503 on the first pass retries; the finally below still runs on continue,
                    // so the first response is closed before the second request is sent. On the
                    // second pass a 503 is returned to the caller like any other status.
                    if (status == HttpStatus.SC_SERVICE_UNAVAILABLE && i < 1) {
                        continue;
                    }
                    // Logging failures are swallowed so they cannot discard a response that was
                    // already received.
                    try {
                        Logger.debug(JsonHttpClient.class, "path='" + path + "' status: " + status);
                    } catch (RuntimeException ignored){
                    }
                    // func runs while the response is still open, since closing it in finally
                    // makes its body unreadable.
                    return new Pair<>(status, func.apply(response));
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            } catch (SSLException e){
                // The first SSL failure is retried silently; the second publishes a ShowErrorEvent
                // with a string resource and then rethrows.
                if(i < 1){
                } else {
                    eventHub.publishEvent(new ShowErrorEvent(context.getResources().getString(R.string.time_is_not_correct_error_text)));
                    throw e;
                }
            } catch (SocketTimeoutException e) {
                // A first timeout is retried; a second is rethrown to the caller.
                if (i < 1) {

                } else {
                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * Same as the overload below with no credentials, so no Authorization header is sent.
     */
    public static Pair<Integer, byte[]> doRequestForBytes(Context context, IEventHub eventHub, String path, UploadEntity uploadEntity, int method) throws IOException {
        return doRequestForBytes(context, null, eventHub, path, uploadEntity, method);
    }

    public static Pair<Integer, byte[]> doRequestForBytes(Context context, final String credentials, IEventHub eventHub, String path, UploadEntity uploadEntity, int method) throws IOException {
        return doRequest(context, credentials, eventHub, path, uploadEntity, method,
                new FunctionWithIOException<Response, byte[]>() {
                    @Override
                    public byte[] apply(Response response) throws IOException {
                        // Reads the whole body into memory.
                        return response.body().bytes();
                    }

                });
    }

    /**
     * Same as the overload below with no credentials, so no Authorization header is sent.
     */
    public static Pair<Integer, Void> doRequestForFile(Context context, IEventHub eventHub, String path, UploadEntity uploadEntity, int method, final String filename) throws IOException {
        return doRequestForFile(context, null, eventHub, path, uploadEntity, method, filename);
    }

        /**
         * Passes the body as a stream to FileWriter.writeFile with the target filename; the
         * returned pair carries the status and a null value.
         */
        public static Pair<Integer, Void> doRequestForFile(Context context, final String credentials, IEventHub eventHub, String path, UploadEntity uploadEntity, int method, final String filename) throws IOException {
        return doRequest(context, credentials, eventHub, path, uploadEntity, method,
                new FunctionWithIOException<Response, Void>() {
                    @Override
                    public Void apply(Response response) throws IOException {
                        FileWriter.writeFile(filename, response.body().byteStream());
                        return null;
                    }

                });
    }

    /**
     * Same as the overload below with no credentials, so no Authorization header is sent.
     */
    public static Pair<Integer, String> doRequestForString(Context context, IEventHub eventHub, String path, UploadEntity uploadEntity, int method) throws IOException {
        return doRequestForString(context, null, eventHub, path, uploadEntity, method);
    }

    public static Pair<Integer, String> doRequestForString(Context context, final String credentials, IEventHub eventHub, String path, UploadEntity uploadEntity, int method) throws IOException {
        return doRequest(context, credentials, eventHub, path, uploadEntity, method,
                new FunctionWithIOException<Response, String>() {
                    @Override
                    public String apply(Response response) throws IOException {
                        // The body is trimmed, so the JSON helpers' prefix checks are not thrown
                        // off by leading whitespace.
                        return response.body().string().trim();
                    }

                });
    }

    /**
     * Reads the body as a trimmed string and parses it as a JSON object. The status is not checked
     * here, so callers branch on statusCode themselves.
     */
    public static JsonEnvelope doRequestForJson(Context context, String credential, IEventHub eventHub, String path, UploadEntity uploadEntity, int method) throws IOException, JSONException {
        Pair<Integer, String> response = doRequestForString(context, credential, eventHub, path, uploadEntity, method);
        // The upper-cased prefix check makes the test case-insensitive: a body starting with
        // "<html><body>" is rejected here with the status and body in the message instead of
        // failing inside the parser.
        if(response.second.toUpperCase().startsWith("<!DOCTYPE") || response.second.toUpperCase().startsWith("<HTML><BODY>")) {
            throw new JSONException("Server response in not a valid JSON. Status: " + response.first + ". Response: " + response.second);
        }
        try {
            // An empty body becomes an empty object, so status-only responses such as 201 or 401
            // with no content still give an envelope.
            JSONObject jsonResponse = (response.second == null || response.second.length() == 0) ? new JSONObject() : new JSONObject(response.second);
            return new JsonEnvelope(response.first, jsonResponse);
        } catch (JSONException e){
            // The parse error is rethrown with the status and the raw body added to its message.
            throw new JSONException("Status " + response.first + ". But response is not JSON. Response: [" + response.second + "].\n " + e.getMessage());
        }
    }

    /**
     * Same flow as doRequestForJson but parses a JSON array; here a parse error propagates without
     * the added status and body.
     */
    public static JsonArrayEnvelope doRequestForJsonArray(Context context, String credential,
                                                          IEventHub eventHub, String path,
                                                          UploadEntity uploadEntity, int method) throws IOException, JSONException {
        Pair<Integer, String> response = doRequestForString(context, credential, eventHub, path, uploadEntity, method);
        if(response.second.toUpperCase().startsWith("<!DOCTYPE") || response.second.toUpperCase().startsWith("<HTML><BODY>")) {
            throw new JSONException("Server response in not a valid JSON. Status: "+response.first+". Response: " + response.second);
        }
        JSONArray jsonResponse = (response.second == null || response.second.length() == 0)? new JSONArray() : new JSONArray(response.second);
        return new JsonArrayEnvelope(response.first, jsonResponse);
    }
}

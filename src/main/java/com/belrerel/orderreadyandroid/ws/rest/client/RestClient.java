package com.belrerel.orderreadyandroid.ws.rest.client;

import android.util.Log;

import com.belrerel.orderreadyandroid.enums.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One HTTP request over HttpURLConnection. Params go in the query string (GET, or POST with a raw
 * body) or in a form body (POST). After execute: the status code (0 when no answer came), the body
 * text, and an error message that is null unless the server answered with an error status.
 *
 * The system property "orderready.server" (e.g. http://127.0.0.1:8080), when set, replaces the
 * scheme, host and port of the url; unset, the url is used as written.
 */
public class RestClient {
    private static final String TAG = "TAG-RestClient";
    public static final String SERVER_PROPERTY = "orderready.server";

    private final String url;
    private final List<String[]> params = new ArrayList<>();

    private int responseCode;
    private String response;
    private String errorMessage;

    public RestClient(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void execute(RequestMethod method) throws IOException {
        if (method == RequestMethod.POST) {
            send(method, url, getQuery(), "application/x-www-form-urlencoded; charset=UTF-8");
        } else {
            send(method, withQuery(url), null, null);
        }
    }

    /**
     * Sends body as it is; params, if any, go in the query string.
     */
    public void execute(RequestMethod method, String body) throws IOException {
        send(method, withQuery(url), body, "application/xml; charset=UTF-8");
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    /**
     * The body parsed as JSON. A 204 has no body and stands for {"success": true}.
     */
    public JSONObject getResponseJSON() throws JSONException {
        return responseCode == 204 ? new JSONObject().put("success", true) : new JSONObject(response);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private void send(RequestMethod method, String address, String body, String contentType) throws IOException {
        responseCode = 0;
        response = null;
        errorMessage = null;

        String target = toServer(address);
        Log.d(TAG, method.name() + " " + target);

        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }

            responseCode = connection.getResponseCode();
            response = read(responseCode < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (responseCode >= 400) {
                errorMessage = response.isEmpty() ? connection.getResponseMessage() : response;
            }
        } catch (IOException e) {
            // No answer from the server (refused, unknown host, timeout): the code stays 0 and the
            // message null, so the clients report "Unable to connect to ...".
            Log.d(TAG, "no answer from " + target + ": " + e);
        } finally {
            connection.disconnect();
        }
        Log.d(TAG, "responseCode " + responseCode);
    }

    private String withQuery(String address) throws IOException {
        String query = getQuery();
        return query.isEmpty() ? address : address + "?" + query;
    }

    private String getQuery() throws IOException {
        StringBuilder query = new StringBuilder();
        for (String[] param : params) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(URLEncoder.encode(param[0], "UTF-8")).append("=");
            if (param[1] != null) {
                query.append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        return query.toString();
    }

    private static String toServer(String address) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return address;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + new URL(address).getFile();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

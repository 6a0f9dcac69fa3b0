// Stand-in for the Qiniu upload manager (com.c.a.c.m): sends the file as one multipart POST to the upload URL.
package com.c.a.c;

import com.c.a.b.g;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Upload URL: the host given to a(host) (the upload_url of the token answer; "http://" is put back
 * when it has no scheme); without one, the token must read "<uploadUrl>|<opaque>" and the part
 * before the first '|' is used. The POST is multipart/form-data with the fields "token" (the whole
 * token), "key" (when given), each p param, then "file" (the file, with p's mime type). The JSON
 * answer goes to the completion handler on the upload's own thread. The recorder and the mode are
 * not used.
 */
public class m {

    private String host;

    public m(e recorder) {
    }

    /** Sets the upload host. */
    public void a(String host) {
        this.host = host;
    }

    /** Uploads path in the background. */
    public void a(final String path, final String key, final String token, final k complete, final p options, int mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                g info;
                JSONObject response = null;
                try {
                    HttpURLConnection conn = post(path, key, token, options);
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String body = in == null ? "" : read(in);
                    conn.disconnect();
                    try {
                        response = new JSONObject(body);
                    } catch (Exception notJson) {
                        response = null;
                    }
                    info = new g(status, status == 200 ? null : body);
                } catch (Exception ex) {
                    info = new g(-1, ex.toString());
                }
                complete.a(key, info, response);
            }
        }, "upload-" + key).start();
    }

    private HttpURLConnection post(String path, String key, String token, p options) throws Exception {
        String url = host;
        if (url == null || url.length() == 0) {
            url = token.substring(0, token.indexOf('|'));
        } else if (!url.contains("://")) {
            url = "http://" + url;
        }
        String boundary = "----stub" + System.nanoTime();
        File file = new File(path);
        StringBuilder head = new StringBuilder();
        field(head, boundary, "token", token);
        if (key != null && key.length() > 0) {
            field(head, boundary, "key", key);
        }
        Map<String, String> params = options == null ? null : options.params;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                field(head, boundary, entry.getKey(), entry.getValue());
            }
        }
        String mime = options == null || options.mimeType == null ? "application/octet-stream" : options.mimeType;
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(key != null && key.length() > 0 ? key : file.getName()).append("\"\r\nContent-Type: ")
                .append(mime).append("\r\n\r\n");
        byte[] start = head.toString().getBytes("UTF-8");
        byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

        URL target = new URL(url);
        InputStream in = new FileInputStream(file);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        long total = file.length();
        conn.setFixedLengthStreamingMode(start.length + total + end.length);
        try {
            OutputStream out = conn.getOutputStream();
            out.write(start);
            byte[] buf = new byte[65536];
            long sent = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sent += n;
                if (options != null && options.progress != null) {
                    options.progress.a(key, total == 0 ? 1 : (double) sent / total);
                }
            }
            out.write(end);
            out.close();
        } finally {
            in.close();
        }
        return conn;
    }

    private static void field(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(name)
                .append("\"\r\n\r\n").append(value).append("\r\n");
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}

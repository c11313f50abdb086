package net.tsz.afinal.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for afinal's AjaxParams: request parameters. Values are sent as text; an InputStream
 * value is sent as a file part, which makes the body multipart/form-data.
 */
public class AjaxParams {
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    private final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();

    /** A null key or value is left out. */
    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (value instanceof InputStream) {
            streams.put(key, (InputStream) value);
        } else {
            // Any other object, a File included, is sent as its String.valueOf text. afinal's
            // put(String, File) sends the file's content as a file part instead.
            params.add(new BasicNameValuePair(key, String.valueOf(value)));
        }
    }

    /** The text parameters as a URL query, e.g. "a=1&b=x%20y". */
    public String getParamString() {
        return URLEncodedUtils.format(params, StandardCharsets.UTF_8);
    }

    public AbstractHttpEntity getEntity() throws IOException {
        if (streams.isEmpty()) {
            return new UrlEncodedFormEntity(params, StandardCharsets.UTF_8);
        }
        String boundary = "----AjaxParams" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair p : params) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
                    + "\"\r\n\r\n" + p.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] buffer = new byte[8192];
        for (Map.Entry<String, InputStream> e : streams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            for (int n; (n = e.getValue().read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }
}

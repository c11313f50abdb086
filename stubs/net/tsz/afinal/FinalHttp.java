package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Stand-in for afinal's FinalHttp: real GET and POST through Apache httpclient on a worker
 * thread. The callback's onStart, onSuccess (response text, status below 300) and onFailure
 * (other statuses and I/O errors) run on the main thread. Plain http only: httpclient's TLS
 * factory clashes with the org.apache.http.conn.ssl classes that Android itself carries.
 */
public class FinalHttp {
    private int timeout = 10 * 1000;

    private interface RequestMaker {
        HttpUriRequest make() throws IOException;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public static String getUrlWithQueryString(String url, AjaxParams params) {
        if (params == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params.getParamString();
    }

    public <T> void get(final String url, final AjaxParams params, AjaxCallBack<T> callBack) {
        send(new RequestMaker() {
            @Override
            public HttpUriRequest make() {
                return new HttpGet(getUrlWithQueryString(url, params));
            }
        }, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        post(url, null, params, null, callBack);
    }

    public <T> void post(final String url, final Header[] headers, final AjaxParams params, final String contentType,
                         AjaxCallBack<T> callBack) {
        send(new RequestMaker() {
            @Override
            public HttpUriRequest make() throws IOException {
                HttpPost post = new HttpPost(url);
                if (headers != null) {
                    post.setHeaders(headers);
                }
                if (params != null) {
                    AbstractHttpEntity entity = params.getEntity();
                    if (contentType != null) {
                        entity.setContentType(contentType);
                    }
                    post.setEntity(entity);
                }
                return post;
            }
        }, callBack);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(final RequestMaker maker, final AjaxCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        final RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build();
        // Each request runs once, on a thread of its own. afinal's FinalHttp queues requests on a
        // small thread pool and retries failed ones, which this stub does not.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
                        .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
                     CloseableHttpResponse response = client.execute(maker.make())) {
                    final int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    final String text = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
                    if (status < 300) {
                        answer = new Runnable() {
                            public void run() {
                                callBack.onSuccess((T) text);
                            }
                        };
                    } else {
                        final String reason = response.getStatusLine().getReasonPhrase();
                        answer = new Runnable() {
                            public void run() {
                                // A status of 300 or more gives an IOException, with the response
                                // body as strMsg. afinal's FinalHttp gives an
                                // HttpResponseException instead, and a message of the form
                                // "response status error code:" followed by the status.
                                callBack.onFailure(new IOException(status + " " + reason), status, text);
                            }
                        };
                    }
                } catch (final IOException | RuntimeException e) {
                    answer = new Runnable() {
                        public void run() {
                            callBack.onFailure(e, 0, e.getMessage());
                        }
                    };
                }
                main.post(answer);
            }
        }).start();
    }
}

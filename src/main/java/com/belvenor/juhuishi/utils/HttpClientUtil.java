/*
 * Sends HTTP GET and POST requests and returns response bodies as strings or as a stream. Most
 * methods share one lazily built, pooled DefaultHttpClient from getHttpClient, which re-runs
 * failed requests according to requestRetryHandler. The one-argument PostHttp builds its own
 * client, and getConnection uses HttpURLConnection instead. Each request method first stores the
 * result of checkHttpStype for its URL in the static isHttp flag. Failures are logged or ignored
 * and reach callers only as a null result.
 */
package com.belvenor.juhuishi.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class HttpClientUtil {

    public static int iscmwap = -1;
    /**
     * Used as the default content charset of the shared client and as the form-encoding charset.
     */
    private static final String CHARSET = HTTP.UTF_8;
    /**
     * Static, so every caller shares one connection pool; it stays null until getHttpClient first
     * runs.
     */
    public static DefaultHttpClient customerHttpClient;
    private static boolean isHttp;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two clients;
     * later calls just return the cached instance.
     */
    public static synchronized DefaultHttpClient getHttpClient() {
        if (null == customerHttpClient) {
            HttpParams params = new BasicHttpParams();
            // Protocol settings: HTTP/1.1 and UTF-8 as the default content charset.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams.setUserAgent(params,
                    "Mozilla/5.0(Linux;U;Android 2.2.1;" + "en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,"
                            + "like Gecko) Version/4.0 Mobile Safari/533.1");
            // Waits at most 5000 ms for a free pooled connection; this is separate from the
            // 60-second connect and read timeouts below.
            ConnManagerParams.setTimeout(params, 5000);
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            // Allows up to 30 concurrent connections to one host and 200 in total.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
            ConnManagerParams.setMaxTotalConnections(params, 200);
            HttpProtocolParams.setUseExpectContinue(params, true);

            SchemeRegistry schReg = new SchemeRegistry();
            // Only the plain http scheme on port 80 is registered with this pool.
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // The thread-safe manager lets the single shared client serve requests from several
            // threads at once.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            customerHttpClient = new DefaultHttpClient(conMgr, params);
            // Every request made through the shared client goes through the retry rules below.
            customerHttpClient.setHttpRequestRetryHandler(requestRetryHandler);
        }
        return customerHttpClient;
    }

    // 网络连接相关

    private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
        // Decides whether the client re-runs a request after an IOException. executionCount is the
        // number of attempts made so far, so retries happen only after the first and second
        // attempts, giving at most three executions.
        @Override
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            boolean retry = false;
            // 已发出的 post 不再重发，以免重复提交（如订单）
            if (context.getAttribute(ExecutionContext.HTTP_REQUEST) instanceof HttpEntityEnclosingRequest
                    && Boolean.TRUE.equals(context.getAttribute(ExecutionContext.HTTP_REQ_SENT))) {
                return false;
            }
            // Example: a SocketException on attempt 1 or 2 is retried; the same exception on
            // attempt 3 is not, and it propagates out of execute to the caller's catch.
            if (executionCount < 3) {
                if (exception instanceof NoHttpResponseException) {
                    retry = true;
                } else if (exception instanceof SocketException) {
                    retry = true;
                } else if (exception instanceof SSLHandshakeException) {
                    // This check comes before the last branch because SSLHandshakeException is
                    // itself an Exception and would otherwise be retried.
                    retry = false;
                } else if (exception instanceof Exception) {
                    // Any other exception type, such as a connect timeout, is retried while the
                    // count allows.
                    retry = true;
                }
            }
            return retry;
        }
    };

    /**
     * Returns true when "https" appears nowhere in the URL, whether in the scheme, path or query.
     */
    public boolean checkHttpStype(String url) {
        Log.v("https:", "---" + url.indexOf("https"));
        return (url.indexOf("https") == -1);
    }

    // 常用网络读取相关

    public String GetHttp(String url) {
        // Returns the body only for a 200 response that has an entity; any other status, a missing
        // entity or any exception gives null.
        String result = null;
        Log.e("GET", url + "----");
        isHttp = checkHttpStype(url);
        StringBuilder builder = new StringBuilder();
        HttpClient client = getHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/json");
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null && HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                InputStream instream = entity.getContent();
                // Lines are read with the platform default charset and joined without line breaks,
                // so a body "a\nb" comes back as "ab".
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                String buffer = null;
                Log.e("-----isok-------", "-----isok-------");
                while ((buffer = reader.readLine()) != null) {
                    builder.append(buffer);
                }
                result = builder.toString();
            } else {
                Log.e("-----is not ok-------", "-----is not ok-------");
            }
        } catch (HttpHostConnectException e) {
            Log.e("HttpHostConnectException---->", e.toString() + "------");
            e.printStackTrace();
        } catch (UnknownHostException e) {
            Log.e("UnknownHostException---->", e.toString() + "------");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            Log.e("ClientProtocolException---->", e.toString() + "------");
        } catch (IOException e) {
            Log.e("IOException---->", e.toString() + "------");
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return result;
    }

    /**
     * Returns the live response stream instead of reading it, so the caller must read and close
     * it, and the pooled connection stays in use until then. A non-200 status, a missing entity or
     * any exception gives null.
     */
    public InputStream GetHttpStream(String url) {
        InputStream insteam = null;
        Log.e("GET", url + "----");
        isHttp = checkHttpStype(url);
        StringBuilder builder = new StringBuilder();
        HttpClient client = getHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null && HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                insteam = entity.getContent();
            } else {
                Log.e("-----is not ok-------", "-----is not ok-------");
            }
        } catch (HttpHostConnectException e) {
            Log.e("HttpHostConnectException---->", e.toString() + "------");
            e.printStackTrace();
        } catch (UnknownHostException e) {
            Log.e("UnknownHostException---->", e.toString() + "------");
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            Log.e("ClientProtocolException---->", e.toString() + "------");
        } catch (IOException e) {
            Log.e("IOException---->", e.toString() + "------");
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return insteam;
    }

    /**
     * 提交请求
     *
     * @param url
     *            提交的地址
     * @return String 返回的结果
     */
    public String PostHttp(String url) {
        // Sends an empty POST through a client created for this call only, so it has 30-second
        // timeouts, its own connections and no retry handler.
        String result = null;
        isHttp = checkHttpStype(url);
        StringBuilder builder = new StringBuilder();
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost post = new HttpPost(url);
        try {
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            // Any status that comes with an entity returns its body, error responses included.
            if (entity != null) {
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                String buffer = null;
                while ((buffer = reader.readLine()) != null) {
                    builder.append(buffer);
                }
                result = builder.toString();
            }
        } catch (ConnectTimeoutException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Every caught exception leaves result null.
        return result;
    }

    /**
     * Posts params as a URL-encoded form body through the shared pooled client. Like the
     * one-argument version, it returns any entity body whatever the status, and null on failure.
     */
    public String PostHttp(String url, final List<NameValuePair> params) {
        String result = null;
        isHttp = checkHttpStype(url);
        StringBuilder builder = new StringBuilder();
        HttpClient client = getHttpClient();
        HttpPost post = new HttpPost(url);
        Log.v("sss", params.toString());
        try {
            // Example: the pairs name="a b" and id="1" are sent as "name=a+b&id=1" in UTF-8.
            post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                String buffer = null;
                while ((buffer = reader.readLine()) != null) {
                    builder.append(buffer);
                }
                result = builder.toString();
            }
        } catch (ConnectTimeoutException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Posts a JSON string body through the shared client and returns the response body only on
     * status 200, otherwise null.
     */
    public String PostJSONHttp(String url, String json) {
        String result = null;
        isHttp = checkHttpStype(url);
        StringBuilder builder = new StringBuilder();
        HttpClient client = getHttpClient();
        HttpPost post = new HttpPost(url);
        post.addHeader("Content-Type", "application/json");
        try {
            Log.v("json", json);
            // A null json throws NullPointerException before anything is sent, and the last catch
            // turns it into a null result.
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            se.setContentType("text/json");
            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            Log.i("result", "httpEntity1:" + url);
            Log.i("result", "httpEntity2:" + json);
            post.setEntity(se);
            Log.i("se.getContentType()", se.getContentType() + "------");
            Log.i("se.getContentEncoding()", se.getContentEncoding() + "------");
            HttpResponse response = client.execute(post);
            Log.i("result", "httpEntity3:" + json);
            HttpEntity httpEntity = response.getEntity();
            Log.i("result", "httpEntity:" + httpEntity.toString());
            if (httpEntity != null && HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                InputStream instream = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                String buffer = null;
                while ((buffer = reader.readLine()) != null) {
                    builder.append(buffer);
                }
                result = builder.toString();
                Log.i("result", "httpResult:" + result);
            } else {
                // Non-200 statuses are only printed to standard output; the caller still gets
                // null.
                System.out.println("httpResponse.getStatusLine().getStatusCode()----->"
                        + response.getStatusLine().getStatusCode());
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("--Exception---->" + e);
        }

        return result;
    }

    /**
     * 调用url地址
     *
     * @param address
     *            访问地址
     * @return
     */
    public String getConnection(String address) {

        // Uses HttpURLConnection with 10-second connect and read timeouts, following redirects,
        // instead of the pooled client.
        String result = "";
        try {
            URL url = new URL(address);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(10000);
            urlConn.setRequestMethod("GET");
            urlConn.setUseCaches(false);
            urlConn.setInstanceFollowRedirects(true);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConn.connect(); // 连接
            // getInputStream throws IOException for error statuses, so those end in null; body
            // lines are joined without separators.
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String inputLine = null;
            while ((inputLine = in.readLine()) != null) {
                result += inputLine;
            }
            in.close();
            urlConn.disconnect();

            // result starts as an empty string and is only appended to, so an empty body returns
            // an empty string; null comes only from the catch blocks.
            if (result != null)
                return result;
        } catch (HttpHostConnectException e) {
        } catch (ConnectTimeoutException e) {
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }
        return null;

    }

}

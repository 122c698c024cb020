// Stand-in for NoHttp's OkHttp transport com.yanzhenjie.nohttp.OkHttpNetworkExecutor (not served
// by Maven Central): sends NoHttp requests with OkHttp 3.12.
package com.yanzhenjie.nohttp;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NetworkExecutor;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpNetworkExecutor implements NetworkExecutor {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public Headers execute(Request<?> request, int connectTimeout, int readTimeout, OutputStream body) throws IOException {
        OkHttpClient http = client.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        HttpUrl url = HttpUrl.get(request.url());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet())
            builder.addHeader(header.getKey(), valueOf(header.getValue()));
        // Any method but POST goes out as GET with the params in the query, and POST sends only
        // the params as a form; NoHttp sends the request's own method and body.
        if (request.getRequestMethod() == RequestMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.getParams().entrySet())
                form.add(param.getKey(), valueOf(param.getValue()));
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> param : request.getParams().entrySet())
                query.addQueryParameter(param.getKey(), valueOf(param.getValue()));
            builder.url(query.build()).get();
        }
        try (okhttp3.Response response = http.newCall(builder.build()).execute()) {
            body.write(response.body().bytes());
            return new Headers(response.code(), response.headers().toMultimap());
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}

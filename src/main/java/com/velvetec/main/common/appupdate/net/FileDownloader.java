/*
 * Downloads one URL to a file on its own OkHttp client and reports byte progress through
 * ProgressListener. run enqueues an asynchronous request tagged download_apk; a network
 * interceptor swaps the response body for ProgressResponseBody, so every read of the stream while
 * onResponse copies it to disk reports the bytes so far and whether the end was reached. Network
 * errors, unsuccessful status codes and write failures all reach onFailure, which stays silent for
 * cancelled calls. cancelCalls finds the running call by its tag and acts only once run has built
 * the client.
 */
package com.velvetec.main.common.appupdate.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileDownloader extends Thread {
    private String savePath;
    private String downloadUrl;
    private OkHttpClient httpClient;
    private ProgressListener progressListener;

    public FileDownloader(String savePath, String url, ProgressListener listener) {
        this.savePath = savePath;
        this.downloadUrl = url;
        this.progressListener = listener;
    }

    public void cancelCalls() {
        if (httpClient != null) {
            // Only calls still running on the dispatcher are scanned; one that has already
            // finished is left alone.
            for (Call call : httpClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals("download_apk")) {
                    call.cancel();
                }
            }
        }
    }

    @Override
    public void run() {
        // This tag is what cancelCalls matches on.
        Request request = new Request.Builder().url(downloadUrl).tag("download_apk").build();
        httpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .build();
        // Asynchronous: run returns at once and the callbacks run on the client's dispatcher
        // thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel comes from the user, who is told by the dialog that cancelled.
                if (!call.isCanceled()) {
                    progressListener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body is closed to release the connection before reporting; a 404, for
                    // example, becomes an IOException with the message HTTP 404.
                    response.body().close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                byte[] buf = new byte[2048];
                int len = 0;
                // Reading this stream pulls through the wrapped source, which fires the progress
                // callbacks.
                InputStream in = response.body().byteStream();
                FileOutputStream fos = null;
                try {
                    File file = new File(savePath);
                    // An older file at the same path is removed so the new download starts from an
                    // empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // The nested finally closes the input stream even if closing the file throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        });
    }

    /**
     * Delegates type and length to the original body and only adds byte counting on its source.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so every reader of this body shares one counter.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running total for this body only; each response gets its own wrapper.
                long totalBytesRead = 0L;

                @Override public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Reads of 8192 and then 4000 bytes followed by end of stream report 8192,
                    // 12192 and finally 12192 with done true; the total is whatever contentLength
                    // the original body reports.
                    progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Listeners get each read as a progress event and one callback for errors or bad status codes;
     * cancelled calls report no failure.
     */
    public interface ProgressListener {
        void onProgress(long currentLen, long totalLen, boolean done);

        void onFailure(IOException e);
    }
}

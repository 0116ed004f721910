/*
 * OkHttp interceptor that passes a successful response on with its body wrapped in ProgressBody.
 * ProgressBody builds its BufferedSource once, over a ForwardingSource that counts bytes as the
 * consumer reads them, so progress follows actual reading rather than network arrival. Each read
 * recomputes the percent from the running total and the body length, and posts it through a
 * main-thread Handler only when it differs from the last value posted.
 */
package com.ralrilia.thllibrary.helper.download;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a successful response's body so that reading it reports the percent read to the
 * listener, on the main thread, each time the percent changes. Other responses pass unchanged.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Failed and bodyless responses are returned untouched, so no progress is reported for
        // them.
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressBody(response.body(), listener))
                .build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Cached so that repeated source() calls share one counter; a new wrapper on each call
            // would restart the count at zero.
            if (source == null) {
                source = Okio.buffer(progressSource(body.source()));
            }
            return source;
        }

        private Source progressSource(Source in) {
            return new ForwardingSource(in) {
                long read;
                // Starts at -1, so the first read is posted even at 0 percent.
                int lastPercent = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // contentLength is -1 when the length is unknown, and the total > 0 check
                    // below then skips reporting.
                    long total = contentLength();
                    // n is -1 at end of stream and must not be added to the total.
                    if (n != -1) read += n;
                    if (listener != null && total > 0) {
                        // Example: 512 of 2048 bytes gives 512*100/2048 = 25; integer division
                        // rounds down, so 100 appears only once every byte is read, and long
                        // arithmetic keeps read*100 from overflowing on large files.
                        int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // percent is a fresh local on each read, so the posted lambda reports
                            // this read's value even if later reads change lastPercent.
                            handler.post(() -> listener.onProgress(percent));
                        }
                    }
                    return n;
                }
            };
        }
    }
}

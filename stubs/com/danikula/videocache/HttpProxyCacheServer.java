/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not served here): a small
 * local cache for remote media. getProxyUrl(url) returns the original url until a copy of it is
 * cached, and meanwhile downloads that copy in the background (once per url) into the cache folder;
 * from then on it returns the address of this server on 127.0.0.1, which serves the cached file
 * (with byte ranges, as media players ask for them). When the cache grows past its maximum size
 * the least recently served files are deleted.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final File cacheDirectory;
    private final long maxCacheSize;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(File cacheDirectory, long maxCacheSize) {
        this.cacheDirectory = cacheDirectory;
        this.maxCacheSize = maxCacheSize;
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = cacheFile(url);
        if (cached.exists()) {
            try {
                return "http://127.0.0.1:" + ensureServer() + "/" + Uri.encode(url);
            } catch (IOException e) {
                Log.w(TAG, "local server not started", e);
                return url;
            }
        }
        startDownload(url);
        return url;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            // Cache files are named by the hex MD5 of the url alone, whereas the library's default
            // name generator also keeps the url's file extension.
            return new File(cacheDirectory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startDownload(final String url) {
        if (!downloading.add(url)) {
            return;
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url);
                } catch (IOException e) {
                    Log.w(TAG, "caching " + url + " failed", e);
                } finally {
                    downloading.remove(url);
                }
            }
        });
    }

    private void download(String url) throws IOException {
        if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
            throw new IOException("cannot create " + cacheDirectory);
        }
        File target = cacheFile(url);
        File partial = new File(target.getPath() + ".download");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(partial);
            try {
                copy(input, output, Long.MAX_VALUE);
            } finally {
                output.close();
                input.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(target)) {
            throw new IOException("cannot move " + partial + " to " + target);
        }
        trimCache();
    }

    /** Deletes the least recently served cached files while the cache is larger than allowed. */
    private synchronized void trimCache() {
        File[] files = cacheDirectory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
        for (File file : files) {
            if (total <= maxCacheSize) {
                break;
            }
            if (!file.getName().endsWith(".download")) {
                long length = file.length();
                if (file.delete()) {
                    total -= length;
                }
            }
        }
    }

    /**
     * The local socket opens only when a cached url is first asked for, while the library opens
     * its server when it is built.
     */
    private synchronized int ensureServer() throws IOException {
        if (serverSocket == null || serverSocket.isClosed()) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            final ServerSocket listening = serverSocket;
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!listening.isClosed()) {
                        try {
                            final Socket socket = listening.accept();
                            workers.execute(new Runnable() {
                                @Override
                                public void run() {
                                    serve(socket);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, TAG);
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String range = null;
            for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
                if (header.toLowerCase(Locale.ROOT).startsWith("range:")) {
                    range = header.substring("range:".length()).trim();
                }
            }
            OutputStream output = socket.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            File file = parts.length < 2 ? null : cacheFile(Uri.decode(parts[1].substring(1)));
            if (file == null || !file.exists()) {
                output.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                output.flush();
                return;
            }
            file.setLastModified(System.currentTimeMillis());
            long length = file.length();
            long start = 0;
            long end = length - 1;
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            boolean partial = matcher != null && matcher.matches();
            if (partial) {
                if (!matcher.group(1).isEmpty()) {
                    start = Long.parseLong(matcher.group(1));
                    if (!matcher.group(2).isEmpty()) {
                        end = Math.min(end, Long.parseLong(matcher.group(2)));
                    }
                } else if (!matcher.group(2).isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(matcher.group(2)));
                }
            }
            if (start > end && length > 0) {
                output.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                output.flush();
                return;
            }
            long count = Math.max(0, end - start + 1);
            // No Content-Type header is sent, while the library passes on the source's MIME type
            // when it knows it.
            StringBuilder head = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Accept-Ranges: bytes\r\nContent-Length: ").append(count).append("\r\n");
            if (partial) {
                head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            output.write(head.toString().getBytes(StandardCharsets.US_ASCII));
            if (!"HEAD".equals(parts[0])) {
                InputStream data = new FileInputStream(file);
                try {
                    long skipped = 0;
                    while (skipped < start) {
                        long step = data.skip(start - skipped);
                        if (step <= 0) {
                            break;
                        }
                        skipped += step;
                    }
                    copy(data, output, count);
                } finally {
                    data.close();
                }
            }
            output.flush();
        } catch (IOException e) {
            Log.d(TAG, "request ended: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(InputStream input, OutputStream output, long limit) throws IOException {
        byte[] buffer = new byte[8192];
        long left = limit;
        while (left > 0) {
            int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (read < 0) {
                break;
            }
            output.write(buffer, 0, read);
            left -= read;
        }
    }

    public static final class Builder {
        private static final long DEFAULT_MAX_SIZE = 512L * 1024 * 1024;

        private File cacheDirectory;
        private long maxCacheSize = DEFAULT_MAX_SIZE;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            this.cacheDirectory = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        /** In bytes. */
        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDirectory, maxCacheSize);
        }
    }
}

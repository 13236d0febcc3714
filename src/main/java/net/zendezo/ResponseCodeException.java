/*
 * Signals a download response with an unexpected HTTP status, keeping the code and snapshots of
 * both header maps. The message embeds the code and both maps. The constructor copies each map and
 * its value lists, so later changes to the caller's maps do not alter the stored copies. Both maps
 * and every value list must be non-null, since copying iterates them.
 */
package net.zendezo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 下载任务产生响应码异常异常
 */
public class ResponseCodeException extends IOException {

    /**
     * http请求头
     */
    private final Map<String, List<String>> requestHeaders;
    /**
     * 响应码
     */
    private final int responseCode;
    /**
     * http响应头
     */
    private final Map<String, List<String>> responseHeaders;

    public ResponseCodeException(int code,
                                 Map<String, List<String>> requestHeaders,
                                 Map<String, List<String>> responseHeaders) {
        super(FileDownloadUtils.formatString("response code error: %d, \n request headers: %s \n response headers: %s", code, requestHeaders, responseHeaders));
        responseCode = code;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> source) {
        Map<String, List<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : source.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * The HTTP status code that raised this exception.
     */
    public int getResponseCode() {
        return responseCode;
    }
}

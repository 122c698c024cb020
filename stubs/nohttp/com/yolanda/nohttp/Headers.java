// Stand-in for NoHttp's com.yolanda.nohttp.Headers (NoHttp is not served by Maven Central):
// the status code and header fields of a server's answer.
package com.yolanda.nohttp;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final int responseCode;
    private final Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** An answer's code and fields; code 0 when no answer came. */
    public Headers(int responseCode, Map<String, List<String>> fields) {
        this.responseCode = responseCode;
        if (fields != null) this.fields.putAll(fields);
    }

    /** The HTTP status code. */
    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> toMap() {
        return Collections.unmodifiableMap(fields);
    }
}

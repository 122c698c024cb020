// Stand-in for NoHttp's com.yolanda.nohttp.rest.StringRequest (NoHttp is not served by Maven
// Central): a request whose body is read as text.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.List;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    /** Decodes the body in the charset its Content-Type names, UTF-8 if none. */
    @Override
    protected String parseResponse(Headers headers, byte[] body) {
        String charset = "UTF-8";
        List<String> types = headers.toMap().get("Content-Type");
        if (types != null) {
            for (String part : types.get(0).split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) charset = part.substring(8).replace("\"", "");
            }
        }
        return new String(body, Charset.forName(charset));
    }
}

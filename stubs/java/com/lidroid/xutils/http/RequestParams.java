// Stand-in for xUtils 2 RequestParams, written from the app's callers: form body parameters, or a body entity,
// plus request headers.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<NameValuePair> bodyParameters = new ArrayList<NameValuePair>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpEntity bodyEntity;

    public void addBodyParameter(String name, String value) {
        bodyParameters.add(new BasicNameValuePair(name, value));
    }

    /** When set, the entity is the POST body instead of the body parameters. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public List<NameValuePair> getBodyParameters() {
        return bodyParameters;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}

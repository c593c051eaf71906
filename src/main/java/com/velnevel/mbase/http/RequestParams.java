/*
 * Ordered string parameters for one request. They are rendered as loopj params for query strings,
 * as a form body for POST and PATCH, and as a token-free string for cache keys.
 */
package com.velnevel.mbase.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestParams
{

    public static final String ACCESS_TOKEN = "access_token";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
    private Map params;

    public RequestParams()
    {
        // Insertion order is kept so the body and the cache key list pairs in the order they were
        // put.
        params = new LinkedHashMap();
    }

    public void put(String name, Object value)
    {
        putValue(name, value);
    }

    public void putValue(String name, Object value)
    {
        // Values are stored in string form; put is the same call.
        params.put(name, Utils.toStringOrEmpty(value));
    }

    public Object get(String name)
    {
        return params.get(name);
    }

    public void clear()
    {
        params.clear();
    }

    public com.loopj.android.http.RequestParams toRequestParams()
    {
        return new com.loopj.android.http.RequestParams(params);
    }

    public String toString()
    {
        // Pairs are joined as key=value with &, appended as stored; an empty map gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        Map.Entry entry;
        for(int index = 0; index < params.entrySet().size(); index++)
        {
            entry = (Map.Entry)params.entrySet().toArray()[index];
            if(index == 0)
                sb.append(entry.getKey() + "=" + entry.getValue());
            else
                sb.append("&" + entry.getKey() + "=" + entry.getValue());
        }
        return sb.toString();
    }

    public HttpEntity toHttpEntity()
    {
        StringEntity entity = null;
        try
        {
            String data = toString();
            entity = new StringEntity(data, "utf-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null when the entity cannot be built.
        return entity;
    }

    public String toQueryStringWithoutToken()
    {
        StringBuilder sb = new StringBuilder();
        Map.Entry entry;
        // index counts pairs written, not pairs seen, so a skipped token at the front leaves no
        // leading &; {access_token=t, page=1, size=20} gives page=1&size=20.
        int index = 0;
        for(int i = 0; i < params.entrySet().size(); i++)
        {
            entry = (Map.Entry)params.entrySet().toArray()[i];
            if(!ACCESS_TOKEN.equals(entry.getKey()))
            {
                if(index == 0)
                    sb.append(entry.getKey() + "=" + entry.getValue());
                else
                    sb.append("&" + entry.getKey() + "=" + entry.getValue());
                index++;
            }
        }
        return sb.toString();
    }
}

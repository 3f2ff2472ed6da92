/*
 * Generic read-only wrapper whose type argument sets the element type of record; a parser must be
 * given the full parameterized type, for example through a Gson TypeToken, for record to hold T
 * objects.
 */
package com.velbedor.pptsq.network.bean;

import java.util.List;

/** A page of a list: {data:{prefixUrl, url, record:[...]}}. */
public class BaseNetListBean<T> {
    private Data<T> data;

    public Data<T> getData() {
        return data;
    }

    public static class Data<T> {
        private String prefixUrl;
        private String url;
        private List<T> record;

        public String getPrefixUrl() {
            return prefixUrl;
        }

        public String getUrl() {
            return url;
        }

        public List<T> getRecord() {
            return record;
        }
    }
}

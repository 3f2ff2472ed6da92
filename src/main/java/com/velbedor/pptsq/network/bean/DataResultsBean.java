/*
 * Only data.results is mapped; the status and descinfo keys have no fields here, so a parser drops
 * them.
 */
package com.velbedor.pptsq.network.bean;

/** {status, descinfo, data:{results}}: a text the server made. */
public class DataResultsBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String results;

        public String getResults() {
            return results;
        }
    }
}

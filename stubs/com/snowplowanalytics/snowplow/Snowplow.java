// Stand-in for the Snowplow analytics tracker registry (com.snowplowanalytics.snowplow.Snowplow): plain, no
// tracker is created by the app, so none is found.
package com.snowplowanalytics.snowplow;

public class Snowplow {
    public static TrackerController getTracker(String namespace) {
        return null;
    }

    public static class TrackerController {
        public void setAppId(String appId) {
        }
    }
}

// Stand-in for the Snowplow analytics tracker registry (com.snowplowanalytics.snowplow.Snowplow): plain, no
// tracker is created by the app, so none is found.
package com.snowplowanalytics.snowplow;

import java.util.HashMap;
import java.util.Map;

public class Snowplow {
    private static final Map<String, TrackerController> TRACKERS = new HashMap<>();

    public static TrackerController getTracker(String namespace) {
        return TRACKERS.get(namespace);
    }

    public static class TrackerController {
        public String appId;

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}

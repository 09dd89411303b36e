/*
 * Holds an application state record (timestamp, state change, and app, session and device
 * identifiers), each written as given by its own final setter; unset strings and stateChange stay
 * null, timestamp 0.
 */
package Ms.App;

import Microsoft.Telemetry.Domain;

public class ApplicationStateEvent extends Domain
{
    public final void setTimestamp(final long val)
    {
        timestamp = val;
    }

    public final void setStateChange(final ApplicationStateChange val)
    {
        stateChange = val;
    }

    public final void setAppId(final String val)
    {
        appId = val;
    }

    public final void setAppName(final String val)
    {
        appName = val;
    }

    public final void setAppVersion(final String val)
    {
        appVersion = val;
    }

    public final void setSessionId(final String val)
    {
        sessionId = val;
    }

    public final void setDeviceId(final String val)
    {
        deviceId = val;
    }

    private long timestamp;
    /**
     * Via ApplicationStateChange.fromValue, any code outside 0 to 7 becomes __INVALID_ENUM_VALUE.
     */
    private ApplicationStateChange stateChange;
    private String appId;
    private String appName;
    private String appVersion;
    private String sessionId;
    private String deviceId;
}

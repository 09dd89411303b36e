/*
 * Collects the fields that describe one service call: identity (request and correlation IDs),
 * routing (endpoint, host, protocol, region), outcome (status, HTTP code, latency, retries, cache
 * hit) and client details. Each of the fifteen final setters overwrites exactly one private field
 * with the value as given, with no getters and no cross-field checks. Fields never set keep Java
 * defaults: null for strings and status, zero for the ints, false for cached.
 */
package Ms.Qos;

import Microsoft.Telemetry.Domain;

public class ServiceRequestEvent extends Domain
{
    public final void setLatencyMs(final int val)
    {
        latencyMs = val;
    }

    public final void setStatus(final ServiceRequestStatus val)
    {
        status = val;
    }

    public final void setServiceName(final String val)
    {
        serviceName = val;
    }

    public final void setCached(final boolean val)
    {
        cached = val;
    }

    public final void setRetryCount(final int val)
    {
        retryCount = val;
    }

    public final void setRequestId(final String val)
    {
        requestId = val;
    }

    public final void setHttpStatus(final int val)
    {
        httpStatus = val;
    }

    public final void setOperation(final String val)
    {
        operation = val;
    }

    public final void setEndpoint(final String val)
    {
        endpoint = val;
    }

    public final void setRegion(final String val)
    {
        region = val;
    }

    public final void setClientVersion(final String val)
    {
        clientVersion = val;
    }

    public final void setCorrelationId(final String val)
    {
        correlationId = val;
    }

    public final void setUserAgent(final String val)
    {
        userAgent = val;
    }

    public final void setProtocol(final String val)
    {
        protocol = val;
    }

    public final void setHost(final String val)
    {
        host = val;
    }

    private String serviceName;
    private String operation;
    private String endpoint;
    private String protocol;
    private String host;
    private String requestId;
    private String correlationId;
    private String region;
    /**
     * Through ServiceRequestStatus.fromValue, codes 0 to 6 map to named states and anything else,
     * such as 9, maps to __INVALID_ENUM_VALUE.
     */
    private ServiceRequestStatus status;
    /**
     * Stored independently of status: setting one leaves the other as it was.
     */
    private int httpStatus;
    private int latencyMs;
    private int retryCount;
    private boolean cached;
    private String userAgent;
    private String clientVersion;  
}

/*
 * Stand-in for the telemetry SDK's Microsoft.Telemetry.Domain (not served by any registry): the
 * empty base of the telemetry schema's event classes (Ms.App.ApplicationStateEvent,
 * Ms.Qos.ServiceRequestEvent).
 */
package Microsoft.Telemetry;

public class Domain {
}

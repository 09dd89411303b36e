/*
 * Stand-in for the telemetry SDK's Microsoft.Telemetry.Data (not served by any registry): the
 * empty base of the telemetry schema's data classes that carry an event of type T
 * (Microsoft.Intune.MAM.ClientSchema.EnrollmentStateData).
 */
package Microsoft.Telemetry;

public class Data<T> {
}

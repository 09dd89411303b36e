/*
 * Holds an enrollment report (a MAMEnrollmentState, an int status code and a long timestamp) set
 * through final setters with no getters; unset fields stay null, 0 and 0.
 */
package Microsoft.Intune.MAM.ClientSchema;

import Microsoft.Telemetry.Data;
import Ms.App.ApplicationStateEvent;

public class EnrollmentStateData extends Data<ApplicationStateEvent>
{
    public final void setStatusCode(final int val)
    {
        statusCode = val;
    }

    public final void setTimestamp(final long val)
    {
        timestamp = val;
    }

    public final void setEnrollmentState(final MAMEnrollmentState val)
    {
        enrollmentState = val;
    }

    private MAMEnrollmentState enrollmentState;
    private int statusCode;
    private long timestamp;
}

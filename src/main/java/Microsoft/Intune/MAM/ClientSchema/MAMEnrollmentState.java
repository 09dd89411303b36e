package Microsoft.Intune.MAM.ClientSchema;

public enum MAMEnrollmentState
{
    /**
     * These numbers are what getValue returns; a new constant also needs a case in fromValue, or
     * it decodes as __INVALID_ENUM_VALUE.
     */
    Undefined(0),
    Unknown(1),
    Other(2),
    OfflineEnrollmentRequested(3),
    OfflineEnrollmentRequired(4),
    EnrollmentRequested(5),
    EnrollmentStarted(6),
    EnrollmentSuccess(7),
    EnrollmentFailed(8),
    PolicyUnTargeted(9),
    UnEnrollmentRequested(10),
    UnEnrollmentSuccess(11),
    UnEnrollmentFailed(12),
    __INVALID_ENUM_VALUE(13);

    /**
     * Gets the value of the enum.
     */
    public int getValue() {
        return value;
    }

    /**
     * Gets the enum based on a value int.
     * @param value the value of the enum desired.
     */
    public static MAMEnrollmentState fromValue(int value) {
        switch (value)
        {
        case 0:
          return Undefined;

        case 1:
          return Unknown;

        case 2:
          return Other;

        case 3:
          return OfflineEnrollmentRequested;

        case 4:
          return OfflineEnrollmentRequired;

        case 5:
          return EnrollmentRequested;

        case 6:
          return EnrollmentStarted;

        case 7:
          return EnrollmentSuccess;

        case 8:
          return EnrollmentFailed;

        case 9:
          return PolicyUnTargeted;

        case 10:
          return UnEnrollmentRequested;

        case 11:
          return UnEnrollmentSuccess;

        case 12:
          return UnEnrollmentFailed;

        // Any value without a case, including negatives and 13, maps here instead of throwing, so
        // decoding never fails.
        default:
          return __INVALID_ENUM_VALUE;
        }
    }

    /**
     * Initializes the enum passing it a value.
     * @param v the value of the enum.
     */
    private MAMEnrollmentState(final int v) {
        value = v;
    }

    private final int value;
}

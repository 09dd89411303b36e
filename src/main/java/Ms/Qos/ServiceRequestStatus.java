package Ms.Qos;

public enum ServiceRequestStatus
{
    /**
     * Adding a constant needs a matching case in fromValue to round-trip.
     */
    Undefined(0),
    Unknown(1),
    Other(2),
    Success(3),
    CallerError(4),
    TransportError(5),
    ServiceError(6),
    __INVALID_ENUM_VALUE(7);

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
    public static ServiceRequestStatus fromValue(int value) {
        switch (value)
        {
        case 0:
          return Undefined;

        case 1:
          return Unknown;

        case 2:
          return Other;

        case 3:
          return Success;

        case 4:
          return CallerError;

        case 5:
          return TransportError;

        case 6:
          return ServiceError;

        // Values outside 0–6 return __INVALID_ENUM_VALUE instead of throwing, so callers must
        // check for it.
        default:
          return __INVALID_ENUM_VALUE;
        }
    }

    /**
     * Initializes the enum passing it a value.
     * @param v the value of the enum.
     */
    private ServiceRequestStatus(final int v) {
        value = v;
    }

    private final int value;
}

package Ms.App;

public enum ApplicationStateChange
{
    /**
     * A constant added here needs a matching fromValue case, or its number decodes as
     * __INVALID_ENUM_VALUE.
     */
    Undefined(0),
    Unknown(1),
    Other(2),
    Launch(3),
    Suspend(4),
    Resume(5),
    Terminate(6),
    Running(7),
    __INVALID_ENUM_VALUE(8);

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
    public static ApplicationStateChange fromValue(int value) {
        switch (value)
        {
        case 0:
          return Undefined;

        case 1:
          return Unknown;

        case 2:
          return Other;

        case 3:
          return Launch;

        case 4:
          return Suspend;

        case 5:
          return Resume;

        case 6:
          return Terminate;

        case 7:
          return Running;

        // Unmatched values, negatives included, fall back to __INVALID_ENUM_VALUE rather than
        // throwing.
        default:
          return __INVALID_ENUM_VALUE;
        }
    }

    /**
     * Initializes the enum passing it a value.
     * @param v the value of the enum.
     */
    private ApplicationStateChange(final int v) {
        value = v;
    }

    private final int value;
}

package Ms.App;

public enum FocusChange
{
    /**
     * fromValue must be kept in step with these numbers.
     */
    Undefined(0),
    Unknown(1),
    Other(2),
    FocusGained(3),
    FocusLost(4),
    __INVALID_ENUM_VALUE(5);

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
    public static FocusChange fromValue(int value) {
        switch (value)
        {
        case 0:
          return Undefined;

        case 1:
          return Unknown;

        case 2:
          return Other;

        case 3:
          return FocusGained;

        case 4:
          return FocusLost;

        // Values outside 0–4, such as 5 or -1, return __INVALID_ENUM_VALUE and never throw.
        default:
          return __INVALID_ENUM_VALUE;
        }
    }

    /**
     * Initializes the enum passing it a value.
     * @param v the value of the enum.
     */
    private FocusChange(final int v) {
        value = v;
    }

    private final int value;
}

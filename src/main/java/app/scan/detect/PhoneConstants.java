package app.scan.detect;

/**
 * Phone number related constants.
 */
public class PhoneConstants {
    // No instances
    private PhoneConstants() {}

    // 手机号与短号之间的分隔符
    public static final String SEPARATOR = "转";
}

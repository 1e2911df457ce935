package app.format;

/**
 * Checks a mainland mobile phone number: eleven digits starting with 1.
 */
public final class PhoneValidator {

    private PhoneValidator() {
    }

    public static boolean isValid(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }
}

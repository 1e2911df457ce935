package app.account.thirdlogin;

/**
 * Checks a real name typed for real-name authentication: 2 to 20 Chinese characters, which may hold the
 * middle dot of transcribed names between them.
 */
public class ExerciseResultItem {

    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5\\u00b7\\u30fb]{0,18}[\\u4e00-\\u9fa5]");
    }
}

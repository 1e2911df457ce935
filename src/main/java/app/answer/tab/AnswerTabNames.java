/*
 * Maps a tab type code to a fixed Chinese feed-title prefix.
 */
package app.answer.tab;

public class AnswerTabNames {
    public static String getTabTitle(int type) {
        if (type == 1) {
            return "回答页-推荐Tab页-信息流-";
        } else if (type == 2) {
            return "回答页-最新Tab页-信息流-";
        } else {
            return "回答页-邀请Tab页-信息流-";
        }
    }
}

package cn.callalin.android.jifen.lib.signin;

import android.text.TextUtils;

/**
 * A sign-in reminder sentence and the day of the week it is for (Calendar's 1 to 7), 0 for any day. Two are
 * the same when both day and sentence are.
 */
public class NotifyEntity {
    private final int whatDay;
    private final String content;

    public NotifyEntity(int whatDay, String content) {
        this.whatDay = whatDay;
        this.content = content;
    }

    public int getWhatDay() {
        return whatDay;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotifyEntity)) {
            return false;
        }
        NotifyEntity other = (NotifyEntity) o;
        return whatDay == other.whatDay && TextUtils.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        return 31 * whatDay + (content == null ? 0 : content.hashCode());
    }
}

package app.debug.tools;

public class StatusCodes {
    public static boolean isSpecialCode(int statusCode) {
        return statusCode == 10202 || statusCode == 10201 || statusCode == 10325;
    }

    /**
     * Known codes are 100, 102 to 105, 107, 108, 110 and 111. The values 101, 109 and 112 are not
     * included.
     */
    public static boolean isKnownCode(int statusCode) {
        return isCode100(statusCode) || isType103(statusCode) || isType102(statusCode) ||
                isType105(statusCode) || isType104(statusCode) || isType107(statusCode) ||
                isType108(statusCode) || isType110(statusCode) || isType111(statusCode);
    }

    /**
     * The long parameter also accepts int arguments, which widen without a cast.
     */
    public static boolean isCode299(long statusCode) {
        return 299 == statusCode;
    }
    public static boolean isCode100(long statusCode) {
        return 100 == statusCode;
    }

    public static boolean isType100(int topicType) {
        return 100 == topicType;
    }

    public static boolean isType101(int topicType) {
        return 101 == topicType;
    }

    public static boolean isType104(int topicType) {
        return 104 == topicType;
    }

    public static boolean isType103(int topicType) {
        return 103 == topicType;
    }

    public static boolean isType102(int topicType) {
        return 102 == topicType;
    }

    public static boolean isType105(int topicType) {
        return 105 == topicType;
    }

    public static boolean isType107(int topicType) {
        return 107 == topicType;
    }

    public static boolean isType108(int topicType) {
        return 108 == topicType;
    }

    public static boolean isType109(int topicType) {
        return 109 == topicType;
    }

    public static boolean isType110(int topicType) {
        return 110 == topicType;
    }

    public static boolean isType111(int topicType) {
        return 111 == topicType;
    }

    public static boolean isType112(int topicType) {
        return 112 == topicType;
    }

    /** The comment types marked handled while the app runs. */
    private static final java.util.Set<Integer> HANDLED_TYPES = new java.util.HashSet<>();

    public static synchronized boolean isHandled(int commentType) {
        return HANDLED_TYPES.contains(commentType);
    }

    public static synchronized void markHandled(int commentType) {
        HANDLED_TYPES.add(commentType);
    }

    /** A user who answers questions: business identity bit 2, as the profile's ask entry reads it. */
    public static boolean isAskExpert(int businessIdentity) {
        return (businessIdentity & 2) != 0;
    }

    /**
     * businessIdentity is a bit field: 2 asks an expert, 8 and 0x20 to 0x80 are dealer grades, 16 a buyer.
     * No file names the coach's or the driving-school admin's bit, so no user is taken for either.
     */
    public static boolean isCoach(int businessIdentity) {
        return false;
    }

    public static boolean isSchoolAdmin(int businessIdentity) {
        return false;
    }

    /**
     * A newcomer's check-in topic (新人报到), whose clicks are also counted on their own. No file
     * names the topic type of that kind, so no type is taken for one.
     */
    public static boolean isNewcomerTopic(int topicType) {
        return false;
    }

    /** A normal topic, type 100. */
    public static boolean isNormalTopic(int topicType) {
        return isCode100(topicType);
    }

    /** A PK topic comparing cars, type 103. */
    public static boolean isPkTopic(int topicType) {
        return isType103(topicType);
    }

    /** A topic asking for help choosing a car, type 102. */
    public static boolean isHelpTopic(int topicType) {
        return isType102(topicType);
    }

    /**
     * A topic asking for help choosing a car (102), whose replies carry the cars picked.
     */
    public static boolean isCarTopicType(int topicType) {
        return isType102(topicType);
    }

    /**
     * A topic comparing car series (103), whose replies carry the series picked.
     */
    public static boolean isCarSeriesTopicType(int topicType) {
        return isType103(topicType);
    }

    /**
     * Group types are 101, 109, 110 and 111. Only 110 and 111 also count as known codes.
     */
    public static boolean isTypeGroup(int topicType) {
        return (topicType == 101) || (topicType == 109) ||
                (topicType == 110) || (topicType == 111);
    }

    /**
     * Each check tests one flag. For example, 5 (binary 101) has bits 1 and 4 but not bit 2.
     */
    public static boolean hasBit1(int cancelled) {
        return (cancelled & 1) == 1;
    }

    public static boolean hasBit2(int cancelled) {
        return (cancelled & 2) == 2;
    }

    public static boolean hasBit4(int cancelled) {
        return (cancelled & 4) == 4;
    }

    /**
     * 64 is a single high bit: 70 passes and 6 fails.
     */
    public static boolean hasBit64(int digest) {
        return (digest & 64) == 64;
    }

    /**
     * The Alt, Again and Copy variants return the same results as the plain checks with the same
     * values.
     */
    public static boolean isType103Alt(int type) {
        return type == 103;
    }

    public static boolean isType101Alt(int type) {
        return type == 101;
    }

    public static boolean isType102Alt(int type) {
        return type == 102;
    }

    public static boolean isType105Alt(int type) {
        return type == 105;
    }

    public static boolean isType104Alt(int type) {
        return type == 104;
    }

    public static boolean hasBit4Alt(int type) {
        return (type & 4) == 4;
    }

    public static boolean hasBit1Alt(int type) {
        return (type & 1) == 1;
    }

    public static boolean hasBit2Alt(int type) {
        return (type & 2) == 2;
    }

    /**
     * andNot clears the given bits and or sets them. For example, andNot(7, 2) = 5 and or(5, 2) =
     * 7.
     */
    public static int andNot(int x, int bits) {
        return x & ~bits;
    }

    public static int or(int x, int bits) {
        return x | bits;
    }

    public static boolean hasBit2Again(int value) {
        return (value & 2) == 2;
    }

    public static boolean hasBit4Again(int value) {
        return (value & 4) == 4;
    }

    public static boolean hasBit1Again(int value) {
        return (value & 1) == 1;
    }

    public static boolean hasBit2Copy(int value) {
        return (value & 2) == 2;
    }
}

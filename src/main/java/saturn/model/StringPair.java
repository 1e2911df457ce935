/*
 * Holds two public strings, first and second, set once by the constructor and read back through
 * getters.
 */
package saturn.model;

public class StringPair {
    public String first;
    public String second;
    public StringPair(String firstText, String secondText, String destText) {
        first = firstText;
        second = secondText;

    }
    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}

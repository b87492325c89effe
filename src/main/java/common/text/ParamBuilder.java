package common.text;

/**
 * String building helpers.
 */
public class ParamBuilder {

    /**
     * A StringBuilder that starts with s, for further appends.
     */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String build(String a, String b) {
        return newBuilder(a).append(b).toString();
    }
}

/*
 * Holds integer result codes: zero under CODE_OK and twelve negative codes running from -100 down
 * to -111.
 */
package unnamed;

/**
 * 错误码类
 */
public class ErrorCodes {
    /**
     * As static final primitive constants these are inlined into calling code at compile time, so
     * changing a value needs its users recompiled.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_NEG_100 = -100;
    public static final int CODE_NEG_101 = -101;
    public static final int CODE_NEG_102 = -102;
    public static final int CODE_NEG_103 = -103;
    public static final int CODE_NEG_104 = -104;
    public static final int CODE_NEG_105 = -105;
    public static final int CODE_NEG_106 = -106;
    public static final int CODE_NEG_107 = -107;
    public static final int CODE_NEG_108 = -108;
    public static final int CODE_NEG_109 = -109;
    public static final int CODE_NEG_110 = -110;
    public static final int CODE_NEG_111 = -111;
}

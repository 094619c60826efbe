/*
 * Converts values to and from two forms: text strings for storage, and fixed-width big-endian
 * bytes inside a caller's array. objToString and the strToObj overloads go through Encoding and
 * Decoding, whose format depends on the shared static dbgflag. EnumToValues and ValuesToEnum store
 * an enum as its ordinal. The print and get methods write or read a value at an index, checking
 * bounds first and throwing IllegalArgumentException when it would not fit.
 */
package net.galrinia.gp.androidsdk.util;

/*
    intやfloatなどの変数たちをバイト配列にすることができるクラス
    ただし、そのデータの扱いは「ビックエンディアン」になる。
     例）0x12345678 -> {0x12,0x34,0x56,0x78}*/

public class GPByteBigArrayUtil {
    /*
        保存されるデータの形式を保存ログなどをみて読みやすい形にするか、通信など最小のデータで済むようにするか
            true がみてわかりやすい形式。例「SGPHE_TEST　（S付きで種別がすぐわかる）
            false 最小値の形式。例）GPHE_TEST
         */

    public static boolean dbgflag;

    /*
    保存する形式つくり
     */
    protected static String Encoding(Object obj) {

        // Picks the format by the runtime class name; an unsupported class is only logged, leaving
        // sn null as the result.
        String sn = null;
        String className = obj.getClass().getName();

        // dbgflag must hold the same value when a string is read as when it was written: a String
        // "Sale" written plainly and read with the flag set comes back as "ale". With the flag,
        // true gives "B1" and 2.5f gives "F2.5"; Integer alone gets no prefix.
        if (GPByteBigArrayUtil.dbgflag) {
            if (className.equals("java.lang.Integer")) {
                Integer io = (Integer) obj;
                sn = Integer.toString(io.intValue());
            } else if (className.equals("java.lang.Float")) {
                Float fo = (Float) obj;
                sn = "F" + Float.toString(fo.floatValue());
            } else if (className.equals("java.lang.Double")) {
                Double dd = (Double) obj;
                sn = "D" + Double.toString(dd.doubleValue());
            } else if (className.equals("java.lang.Boolean")) {
                Boolean bb = (Boolean) obj;
                sn = (bb.booleanValue() ? "B1" : "B0");
            } else if (className.equals("java.lang.String")) {
                sn = "S" + (String) obj;
            } else if (className.equals("java.lang.Character")) {
                Character cc = (Character) obj;
                sn = "C" + cc;
            } else if (className.equals("java.lang.Long")) {
                Long ll = (Long) obj;
                sn = "L" + Long.toString(ll.longValue());
            } else {
                LogUtil.d("ByteBigArrayUtil", "★★★Encoding1 未対応の形式 (" + className + ")");

            }
        } else {
            // Without the flag no type is recorded, so the reader must pass a default of the right
            // type to pick the parser; true gives "1", 2.5f gives "2.5".
            if (className.equals("java.lang.Integer")) {
                Integer io = (Integer) obj;
                sn = Integer.toString(io.intValue());
            } else if (className.equals("java.lang.Float")) {
                Float fo = (Float) obj;
                sn = "" + Float.toString(fo.floatValue());
            } else if (className.equals("java.lang.Double")) {
                Double dd = (Double) obj;
                sn = "" + Double.toString(dd.doubleValue());
            } else if (className.equals("java.lang.Boolean")) {
                Boolean bb = (Boolean) obj;

                sn = (bb.booleanValue() ? "1" : "0");
            } else if (className.equals("java.lang.String")) {
                sn = "" + (String) obj;
            } else if (className.equals("java.lang.Character")) {
                Character cc = (Character) obj;
                sn = "" + cc;
            } else if (className.equals("java.lang.Long")) {
                Long ll = (Long) obj;
                sn = "" + Long.toString(ll.longValue());
            } else {
                LogUtil.d("ByteBigArrayUtil", "★★★Encoding2 未対応の形式(" + className + ")");
            }
        }
        return sn;
    }

    /**
     * Only objn's class is used, never its value, and a malformed key throws NumberFormatException
     * rather than falling back to objn.
     */
    private static <T> T Decoding (String key, Object objn) {

        String className = objn.getClass().getName();

        if (GPByteBigArrayUtil.dbgflag) {
            // With the flag the type comes from the key's first character, so key must be
            // nonempty; the caller's cast then throws ClassCastException when that type differs
            // from the overload called.
            String prefix = key.substring(0, 1);
            String suffix = key.substring(1);

            if (prefix.equals("I")) {
                return (T) Integer.valueOf (suffix);
            } else if (prefix.equals("F")) {
                return (T) Float.valueOf (suffix);
            } else if (prefix.equals("D")) {
                return (T) Double.valueOf (suffix);
            } else if (prefix.equals("B")) {
                // Any nonzero number after the prefix reads as true.
                if (Integer.valueOf (suffix).intValue () == 0)
                    return (T) Boolean.valueOf (false);
                else
                    return (T) Boolean.valueOf (true);
            } else if (prefix.equals("S")) {
                return (T) String.valueOf (suffix);
            } else if (prefix.equals("C")) {
                return (T) Character.valueOf  (suffix.charAt (0));
            } else if (prefix.equals("L")) {
                return (T) Long.valueOf (suffix);
            } else {
                // Unprefixed keys such as "42" or "-7", including Integers written with the flag,
                // are parsed whole as Integer.
                return (T) Integer.valueOf (key);
            }
        } else {
            // Without the flag the class of objn, set by the strToObj overload, picks the parser.
            if (className.equals("java.lang.Integer")) {
                return (T) Integer.valueOf (key);
            } else if (className.equals("java.lang.Float")) {
                return (T) Float.valueOf (key);
            } else if (className.equals("java.lang.Double")) {
                return (T) Double.valueOf (key);
            } else if (className.equals("java.lang.Boolean")) {
                if (Integer.valueOf (key).intValue () == 0)
                    return (T) Boolean.valueOf (false);
                else
                    return (T) Boolean.valueOf (true);
            } else if (className.equals("java.lang.String")) {
                return (T) String.valueOf (key);
            } else if (className.equals("java.lang.Character")) {
                return (T) Character.valueOf (key.charAt (0));
            } else if (className.equals("java.lang.Long")) {
                return (T) Long.valueOf (key);
            } else {
                LogUtil.d("ByteBigArrayUtil", "★★★Decoding 未対応の形式(className:" + className + ")");
                return null;
            }
        }
    }

    public static String EnumToValues (Class<? extends Enum<?>> enumClass, Object obj) {
        // Null becomes -1; with dbgflag the second constant is written "I1", otherwise "1".
        int v = (obj == null ? -1 : ((Enum<?>) obj).ordinal ());
        String value = ((GPByteBigArrayUtil.dbgflag) ? "I" : "") + v;
        return value;
    }

    /**
     * Reverses EnumToValues: "-1" or "I-1" gives null and "I2" gives the third constant, with the
     * prefix stripped whether or not dbgflag is set at read time.
     */
    public static <T extends Enum<T>> T ValuesToEnum (Class<T> enumClass, String value) {
        // The "I" prefix that EnumToValues writes when dbgflag is set is removed before parsing.
        // An ordinal past the end throws ArrayIndexOutOfBoundsException.
        int v = Integer.valueOf (value.startsWith ("I") ? value.substring (1) : value);
        if (v == -1) return null;
        return enumClass.getEnumConstants () [v];
    }

    public static String objToString (Object obj) {
        return Encoding (obj);
    }

    public static int strToObj (String key, int defaultData) {
        // Each overload boxes defaultData only so Decoding can tell which type to parse; the
        // parsed result is unboxed and the default itself is never returned.
        return (Integer) Decoding (key, defaultData);
    }

    public static boolean strToObj (String key, boolean defaultData) {
        return (Boolean) Decoding (key, defaultData);
    }

    public static Character strToObj (String key, char defaultChar) {
        return (Character) Decoding (key, defaultChar);
    }

    public static float strToObj (String key, float defaultData) {
        return (Float) Decoding (key, defaultData);
    }

    public static double strToObj (String key, double defaultData) {
        return (Double) Decoding (key, defaultData);
    }

    public static long strToObj (String key, long defaultData) {
        return (Long) Decoding (key, defaultData);
    }

    public static String strToObj (String key, String defaultData) {
        return (String) Decoding (key, defaultData);
    }

    //---------------------------------------------------------------------------------------------------------------------------
    //  プリントつくり
    /* バイトの配列とint,float,string入れてください。
     * 結構安全にしておきました。StringはGC動くのでとてつもなく遅いのですが、勘弁を */

    static public void printShort(byte[] bat, int idx, short v)
            throws IllegalArgumentException {
        // Requires 0 <= idx <= length-2 so both bytes fit, so a 4-byte array accepts idx 0 to 2.
        // The high byte goes first: 0x1234 is written as 0x12, 0x34.
        if (bat == null || bat.length < 2 || idx < 0 || bat.length - 2 < idx) {
            throw new IllegalArgumentException("Bat Param");
        }
        for(int i = 0; i < 2 ; i++){
            bat[idx + i] = (Integer.valueOf(v >> ((2-1-i)*8))).byteValue();
        }
    }
    /**
     * Same two-byte big-endian layout as printShort, using the char's 16-bit code unit.
     */
    static public void printCharacter(byte[] bat, int idx, char v)
            throws IllegalArgumentException {
        if (bat == null || bat.length < 2 || idx < 0 || bat.length - 2 < idx) {
            throw new IllegalArgumentException("Bat Param");
        }
        for(int i = 0; i < 2 ; i++){
            bat[idx + i] = (Integer.valueOf(v >> ((2-1-i)*8))).byteValue();
        }
    }

    static public void printInteger (byte[] bat, int idx, int v)
            throws IllegalArgumentException {
        if (bat == null || bat.length < 4 ||
                idx < 0 || bat.length - 4 < idx) {
            throw new IllegalArgumentException("Bat Param");
        }
        // Each shift moves the wanted byte into the low eight bits, which byteValue keeps; the
        // most significant byte is written first.
        for(int i = 0; i < 4 ; i++){
            bat[idx + i] = (Integer.valueOf(v >> ((4-1-i)*8))).byteValue();
        }
    }
    static public void printLong (byte[] bat,int idx, long v)
            throws IllegalArgumentException {
        if (bat == null || bat.length < 8 || idx < 0 || bat.length - 8 < idx) {
            throw new IllegalArgumentException("Bat Param");
        }
        // The shift is done on long, so bytes above bit 31 are kept.
        for(int i = 0; i < 8 ; i++){
            bat[idx + i] = (Long.valueOf(v >> ((8-1-i)*8))).byteValue();
        }
    }

    static public void printFloat (byte[] bat,int idx, float v)
            throws IllegalArgumentException {
        // Writes the IEEE bit pattern: 1.0f becomes 0x3F, 0x80, 0x00, 0x00.
        printInteger(bat, idx, Float.floatToIntBits(v));
    }

    static public void printDouble (byte[] bat,int idx, double v)
            throws IllegalArgumentException {
        printLong(bat, idx, Double.doubleToLongBits(v));
    }
    static public void printString (byte[] bat,int idx, String v) {
        if (null == v) {
            throw new IllegalArgumentException("Bat Param");
        }
        // Uses the platform default charset with no length or terminator, so the reader must know
        // the byte count to pass to getString; a null string or too little room throws
        // IllegalArgumentException.
        byte[] btmp = v.getBytes();
        if (bat == null || bat.length < btmp.length || idx < 0 || bat.length - btmp.length < idx) {
            throw new IllegalArgumentException("Bat Param");
        }
        System.arraycopy(btmp, 0, bat, idx, btmp.length);
    }
    //---------------------------------------------------------------------------------------------------------------------------
    //  ゲットつくり
    /* バイトの配列とint,float,string入れるとそのデータの値がかえってきます。
       データとれない場合は例外になります。*/
    static public short getShort (byte[] v, int start)
            throws IllegalArgumentException {
        if (v == null || v.length < 2 || start < 0 || v.length -2 < start) {
            throw new IllegalArgumentException( "Bat Param");
        }
        short ret=0;
        for(int i = 0; i < 2 ; i++){
            // The & 0xFF stops sign extension: without it the bytes 0x01, 0xFF would OR -1 into
            // the result, with it they give 0x01FF = 511. The result is narrowed to short, so
            // 0xFF, 0x01 yields -255.
            ret |= (Integer.valueOf((v[start + i]&0xFF)).shortValue()) << ((2-1-i)*8);
        }
        return ret;
    }

    static public char getCharacter (byte[] v, int start)
            throws IllegalArgumentException {
        if (v == null || v.length < 2 || start < 0 || v.length -2 < start) {
            throw new IllegalArgumentException( "Bat Param");
        }
        // Reads the same two-byte layout as getShort into an unsigned char.
        char ret=0;
        for(int i = 0; i < 2 ; i++){
            ret |= (Integer.valueOf((v[start + i]&0xFF)).shortValue()) << ((2-1-i)*8);
        }
        return ret;
    }
    static public int getInteger(byte[] v, int start)
            throws IllegalArgumentException {
        if (v == null || v.length < 4 || start < 0 || v.length -4 < start) {
            throw new IllegalArgumentException("Bat Param");
        }
        int ret = 0;
        for(int i = 0 ; i < 4 ; i++){
            // Bytes 0x00, 0x00, 0x01, 0x00 give 256; a first byte of 0x80 or more makes the result
            // negative.
            ret |= (Integer.valueOf((v[start + i] & 0xFF)).intValue()) << ((4-1-i)*8);
        }
        return ret;
    }
    static public long getLong(byte[] v, int start)
            throws IllegalArgumentException {
        if (v == null || v.length < 8 || start < 0 || v.length -8 < start) {
            throw new IllegalArgumentException("Bat Param");
        }
        long ret = 0;
        for(int i=0 ; i < 8 ; i++){
            // longValue is taken before shifting so the first byte can move up 56 bits; an int
            // shift would wrap at 32.
            ret |= (Integer.valueOf((v[start + i] & 0xFF)).longValue()) << ((8-1-i)*8);
        }
        return ret;
    }

    static public float getFloat(byte[] v, int start)
            throws IllegalArgumentException {
        return Float.intBitsToFloat(getInteger(v, start));
    }
    static public double getDouble(byte[] v, int start)
            throws IllegalArgumentException {
        return Double.longBitsToDouble(getLong(v, start));
    }
    static public String getString(byte[] v, int start, int len) {
        // len is checked before the array is made, so a negative length gives
        // IllegalArgumentException, not NegativeArraySizeException; a length of 0 returns an empty
        // string. Bytes are decoded with the platform default charset, matching printString.
        if (len < 0) {
            throw new IllegalArgumentException("Bat Param");
        }
        byte[] tmp = new byte[len];
        if (v == null || v.length < len || start < 0 || v.length - len < start) {
            throw new IllegalArgumentException("Bat Param");
        }
        System.arraycopy(v, start, tmp, 0, len);
        String ret = new String(tmp);
        return ret;
    }
}

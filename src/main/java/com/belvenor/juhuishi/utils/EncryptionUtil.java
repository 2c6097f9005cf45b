/*
 * Scrambles strings by XOR-ing every character with one fixed character. Because of this, encode
 * and decode are the same operation and applying it twice restores the input; main runs such a
 * round trip.
 */
package com.belvenor.juhuishi.utils;

/**
 * 加密算法工具类
 *
 */
public class EncryptionUtil {
    // 逐字符与 't' 异或，加密和解密是同一操作
    private static String convert(String inStr) {
        // Length is kept and a null argument throws NullPointerException. Example: 'y' (0x79) XOR
        // 't' (0x74) gives 0x0D.
        char[] chars = inStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ 't');
        }
        return new String(chars);
    }

    /**
     * 加密
     *
     * @param str
     * @return
     */
    public static String encode(String str) {
        return convert(str);
    }

    /**
     * 解密
     *
     * @param str
     * @return
     */
    public static String decode(String str) {
        return convert(str);
    }

    public static void main(String[] args) {
        String source = "yxf";
        System.out.println("\u052d\ufffd\u0123\ufffd" + source);
        String afterEncode = EncryptionUtil.encode(source);
        System.out.println("\ufffd\ufffd\ufffd\u0123\ufffd" + afterEncode);
        String afterDecode = EncryptionUtil.encode(afterEncode);
        System.out.println("yuanwen\ufffd\ufffd" + afterDecode);
    }

}

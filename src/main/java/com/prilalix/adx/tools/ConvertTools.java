/*
 * Converts between hex text, bytes, ASCII, integers and padded strings with static helpers. Hex
 * output is always lowercase, while hex input is accepted in either case. Several helpers chain:
 * strToASCIIString encodes text as hex through bytesToHexStr, and ASCIIToStr reverses it through
 * strToHexByte, GetString and GetStringValue. ToUInt16 renders two bytes as hex and parses that
 * hex back with HexToInt.
 */
package com.prilalix.adx.tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

public class ConvertTools {

    /**
     *
     *
     * 转换工具。
     *
     */

    /**
     *
     * Hex字符串或者 ASCIIString 转换为字节数组
     *
     */

    public static byte[] strToHexByte(String hexString) {
        // Stays null for null or empty input, so callers must handle a null result.
        byte[] d = null;
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            // Odd-length input drops its last character, e.g. "ABC" yields the single byte 0xAB.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // The high nibble comes from the even position and the low nibble from the next
                // one, e.g. "0a1F" becomes "0A1F" and then the bytes 0x0A and 0x1F.
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
        }
        return d;
    }

    private static byte charToByte(char c) {
        // Maps an uppercase hex digit to its value from 0 to 15, which is why strToHexByte
        // uppercases first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     *
     * 字节转换为字节字符串（16进制）
     *
     */

    public static String bytesToHexStr(byte[] bytes) {
        String returnStr = "";
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits so that substring(1) keeps exactly two with
                // a leading zero, e.g. byte 0x05 gives "105" and then "05", and byte -1 gives
                // "1ff" and then "ff".
                returnStr += Integer.toString((bytes[i] & 0xFF) + 0x100, 16)
                        .substring(1);
            }
            return returnStr;
        } else {
            return returnStr;
        }
    }

    public static String byteToBase64String(byte[] src) {
        // TODO Finish this Function
        return null;
    }

    /**
     *
     * 字符串转换为ASCII字符串
     *
     */

    public static String strToASCIIString(String src) {
        byte[] bytes = null;
        try {
            bytes = src.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Yields the two-digit hex of each ASCII byte, e.g. "AB" becomes "4142"; a null from a
        // failed encoding lookup gives "".
        return bytesToHexStr(bytes);
    }

    public static String ASCIIToStr(String asciiStr) {
        byte[] bytes = strToHexByte(asciiStr);
        // A null from strToHexByte becomes an empty array, so "" and null input both return "".
        String res = GetString(bytes == null ? new byte[0] : bytes);
        // Text is cut at the first NUL, e.g. "414200" gives "AB".
        return GetStringValue(res.toCharArray());
    }

    private static String GetString(byte[] bytes) {
        StringBuffer tStringBuf = new StringBuffer();
        int tRecvCount = bytes.length;
        char[] tChars = new char[tRecvCount];
        for (int i = 0; i < tRecvCount; i++) {
            tChars[i] = (char) bytes[i];
        }
        tStringBuf.append(tChars);
        return tStringBuf.toString();
    }

    /**
     *
     * 前补位或者后补位
     *
     * PreOrNext：1后补位，0前补位
     *
     */

    public static String StrCover(String src, int mul, String converStr,
            int PreOrNext) {
        // Prepends converStr until the length is a multiple of mul, e.g. "123" with mul 4 and "0"
        // gives "0123"; a PreOrNext other than 0 or 1 returns src unchanged.
        if (PreOrNext == 0) { // 前补位
            while ((src.length() % mul) != 0) {
                src = converStr + src;
            }
        } else if (PreOrNext == 1) { // 后补位
            {
                while ((src.length() % mul) != 0) {
                    src = src + converStr;
                }
            }
        }

        return src;
    }

    /**
     *
     * 十六进制字符串转十进制
     *
     */

    public static int HexToInt(String hexStr) {
        // The exponent starts at the highest position and drops by one per character, e.g. "1A"
        // gives 1*16 + 10 = 26.
        int i = hexStr.length() - 1;
        int dec = 0;
        char[] charHexStr = hexStr.toCharArray();
        int temp;
        for (char c : charHexStr) {
            switch (Character.toUpperCase(c)) {
            case 'A':
                temp = 10;
                break;
            case 'B':
                temp = 11;
                break;
            case 'C':
                temp = 12;
                break;
            case 'D':
                temp = 13;
                break;
            case 'E':
                temp = 14;
                break;
            case 'F':
                temp = 15;
                break;
            default:
                // Characters other than A-F go to Integer.parseInt, which throws
                // NumberFormatException for anything that is not a decimal digit.
                temp = Integer.parseInt(Character.toString(c));
            }
            dec = dec + (int) (temp * Math.pow(16, i--));
        }
        return dec;
    }

    /**
     *
     * 十进制转十六进制
     *
     */

    public static String DecToHex(int dec, int digits) {
        String res = "";
        int temp = 0;
        String rep = "";
        // Peels off base-16 remainders from least to most significant and prepends each one.
        while (dec >= 16) {
            temp = dec / 16;
            int remainder = dec % 16;
            if (remainder > 9) {
                switch (remainder) {
                case 10:
                    rep = "a";
                    break;
                case 11:
                    rep = "b";
                    break;
                case 12:
                    rep = "c";
                    break;
                case 13:
                    rep = "d";
                    break;
                case 14:
                    rep = "e";
                    break;
                case 15:
                    rep = "f";
                    break;
                }
            } else
                rep = String.valueOf(remainder);
            res = rep + res;
            dec = temp;
        }

        // Whatever remains below 16 becomes the leading digit.
        if (dec > 9) {
            switch (dec) {
            case 10:
                rep = "a";
                break;
            case 11:
                rep = "b";
                break;
            case 12:
                rep = "c";
                break;
            case 13:
                rep = "d";
                break;
            case 14:
                rep = "e";
                break;
            case 15:
                rep = "f";
                break;
            }
        } else
            rep = String.valueOf(dec);

        res = rep + res;

        // Pads with zeros to the requested width, e.g. 255 with 4 digits gives "00ff"; a result
        // wider than digits returns the text "OverFlow" rather than hex.
        if (res.length() <= digits) {
            while (res.length() < digits) {
                res = "0" + res;
            }
        } else
            return "OverFlow";
        return res;
    }

    /**
     *
     * 获取两个字节的整数
     *
     */

    public static int ToUInt16(byte[] bytearray, int index) {
        // Builds a byte[2][1] so each byte is turned to hex alone; the two bytes from index are
        // read as one big-endian number, e.g. {0x01, 0x02} at 0 gives 258.
        byte[][] bytes = (byte[][]) Array.newInstance(byte.class,
                2, 1);
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = new byte[] { bytearray[index + i] };
        String hexStr = "";
        for (int i = 0; i < bytes.length; i++)
            hexStr += bytesToHexStr(bytes[i]);

        // Reading bytes from index and index+1 throws ArrayIndexOutOfBoundsException when fewer
        // than two bytes remain.
        return HexToInt(hexStr);
    }

    public static String GetStringValue(char[] scr) {
        String temp = "";
        for (char c : scr) {
            // Treats NUL as a terminator in the manner of C strings, ignoring everything after it.
            if (c == '\0')
                break;
            temp += String.valueOf(c);
        }
        return temp;
    }

    /**
     * Change an 'int' to byte array.
     *
     * @param i
     *            The integer.
     * @return A byte array of the integer.
     */

    public static byte[] intToByteArray(int i) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // DataOutputStream writes the int as four big-endian bytes, e.g. 258 becomes {0, 0, 1, 2}.
        out.writeInt(i);

        byte[] b = buf.toByteArray();
        out.close();
        buf.close();
        return b;
    }

}

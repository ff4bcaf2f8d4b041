/*
 * Standard Base64 with the '+' and '/' alphabet and '=' padding, built from two lookup tables
 * filled once in the static block. encode turns bytes into padded text. decode strips spaces, tabs
 * and line breaks, checks the length and every character, and rebuilds the bytes as a String in
 * the platform default charset. Malformed input makes decode return null, and null input gives
 * null from both methods.
 */
package com.veltarel.utils;

public final class Base64Codec {
    private static final char[] ENCODE_TABLE;
    private static final byte[] DECODE_TABLE;
    static {
        // The decode table covers every ASCII code 0 to 127, and the encode table holds one
        // character per 6-bit value.
        DECODE_TABLE = new byte[128];//记录 ascii 码最大是127
        ENCODE_TABLE = new char[64];//记录总共的字符数
        int i, j;
        //初始化化字节数
        for (i = 0; i <= 127; i++) {
            // -1 marks characters outside the alphabet; '=' keeps -1, so isBase64Char rejects
            // padding.
            DECODE_TABLE[i] = -1;
        }
        //'A'-'Z'  -->  0-25
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A' > 0 ? (i - 'A') % 256 : i - 'A');
        }
        //'a' - 'z'  --> 26-51
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26 > 25 ? (i - 'a' + 26) % 256 : (i - 'a' + 26));
        }
        //'0' - '9'  --> 52 - 61
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52 > 51 ? (i - '0' + 52) % 256 : (i - '0' + 52));
        }
        DECODE_TABLE['+'] = 62; //加号
        DECODE_TABLE['/'] = 63; //正斜线
        //A-Z：char A-Z 65
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        //a-z: char a-z 97
        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        //0-9 0-9
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        //+ /
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Compacts non-whitespace characters to the front of the same array and returns their count;
     * the tail is left as it was.
     */
    private static int stripWhitespace(char[] data) { //去掉空字符串
        if (data == null) {
            return 0;
        }
        int size = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[size++] = data[i];
            }
        }
        return size;
    }

    public static String decode(String encoded)

    {
        if (encoded == null) {
            return null;
        }
        char[] base64Data = encoded.toCharArray();
        int len = stripWhitespace(base64Data);
        // After whitespace is removed the length must be a multiple of four.
        if (len % 4 != 0) {
            return null;            //长度
        }
        if (len == 0) {
            return "";
        }
        int numberQuadruple = len / 4;//多个解码
        // Sized for full quads. A padded last quad is trimmed by one or two bytes below.
        byte[] decodedData = new byte[numberQuadruple * 3];
        char d1, d2, d3, d4;
        int i = 0;
        int j = 0;
        // Stops one quad short, because only the last quad may carry padding.
        for (int n = 0; n < numberQuadruple - 1; n++) {//按长度的四分节算出长度，一一对应
            if (!isBase64Char((d1 = base64Data[i++])) ||
                    !isBase64Char((d2 = base64Data[i++])) ||
                    !isBase64Char((d3 = base64Data[i++])) ||
                    !isBase64Char((d4 = base64Data[i++]))) {
                return null;
            }
            byte b1 = DECODE_TABLE[d1];
            byte b2 = DECODE_TABLE[d2];
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];
            // Four 6-bit values form three bytes: 6+2 bits, then 4+4, then 2+6.
            decodedData[j++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[j++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) &
                    0xf);
            decodedData[j++] = (byte) (b3 << 6 | b4);
        }
        if (!isBase64Char((d1 = base64Data[i++])) ||
                !isBase64Char((d2 = base64Data[i++]))) {
            return null;
        }
        byte b1 = DECODE_TABLE[d1];
        byte b2 = DECODE_TABLE[d2];
        d3 = base64Data[i++];
        d4 = base64Data[i++];
        if (!isBase64Char(d3) || !isBase64Char(d4)) { //判断后面的是否是不带有等于号、带有一个等于号、带有二个等于号
            // "==" means one byte. For example, "TQ==" gives T=19 and Q=16, so (19<<2)|(16>>4) =
            // 77. The low 4 bits of Q must be 0.
            if (isPadding(d3) && isPadding(d4)) {
                if ((b2 & 0xf) != 0)//剩余的低位不为0则非法
                {
                    return null;
                }
                byte[] tmp = new byte[decodedData.length - 2];
                System.arraycopy(decodedData, 0, tmp, 0, decodedData.length -
                        2);
                tmp[j] = (byte) (b1 << 2 | b2 >> 4);
                return new String(tmp);
            } else if (!isPadding(d3) && isPadding(d4)) {
                // "=" means two bytes, and the low 2 bits of the third value must be 0. Padding in
                // any other pattern, such as "=A", returns null.
                byte b3 = DECODE_TABLE[d3];
                if ((b3 & 0x3) != 0)//剩余的低位不为0则非法
                {
                    return null;
                }
                byte[] tmp = new byte[decodedData.length - 1];
                System.arraycopy(decodedData, 0, tmp, 0, decodedData.length -
                        1);
                tmp[j++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[j] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) & 0xf);
                return new String(tmp);
            } else {
                return null;
            }
        } else {
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];
            decodedData[j++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[j++] = (byte) ((b2 & 0xf) << 4 | (b3 >> 2) &
                    0xf);
            decodedData[j++] = (byte) (b3 << 6 | b4);
        }
        return new String(decodedData);
    }


    /**
     * Empty input returns "". The output length is 4 characters per started 3-byte group.
     */
    public static String encode(byte[] binaryData) {

        if (binaryData == null) {
            return null;
        }
        int numberBytes = binaryData.length * 8;
        if (numberBytes == 0) {
            return "";
        }
        int lengthDataBits = binaryData.length * 8;
        // A remainder of 8 or 16 bits means one or two trailing bytes, which are padded with "=="
        // or "=".
        int fewerThan24Bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        byte k, l;
        char[] encodedData = null;
        if (fewerThan24Bits != 0)//三元素
        {
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            encodedData = new char[numberTriplets * 4];
        }
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0, b5 = 0, b6 = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numberTriplets; i++) { //对其组合成 A、B、C三个字节
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];
            b4 = (byte) (b2 & 0xf);//2字节的后四个字符
            b5 = (byte) (b1 & 0x3);//1字节的后两个字符
            // Java's >> copies the sign bit, so for negative bytes the XOR clears the bits pulled
            // in. For example, 0xFF>>2 gives -1, and XOR with 0xc0 leaves 0x3F = 63.
            b6 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);//B高六位顺序中的{3}   负数的移位符不足已1补充;
            k = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);//B 中间{5-6} ,4-5
            l = (b3 & 0x80) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xfc);//B中末尾 {7-8},5
            // For example, "Man" (77, 97, 110) gives indexes 19, 22, 5 and 46, which is "TWFu".
            encodedData[encodedIndex++] = ENCODE_TABLE[b6];
            encodedData[encodedIndex++] = ENCODE_TABLE[(b5 << 4) | k];
            encodedData[encodedIndex++] = ENCODE_TABLE[(b4 << 2) | l];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }
        if (fewerThan24Bits == 8) { //没有第三个字节 先取第一个字节的高
            b1 = binaryData[dataIndex];
            b5 = (byte) (b1 & 0x3);
            b6 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
            encodedData[encodedIndex++] = ENCODE_TABLE[b6];
            // The 2 leftover bits of the single byte become the high bits of the second character,
            // followed by zero bits.
            encodedData[encodedIndex++] = ENCODE_TABLE[b5 << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24Bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            b4 = (byte) (b2 & 0xf);
            b5 = (byte) (b1 & 0x3);
            b6 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
            k = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);
            encodedData[encodedIndex++] = ENCODE_TABLE[b6];
            encodedData[encodedIndex++] = ENCODE_TABLE[(b5 << 4) | k];
            // The last 4 bits of the second byte are shifted into a 6-bit value whose low 2 bits
            // are zero.
            encodedData[encodedIndex++] = ENCODE_TABLE[b4 << 2];
            encodedData[encodedIndex++] = '=';
        }
        return new String(encodedData);
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    private static boolean isBase64Char(char c) {

        // The c <= 127 guard keeps the index inside the 128-entry decode table.
        return (c <= 127 && DECODE_TABLE[c] != -1);
    }


}

/*
 * Static helpers for Android views and text: converting between dp, sp and pixels using the
 * display metrics, null-tolerant emptiness, size and equality checks, turning regex matches into
 * image spans, and gzip compression and decompression of strings and streams. Compressed data is
 * carried as an ISO-8859-1 string, so gzipString and gunzipString form a pair, and gunzipString
 * hands its bytes to gunzipStream. readTextMaybeGzip peeks at the first two bytes of a stream
 * through readBigEndianShort to decide whether to decompress before decoding UTF-8. No method
 * keeps state between calls.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * get screen scaledDensity
     */
    public static float getScaledDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // scaledDensity is density times the user's font scale, so it is the factor to use for sp
        // values.
        return metrics.scaledDensity;
    }

    /**
     * Converts DP to PX
     *
     * @param dp dp value.
     * @return px.
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // Adding 0.5 before the cast rounds to the nearest value for non-negative input: at
        // density 3.0, 10.5dp gives 31.5 + 0.5 = 32px. The cast truncates toward zero, so -10dp
        // gives -29.5 and then -29.
        return (int) (r.getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Converts px to dp.
     *
     * @param px      px value
     * @return dp value
     */
    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same half-up rounding in reverse: 100px at density 2.75 gives 36.36 + 0.5, which becomes
        // 36dp.
        return (int) (px / scale + 0.5f);
    }

    public static int pxToSp(Context context, float px) {

        // Dividing by scaledDensity makes the result follow the font scale as well as the density:
        // at density 2 and font scale 1.15, 46px gives 46 / 2.3 + 0.5 = 20.5, which becomes 20sp.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        Resources r = context.getResources();
        // The inverse of pxToSp with the same rounding: 14sp at scaledDensity 3 gives 42.5, which
        // becomes 42px.
        return (int) (r.getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    /**
     * 判断集合是否为空
     * <br/>
     * <b>提示：</b>不管集合的类型是什么，如果集合内没有任何元素，则返回true
     */
    public static boolean isEmpty(Collection coll) {
        // A null collection counts as empty, so callers need no separate null check.
        return coll == null || coll.isEmpty();
    }

    /**
     * 判断集合是否为空
     * <br/>
     * <b>提示：</b>不管集合的类型是什么，如果集合内没有任何元素，则返回true
     */
    public static boolean isEmpty(Map coll) {
        return coll == null || coll.isEmpty();
    }

    /**
     * 判断数组是否为空
     * <br/>
     * <b>提示：</b>不管集合的类型是什么，如果集合内没有任何元素，则返回true
     */
    public static boolean isEmpty(Object[] objs) {
        // !(length > 0) holds only for length 0, and null also counts as empty. The firstNonNull
        // methods rely on this to treat a null varargs array as no arguments.
        return objs == null || !(objs.length > 0);
    }

    /**
     * 判断整数数组是否为空
     * <br/>
     * <b>提示：</b>不管集合的类型是什么，如果集合内没有任何元素，则返回true
     */
    public static boolean isEmpty(int[] objs) {
        return objs == null || !(objs.length > 0);
    }

    /**
     * 判断CharSequence是否为空
     * <br/>
     * <b>提示：</b>不管集合的类型是什么，如果集合内没有任何元素，则返回true
     */
    public static boolean isEmpty(CharSequence cs) {
        // Whitespace counts as content here; isBlank treats " " as empty instead.
        return cs == null || !(cs.length() > 0);
    }


    /**
     * 字符串为null或者空
     *
     * @return 返回true，表示字符串为null或者为空白字符串；返回false：表示字符串包含内容
     */
    public static boolean isBlank(CharSequence str) {
        // String.trim strips every char up to U+0020, so " \t\n" is blank, while a non-breaking
        // space is kept and counts as content.
        return str == null || str.toString().trim().length() <= 0;
    }

    /**
     * 判断数组是否具有至少指定的元素个数
     */
    public static boolean hasAtLeast(Object[] objs, int atLeastNum) {
        // A null array never qualifies, even for an atLeastNum of zero or below; a non-null empty
        // array passes when atLeastNum is 0.
        return objs != null && objs.length >= atLeastNum;
    }

    /**
     * 判断数组是否具有至少指定的元素个数
     */
    public static boolean hasAtLeast(int[] objs, int atLeastNum) {
        return objs != null && objs.length >= atLeastNum;
    }

    /**
     * str1是否等于str2
     *
     * @param str1    可能為null
     * @param str2    可能为null
     * @return  <b>如果str1为null，并且str2不为null</b>, 则返回str2.equals(str1);
     * </br><b>如果str1不为null</b>,string.equals(String)是严格大小写
     * </br> <b>如果str1,str2均为null</b>,则返回true
     */
    public static boolean isEqual(String str1, String str2) {
        boolean result;

        // Whichever argument is non-null calls equals, so no NullPointerException can occur. With
        // str1 null and str2 "a", "a".equals(null) yields false. Two nulls are equal, and the
        // comparison is case-sensitive.
        if (str1 != null) {
            result = str1.equals(str2);
        } else if (str2 != null) {
            result = str2.equals(str1);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 給定的CharSequece，
     * 去掉首尾空白字符。
     *
     * @param str 可能为null
     * @return String value included.
     * 如果给定的str是null，则返回null
     */
    public static String trimToString(CharSequence str) {
        return str == null ? null : str.toString().trim();
    }

    /**
     * 获取CharSequence类型数组中的第一个非null值的toString表示
     *
     * @param strings 可变参数
     */
    public static String firstNonNullString(CharSequence... strings) {
        String result = null;
        // An explicit null array, an empty argument list or a list of only nulls yields null. The
        // first non-null element wins even if it is empty, so ("", "x") gives "".
        if (!isEmpty(strings)) {
            for (CharSequence charSequence : strings) {
                if (charSequence != null) {
                    result = charSequence.toString();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取Object类型数组中的第一个非null值
     *
     * @param objects 可变参数
     */
    @SafeVarargs
    public static <T> T firstNonNull(Class<T> targetType, T... objects) {
        T result = null;
        // Returns the element itself without conversion; the first non-null one wins, so (null, a,
        // b) gives a.
        if (!isEmpty(objects)) {
            for (T object : objects) {
                if (object != null) {
                    result = object;
                    break;
                }
            }
        }
        return result;
    }

    public static SpannableString replaceWithImageSpan(CharSequence source, String regex, Drawable drawable) {
        SpannableString spannable = null;
        // An existing SpannableString is modified in place and returned as the same instance. Any
        // other CharSequence is copied into a new SpannableString.
        if (source instanceof SpannableString) {
            spannable = (SpannableString) source;
        } else {
            spannable = new SpannableString(source);
        }


        try {
            // regex is not literal text, so metacharacters in it must be
            // escaped. An invalid pattern lands in the catch, and the text comes back without new
            // spans.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(spannable);
            while (matcher.find()) {
                // each match needs its own span object
                ImageSpan imageSpan = new ImageSpan(drawable);
                String match = matcher.group();
                // The span runs from start to start + match length, the same range as
                // matcher.end(). INCLUSIVE_EXCLUSIVE means text inserted at the start joins the
                // span and text inserted at the end does not. All spans share the one drawable, so
                // its bounds must be set for it to show.
                spannable.setSpan(imageSpan, matcher.start(), matcher.start() + match.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }
        return spannable;
    }

    /**
     * gzip zip
     *
     * @throws IOException
     */
    public static String gzipString(String str) throws IOException {
        // null and "" are returned unchanged rather than as an empty gzip stream, and gunzipString
        // mirrors this.
        if (str == null || str.length() == 0) {
            return str;
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
            // The text is encoded with the platform default charset.
            gzipOutputStream.write(str.getBytes());
            // close finishes the deflater and writes the gzip trailer. Reading outputStream before
            // this would give a truncated stream.
            gzipOutputStream.close();
            // ISO-8859-1 maps each byte 0–255 to one char, so the compressed bytes survive storage
            // in a String. gunzipString gets them back exactly by using the same charset.
            return outputStream.toString("ISO-8859-1");
        }
    }

    /**
     * gzip unzip
     *
     * @throws IOException
     */
    public static String gunzipString(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        } else {
            // Reverses gzipString's byte-to-char mapping. A string that did not come from
            // gzipString makes GZIPInputStream throw an IOException.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
            return gunzipStream(inputStream);
        }
    }

    /**
     * gzip unzip
     *
     * @throws IOException
     */
    public static String gunzipStream(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Constructing GZIPInputStream already reads and checks the gzip header, so a stream
            // that is not gzip fails here.
            GZIPInputStream gunzipInputStream = new GZIPInputStream(inputStream); //创造gzip输入流
            byte[] buf = new byte[256];
            int length;
            // read returns -1 at the end of the data; the 256-byte buffer only sets the chunk
            // size.
            while ((length = gunzipInputStream.read(buf)) >= 0) {
                out.write(buf, 0, length);
            }

            // The decompressed bytes are decoded with the platform default charset. A null stream
            // yields null rather than an exception.
            return out.toString();
        } else {
            return null;
        }
    }

    /**
     * 转码
     */
    public static String readString(InputStream inputStream) throws IOException {
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int count = 0;
        // All bytes are gathered first and decoded once with the default charset. The stream is
        // left open for the caller.
        while ((count = inputStream.read(bytes)) != -1) {
            // 这里如果存在乱码，可以检查一下服务器端是不是开了gzip压缩功能
            out.write(bytes, 0, count);
        }
        sb.append(out.toString());
        return sb.toString();
    }

    /**
     * 读取文本，流若为gzip压缩则先解压
     */
    public static String readTextMaybeGzip(InputStream input) {

        final StringBuilder result = new StringBuilder();
        try {
            BufferedInputStream bis = new BufferedInputStream(input);

            // Check whether the response is compressed.
            bis.mark(2);
            // Get the first two bytes to check if the stream is GZIP
            // compressed.
            byte[] header = new byte[2];
            // read may return fewer than two bytes, and -1 means the stream is empty. The mark(2)
            // above lets reset rewind, so the peeked bytes stay in the stream and GZIPInputStream
            // still sees its header.
            int headerLength = bis.read(header); //取response数据流的头两个字节
            bis.reset();
            // For the bytes 0x1f and 0x8b this gives 0x1f00 | 0x8b = 0x1f8b, the gzip magic number
            // tested next.
            int headerData = CommonUtils.readBigEndianShort(header); // convert to integer
            InputStream bodyStream;
            if (headerLength != -1 && headerData == 0x1f8b) { //判断是否为gzip字符串
                bodyStream = new GZIPInputStream(bis);
            } else {
                bodyStream = bis;
            }

            // The body is decoded as UTF-8 whether or not it was compressed.
            Reader reader = new InputStreamReader(bodyStream, "utf-8");
            char[] charBuffer = new char[100];
            int len;
            while ((len = reader.read(charBuffer)) > 0) {
                result.append(charBuffer, 0, len);
            }
        } catch (final Exception e) {

        }

        // Any exception is swallowed, so on failure the text read so far, possibly "", is
        // returned.
        return result.toString();
    }

    //convert from byte to int
    private static int readBigEndianShort(byte[] header) {
        // header[0] is sign-extended before the shift and only header[1] is masked with 0xff, so a
        // first byte of 0x80 or above gives a negative value. Slots the read did not fill stay
        // zero.
        return header[0] << 8 | header[1] & 0xff;
    }
}

/*
 * Enum singleton that maps the four message tags to placeholder strings and drawable resources,
 * and applies them to text. replaceString and getActualLength expand tags to placeholders to
 * measure how long a message will become, replaceImage lays an image span over each tag, and
 * replaceMatchText colours literal occurrences of a search string. The tables and the combined
 * regex are built once in the instance initializer and are only read afterwards.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.span.ResourceImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum TextInsertImgParser {
    INSTANCE;

    public static final String NO = "#NO#";
    public static final String DH = "#DH#";
    public static final String MM = "#MM#";
    public static final String SURL = "#SURL#";
    /**
     * Placeholders whose lengths (6, 12, 4 and 19) stand in for each tag when length is counted;
     * #MM# maps to itself, so it still counts as 4.
     */
    public static final String PLACE_NO = "#NONO#";
    public static final String PLACE_DH = "#DHDHDHDHDH#";
    public static final String PLACE_MM = "#MM#";
    public static final String PLACE_SURL = "#SURLSURLSURLSURLS#";

    private Map<String, String> tagMap;
    private HashMap<String, Integer> mImgToRes;
    private Pattern mPattern;
    /**
     * Tag order shared by the image table and the regex alternation.
     */
    private String[] mImageTxts;

    {
        // Order matters: buildImgToRes fills mImageTxts and buildPattern reads it, so calling
        // buildPattern first would meet a null array.
        tagMap = buildTagMap();
        mImgToRes = buildImgToRes();
        mPattern = buildPattern();
    }

    private Map<String, String> buildTagMap() {
        Map<String, String> tagMap = new HashMap<>();
        tagMap.put(NO, PLACE_NO);
        tagMap.put(DH, PLACE_DH);
        tagMap.put(MM, PLACE_MM);
        tagMap.put(SURL, PLACE_SURL);
        return tagMap;
    }

    private HashMap<String, Integer> buildImgToRes() {
        mImageTxts = new String[]{NO, DH, MM, SURL};
        // Indexed in parallel with mImageTxts: the tag at index i gets the drawable at index i.
        int[] imgRes = new int[]{R.drawable.model_no, R.drawable.model_order, R.drawable.model_password, R.drawable.model_url};

        HashMap<String, Integer> imgToRes = new HashMap<>(mImageTxts.length);

        for (int i = 0; i < mImageTxts.length; i++) {
            imgToRes.put(mImageTxts[i], imgRes[i]);
        }

        return imgToRes;
    }

    private Pattern buildPattern() {
        // Builds one capturing alternation of the quoted tags, such as
        // (\Q#NO#\E|\Q#DH#\E|\Q#MM#\E|\Q#SURL#\E); the loop leaves a trailing '|', which the final
        // replace turns into ')'.
        StringBuilder sb = new StringBuilder(mImageTxts.length * 3);
        sb.append('(');
        for (String mImageTxt : mImageTxts) {
            sb.append(Pattern.quote(mImageTxt)).append('|');
        }
        sb.replace(sb.length() - 1, sb.length(), ")");//last
        return Pattern.compile(sb.toString());

    }

    /**
     * @param tag 标签替换字符串
     */
    public int getImgResByTag(String tag) {
        return mImgToRes.get(tag);
    }

    /**
     * @param tag 标签替换字符串
     */
    public String getPlaceTextByTag(String tag) {
        return tagMap.get(tag);
    }

    public String replaceString(CharSequence text) {
        // Null or empty input yields an empty string, and therefore a length of 0.
        String txt = text == null || text.length() == 0 ? "" : new String(text.toString());
        // Every occurrence of each tag is replaced; the tags contain no regex metacharacters, so
        // replaceAll matches them literally. For example, ab#DH# becomes ab#DHDHDHDHDH#, with a
        // length of 14.
        if (txt.contains(NO)) {
            txt = txt.replaceAll(NO, PLACE_NO);
        }
        if (txt.contains(DH)) {
            txt = txt.replaceAll(DH, PLACE_DH);
        }
        if (txt.contains(MM)) {
            txt = txt.replaceAll(MM, PLACE_MM);
        }
        if (txt.contains(SURL)) {
            txt = txt.replaceAll(SURL, PLACE_SURL);
        }
        if (txt.length() != 0) {
            Log.e("wang", "replaceString   origin===" + txt);
        }
        return txt;
    }

    /**
     * 获取真实长度，标签替换后的长度
     */
    public int getActualLength(CharSequence text) {
        return replaceString(text).length();
    }

    /**
     * 将标签替换成图片
     */
    public CharSequence replaceImage(Context context, CharSequence text) {
        CharSequence result;
        // Null or empty text is returned as is, without a copy.
        if (text == null || text.length() == 0) {
            result = text;
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            Matcher m = mPattern.matcher(text);
            // Each non-overlapping tag occurrence gets its own span over the tag's characters,
            // which stay in the text, so lengths and indexes do not change; in a#NO#b the span
            // covers indexes 1 to 5.
            while (m.find()) {
                int resourceId = mImgToRes.get(m.group());
                ssb.setSpan(new ResourceImageSpan(context, resourceId),
                        m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = ssb;
        }
        return result;
    }

    /**
     * 为匹配的文本设置颜色
     */
    public CharSequence replaceMatchText(CharSequence text, final CharSequence matchStr, @ColorInt int matchColor) {

        CharSequence result;
        if (text == null || text.length() == 0) {
            result = text;
        } else {
            if (matchStr == null || matchStr.length() == 0) {
                result = text;
            } else {
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                String pattern = matchStr.toString();
                // LITERAL makes characters such as '.' or '(' in the match string match
                // themselves; occurrences are found without overlap, so aa in aaa colours only
                // indexes 0 to 2.
                Matcher m = Pattern.compile(pattern, Pattern.LITERAL).matcher(text);
                while (m.find()) {
                    ssb.setSpan(new ForegroundColorSpan(matchColor),
                            m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                result = ssb;
            }
        }
        return result;
    }
}

/*
 * Renders inline emoticon tags in text as image spans and looks up larger sticker drawables by
 * name or by hash string. Small emoticons come from smileIcons paired by index with SMILE_TEXTS,
 * which a static block loads into two lookup maps. Sticker lookups scan string-array resources set
 * by set: a match at index i in set s resolves to BIG_SMILE_IDS[s][i]. The many Spannable methods
 * all return getSmileSpannable's result.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.belrebex.base.R;
import com.belrebex.component.ContextHolder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {

    public static class SmileResource {
        public final int animResId;
        public final int placeholderResId;

        SmileResource(int animResId, int placeholderResId) {
            this.animResId = animResId;
            this.placeholderResId = placeholderResId;
        }
    }

    /**
     * Matches one '[' followed by one to six characters that are not brackets, then ']'. For
     * example, "[ab]" matches, while a tag with seven inner characters never does, so no emoticon
     * tag may be longer than six characters inside the brackets.
     */
    private static final Pattern SMILE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");

    /**
     * Entries are paired by position with SMILE_TEXTS, so both arrays must keep the same length
     * and order.
     */
    public static final int[] smileIcons = {
            R.drawable.core_smile_weixiao, R.drawable.core_smile_daxiao, R.drawable.core_smile_nanguo,
            R.drawable.core_smile_jingya, R.drawable.core_smile_wuyu, R.drawable.core_smile_tiaopi,
            R.drawable.core_smile_shengqi, R.drawable.core_smile_zaijian};
    private static final String[] SMILE_TEXTS = {"[微笑]", "[大笑]", "[难过]", "[惊讶]", "[无语]", "[调皮]", "[生气]", "[再见]"};
    public static final Map<Integer, String> smileTextMap = new LinkedHashMap<>();
    private static final Map<String, Integer> textSmileMap = new LinkedHashMap<>();

    /**
     * Each set holds eight copies of one bar drawable, so any index below 8 in a set resolves to
     * that same drawable.
     */
    public static final int[] smileIds1 = bigSmiles(R.drawable.smile_bar_1);
    public static final int[] smileIds2 = bigSmiles(R.drawable.smile_bar_2);
    public static final int[] smileIds3 = bigSmiles(R.drawable.smile_bar_3);
    public static final int[] smileIds4 = bigSmiles(R.drawable.smile_bar_4);
    public static final int[] smileIds5 = bigSmiles(R.drawable.smile_bar_5);
    public static final int[] smileIds6 = bigSmiles(R.drawable.smile_bar_6);

    private static final int[][] BIG_SMILE_IDS = {smileIds1, smileIds2, smileIds3, smileIds4, smileIds5, smileIds6};
    private static final int[] BIG_SMILE_NAMES = {R.array.smile_1_name, R.array.smile_2_name, R.array.smile_3_name,
            R.array.smile_4_name, R.array.smile_5_name, R.array.smile_6_name};
    /**
     * Rows line up with BIG_SMILE_IDS by set index. Sets 3 and 4 have no hash arrays, so
     * getSmileByMd5 never returns them.
     */
    private static final int[][] BIG_SMILE_MD5S = {{R.array.smile_1_md5, R.array.smile_1_md5_gif},
            {R.array.smile_2_md5, R.array.smile_2_md5_gif}, {}, {},
            {R.array.smile_5_md5, R.array.smile_5_md5_gif}, {R.array.smile_6_md5, R.array.smile_6_md5_gif}};

    static {
        // Static initialization runs in textual order, so this loop must stay after the
        // declarations of both arrays and both maps.
        for (int i = 0; i < smileIcons.length; i++) {
            smileTextMap.put(smileIcons[i], SMILE_TEXTS[i]);
            textSmileMap.put(SMILE_TEXTS[i], smileIcons[i]);
        }
    }

    private static int[] bigSmiles(int resId) {
        int[] ids = new int[8];
        Arrays.fill(ids, resId);
        return ids;
    }

    /**
     * Each call reads the name arrays from resources again. The first set whose array contains the
     * name wins, and the index must also fall inside that set's eight ids. Both fields of the
     * result hold the same id, and the method returns null when nothing matches.
     */
    public static SmileResource getSmileByName(String name) {
        Resources res = ContextHolder.getContext().getResources();
        for (int set = 0; set < BIG_SMILE_NAMES.length; set++) {
            int index = Arrays.asList(res.getStringArray(BIG_SMILE_NAMES[set])).indexOf(name);
            if (index >= 0 && index < BIG_SMILE_IDS[set].length) {
                return new SmileResource(BIG_SMILE_IDS[set][index], BIG_SMILE_IDS[set][index]);
            }
        }
        return null;
    }

    /**
     * Works like getSmileByName, except that each set can list two hash arrays, which are searched
     * in order.
     */
    public static SmileResource getSmileByMd5(String md5) {
        Resources res = ContextHolder.getContext().getResources();
        for (int set = 0; set < BIG_SMILE_MD5S.length; set++) {
            for (int arrayId : BIG_SMILE_MD5S[set]) {
                int index = Arrays.asList(res.getStringArray(arrayId)).indexOf(md5);
                if (index >= 0 && index < BIG_SMILE_IDS[set].length) {
                    return new SmileResource(BIG_SMILE_IDS[set][index], BIG_SMILE_IDS[set][index]);
                }
            }
        }
        return null;
    }

    /**
     * Null text becomes an empty builder. Matches that are not in textSmileMap stay as plain text.
     */
    public static Spannable getSmileSpannable(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // The icon is 20 dp square, for example 60 px at density 3.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        Matcher matcher = SMILE_PATTERN.matcher(builder);
        while (matcher.find()) {
            Integer resId = textSmileMap.get(matcher.group());
            if (resId != null) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                // setSpan leaves the characters unchanged, so the matcher can keep scanning the
                // same builder. Exclusive-exclusive means text typed at either edge does not join
                // the image.
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static Spannable getSmiledText(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable parse(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable parseSmiles(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable addSmiles(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable parseEmoticons(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable replaceSmiles(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable parseSmileText(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    public static Spannable toSpannable(Context context, String text) {
        return getSmileSpannable(context, text);
    }

    /**
     * Replaces the current selection, or inserts at the cursor, then re-renders the whole field so
     * the new tag shows as an image.
     */
    public static void insertSmile(String smile, EditText editText) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A missing selection (-1) is clamped to 0, and min/max handle selections made right to
        // left. For example, a selection from 5 back to 2 with a three-character tag replaces
        // characters 2 to 5 and puts the cursor at 5.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), smile);
        int cursor = Math.min(start, end) + smile.length();
        // setText resets the cursor, which is why the position is worked out beforehand and
        // restored afterwards.
        editText.setText(getSmileSpannable(editText.getContext(), editText.getText().toString()));
        editText.setSelection(cursor);
    }
}

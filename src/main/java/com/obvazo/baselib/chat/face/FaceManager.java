package com.obvazo.baselib.chat.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.obvazo.baselib.chat.TUIKit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face panel's emoji: assets/emoji/faces.txt lists each token with its image file under
 * assets/emoji, one "[token] file.png" per line.
 */
public class FaceManager {
    private static final String EMOJI_DIR = "emoji";
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Map<String, Emoji> emojiMap = new LinkedHashMap<>();

    public static void loadFaceFiles() {
        Context context = TUIKit.getAppContext();
        emojiMap.clear();
        try (BufferedReader faces = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_DIR + "/faces.txt"), "UTF-8"))) {
            String line;
            while ((line = faces.readLine()) != null) {
                String[] face = line.trim().split(" ");
                if (face.length != 2) {
                    continue;
                }
                try (InputStream in = context.getAssets().open(EMOJI_DIR + "/" + face[1])) {
                    Emoji emoji = new Emoji();
                    emoji.setFilter(face[0]);
                    emoji.setIcon(BitmapFactory.decodeStream(in));
                    emojiMap.put(emoji.getFilter(), emoji);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Emoji> getEmojiList() {
        return new ArrayList<>(emojiMap.values());
    }

    public static boolean isFaceChar(String faceChar) {
        return emojiMap.containsKey(faceChar);
    }

    /**
     * Shows every known token of the text as its image; while typing the cursor stays where it was,
     * otherwise it goes to the end.
     */
    public static void handlerEmojiEdiText(EditText editText, String text, boolean typing) {
        int selection = editText.getSelectionStart();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int size = (int) (editText.getTextSize() * 1.2f);
        Matcher matcher = TOKEN.matcher(text);
        while (matcher.find()) {
            Emoji emoji = emojiMap.get(matcher.group());
            if (emoji == null || emoji.getIcon() == null) {
                continue;
            }
            Bitmap icon = Bitmap.createScaledBitmap(emoji.getIcon(), size, size, true);
            BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), icon);
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editText.setText(builder);
        int length = editText.getText().length();
        editText.setSelection(typing ? Math.min(Math.max(selection, 0), length) : length);
    }
}

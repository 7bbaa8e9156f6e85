/*
 * Builds a consent sentence and splits list-like strings into trimmed items. In the sentence, the
 * user protocol and privacy policy titles, brackets included, are clickable. getClickableSpan
 * attaches one ProtocolSpan per title. Each span colours its text and, when tapped, starts
 * UserProtocolActivity with its type as an extra.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixrorio.xuedao.adult.activity.UserProtocolActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 用户协议、隐私政策可点击文字
     */
    public static CharSequence getClickableSpan(final Context context) {
        // The brackets are part of each search string, so the clickable range and the blue colour
        // cover the brackets as well as the title.
        String protocol = "《用户协议》";
        String privacy = "《隐私政策》";
        String text = "请您务必审慎阅读、充分理解" + protocol + "和" + privacy
                + "各条款。如您同意，请点击“同意”开始接受我们的服务。";
        SpannableString spannable = new SpannableString(text);
        // Each title occurs once in the text, so indexOf gives its only position, and start plus
        // length ends the span just after the closing bracket.
        int start = text.indexOf(protocol);
        spannable.setSpan(new ProtocolSpan(context, 1), start, start + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = text.indexOf(privacy);
        spannable.setSpan(new ProtocolSpan(context, 2), start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    //点击打开协议页 type 1用户协议 2隐私政策
    private static class ProtocolSpan extends ClickableSpan {
        private Context mContext;
        private int mType;

        /**
         * Type 1 is passed for the user protocol and 2 for the privacy policy; onClick forwards it
         * unchanged as the "type" extra.
         */
        ProtocolSpan(Context context, int type) {
            mContext = context;
            mType = type;
        }

        /**
         * Only fires when the TextView showing the text dispatches span clicks, as it does with
         * LinkMovementMethod set on it.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, UserProtocolActivity.class);
            intent.putExtra("type", mType);
            mContext.startActivity(intent);
        }

        /**
         * Skips the superclass version, so only the blue colour and the removed underline are
         * applied to the span text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#2F7CF6"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * except_project（如 "1,3" 或 "[1,3]"）转为列表
     */
    public static List<String> getTransform(String exceptProject) {
        List<String> list = new ArrayList<>();
        if (exceptProject == null) {
            return list;
        }
        // Brackets and double quotes are stripped before splitting, so "[\"1\", \"3\"]" becomes
        // "1, 3" and then ["1", "3"] after trimming; an empty string yields no items because blank
        // pieces are dropped.
        String[] items = exceptProject.replace("[", "").replace("]", "").replace("\"", "").split(",");
        for (String item : items) {
            if (item.trim().length() > 0) {
                list.add(item.trim());
            }
        }
        return list;
    }
}

/*
 * A ConfirmDialog whose message is a TextView of joined text segments, some carrying clickable
 * spans, and whose two buttons get their own labels. Link taps reach the static listener through
 * LinkSpan. The cancel button reaches the callback from setOnDismissCallback, and release clears
 * the static listener.
 */
package com.pelveren.lercenker.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.entity.MessageContent;

import java.util.List;

import unnamed.DensityUtil;

public class PolicyDialog extends ConfirmDialog {

    public PolicyDialog(Context context) {
        super(context);
        // Replaces the OK and Cancel buttons added by the super constructor, keeping this dialog
        // as their click listener.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.home_confirm_dialog_button_positive), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.home_confirm_dialog_button_negative), this);
    }

    private CharSequence buildMessage(List<MessageContent> messages) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (MessageContent message : messages) {
            // Segments with null or empty text are skipped together with their span.
            if (!TextUtils.isEmpty(message.getContnt())) {
                int start = builder.length();
                builder.append(message.getContnt());

                if (message.getClickableSpan() != null) {
                    // The span covers exactly the text just appended: after "Read " (0..5), a
                    // segment "terms" with a span gets start 5 and end 10.
                    builder.setSpan(message.getClickableSpan(), start, builder.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    public void release () {
        if (linkListener != null) {
            linkListener = null;
        }
    }

    /**
     * Static, so the static LinkSpan can reach it. All PolicyDialog instances share one listener,
     * the last set wins, and release clears it for all of them.
     */
    private static OnLinkClickListener linkListener ;

    public void setOnLinkClickListener(OnLinkClickListener linkListener) {
        this.linkListener = linkListener;
    }

    /**
     * The callback runs when the user declines with the cancel button, not when Agree or a link
     * closes the dialog.
     */
    public void setOnDismissCallback(Runnable callback) {
        setCancelListener(callback::run);
    }

    public void setContent(@NonNull Context context, List<MessageContent> data) {
        TextView textView = new TextView(context);
        textView.setText(buildMessage(data));
        // 18 dp of padding on every side, converted to pixels for this context.
        textView.setPadding(DensityUtil.dpToPx(context,18.0F),
                DensityUtil.dpToPx(context,18.0F), DensityUtil.dpToPx(context,18.0F), DensityUtil.dpToPx(context,18.0F));
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so no
        // link would fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        setView(textView);
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }
    public static class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Null after release, in which case a tap does nothing.
            if (linkListener != null) {
                linkListener.onLinkClick(url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps ClickableSpan's default link styling of link colour and underline.
            super.updateDrawState(ds);

        }
    }
}

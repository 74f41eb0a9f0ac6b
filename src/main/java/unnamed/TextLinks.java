package unnamed;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Turns a bit of HTML into text whose links run an action instead of opening their href.
 */
public final class TextLinks {
    private TextLinks() {
    }

    /**
     * @param html   text with &lt;a&gt; links (and other simple tags such as &lt;font&gt;)
     * @param action run when any link is tapped; the text view needs LinkMovementMethod
     */
    public static CharSequence create(String html, Runnable action) {
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    action.run();
                }
            }, start, end, flags);
        }
        return builder;
    }
}

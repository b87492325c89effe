package app.novel.core.text;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * A SpannableStringBuilder with chained appends of styled and plain text.
 */
public class SpanBuilder extends SpannableStringBuilder {

    public SpanBuilder(String text) {
        super(text);
    }

    /**
     * Appends text with every given span over it.
     */
    public SpanBuilder appendSpan(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }
}

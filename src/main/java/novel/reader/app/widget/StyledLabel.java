package novel.reader.app.widget;

import app.novel.core.text.SpanBuilder;

/**
 * A label text followed by styled values.
 */
public class StyledLabel extends SpanBuilder {

    public StyledLabel(String label) {
        super(label);
    }

    public StyledLabel append(String text, Object span) {
        appendSpan(text, span);
        return this;
    }
}

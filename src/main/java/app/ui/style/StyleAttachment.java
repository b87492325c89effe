package app.ui.style;

/**
 * Type of ViewStyle.attachment; no member of it is used.
 */
public interface StyleAttachment {
}

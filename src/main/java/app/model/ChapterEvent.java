package app.model;

/**
 * EventBus event: the shelf changed (a book was added, removed or read), so the shelf reloads.
 */
public class ChapterEvent {
}

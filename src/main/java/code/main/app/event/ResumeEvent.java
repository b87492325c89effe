package code.main.app.event;

/**
 * EventBus event: the main screen came back, so the shelf checks again for another install's data.
 */
public class ResumeEvent {
}

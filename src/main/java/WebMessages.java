/**
 * Holds public support and popup notice strings, and resets the shared Messages collections.
 */
public class WebMessages {

    public static String SUPPORT_MESSAGE = "Please visit the support page for assistance.";
    public static String SUPPORT_MESSAGE_ALT = "Please visit the support page for assistance.";
    public static String EMPTY_TEXT = "";
    public static String POPUP_OPENED_MESSAGE = "Page has opened in a new window.";
    public static String POPUP_BLOCKER_HINT = "(Please check your popup blocker.)";

    static void resetMessages() {
        Messages.channels.clear();
        Messages.byIndex.clear();
        Messages.queue.clear();
        // Resetting to zero makes OpcodeKind.nextMessageIndex hand out 0 next, after the channel,
        // index and queue collections are emptied.
        Messages.messageIndex = 0;
    }
}

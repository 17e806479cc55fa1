package unnamed;

/**
 * The welcome screen asks its current tab to show its toolbar title again.
 */
public class WelcomeTitleEvent {
}

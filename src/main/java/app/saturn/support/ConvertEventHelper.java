package app.saturn.support;

/**
 * The community's plain event tracking under the name its search holders use: onEvent is
 * TagEventTracker's.
 */
public class ConvertEventHelper extends TagEventTracker {
}

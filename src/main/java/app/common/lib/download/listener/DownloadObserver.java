package app.common.lib.download.listener;

import base.shared.lib.download.callback.AnswerBinder;

/**
 * A download listener of the download manager that overrides only the callbacks it needs.
 */
public abstract class DownloadObserver implements AnswerBinder {
}

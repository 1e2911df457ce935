package topic.recommend.presenter;

import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.ManageApi;
import topic.recommend.view.SubjectView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.List;

/**
 * Loads the subjects a topic can be recommended into and recommends it into the chosen one. The
 * requests run off the main thread; the view hears the answers on it.
 */
public class SubjectPresenter {
    private final SubjectView view;

    public SubjectPresenter(SubjectView view) {
        this.view = view;
    }

    public void loadSubjects() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<ActionLink> subjects = new ManageApi().listSubjects();
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showSubjects(subjects);
                        }
                    });
                } catch (final Exception e) {
                    SaturnLog.logException(e);
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showError(e.getMessage() != null ? e.getMessage() : "加载失败", false);
                        }
                    });
                }
            }
        });
    }

    public void submit(final String subjectId, final long topicId, final String title, final PageLocationData pageLocation) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                String message;
                boolean success;
                try {
                    new ManageApi().setSubject(subjectId, topicId, title, pageLocation);
                    message = "操作成功";
                    success = true;
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    message = e.getMessage() != null ? e.getMessage() : "操作失败";
                    success = false;
                }
                final String text = message;
                final boolean end = success;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showError(text, end);
                    }
                });
            }
        });
    }
}

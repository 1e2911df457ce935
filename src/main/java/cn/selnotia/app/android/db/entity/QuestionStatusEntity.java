/*
 * Holds per-question state keyed by a code string: a status number, a final answer, a draft and an
 * elapsed count. Every member is a plain getter or setter, with no validation or derived values.
 */
package cn.selnotia.app.android.db.entity;

import cn.callalin.android.core.db.IdEntity;

import java.io.Serializable;

public class QuestionStatusEntity extends IdEntity implements Serializable {
    public String code;
    /**
     * Both status and elapsed start at 0 on a new instance, and the setters store any value
     * unchecked.
     */
    public int status = 0;
    public String answer;
    public String draft;
    public long elapsed = 0;

    public String getCode() {
        return code;
    }

    public String getAnswer() {
        return answer;
    }

    public long getElapsed() {
        return elapsed;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}

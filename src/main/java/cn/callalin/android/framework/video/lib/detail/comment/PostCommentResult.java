package cn.callalin.android.framework.video.lib.detail.comment;

/**
 * The answer to a posted comment: whether it was taken, its review status and a message to show.
 */
public class PostCommentResult {

    private boolean result;
    private int status;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

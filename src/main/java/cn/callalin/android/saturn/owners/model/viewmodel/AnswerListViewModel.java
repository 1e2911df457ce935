package cn.callalin.android.saturn.owners.model.viewmodel;

/**
 * A question row of the answer lists. isInvite marks a question the user was invited to answer;
 * tabType is the list it shows in (1 recommended, 2 newest, 3 invited).
 */
public class AnswerListViewModel extends JXItemViewModel {
    public cn.callalin.android.saturn.owners.model.AnswerData answerData;
    public boolean isInvite;
    public int tabType;

    public AnswerListViewModel(JXItemType type, cn.callalin.android.saturn.owners.model.AnswerData answerData, boolean isInvite, int tabType) {
        super(type);
        this.answerData = answerData;
        this.isInvite = isInvite;
        this.tabType = tabType;
    }
}

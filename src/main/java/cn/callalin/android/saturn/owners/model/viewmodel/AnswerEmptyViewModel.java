package cn.callalin.android.saturn.owners.model.viewmodel;

/**
 * The single placeholder row of an answer list the user may not answer in yet.
 */
public class AnswerEmptyViewModel extends JXItemViewModel {

    public AnswerEmptyViewModel(JXItemType type) {
        super(type);
    }
}

/*
 * Fragment with no code of its own, bound to SelnotiaUnSupportQuestionFragmentBinding, with all
 * behaviour taken from BaseAnswerFragment.
 */
package app.answer.fragment;

import cn.selnotia.app.android.databinding.SelnotiaUnSupportQuestionFragmentBinding;

public final class UnsupportedQuestionFragment extends BaseAnswerFragment<SelnotiaUnSupportQuestionFragmentBinding> {
}

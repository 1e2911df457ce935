package app.saturn.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the community that inflates its layout (getLayoutResId) and sets its views up in
 * onViewInflated, finding them with findView.
 */
public abstract class BaseFragment extends app.activity.BaseFragment {
    public View contentView;

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = inflater.inflate(getLayoutResId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewInflated(view, savedInstanceState);
    }

    public void onViewInflated(View view, Bundle savedInstanceState) {
    }

    /**
     * Null before the layout is inflated.
     */
    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public String getStatName() {
        return getClass().getName();
    }
}

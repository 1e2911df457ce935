/*
 * Inflates the layout from getLayoutResId() in onCreateView and keeps it as rootView. Once the
 * activity is created, it hands that view to onViewCreated2 and sets viewCreated. The find methods
 * all look views up in rootView, so they work only after onCreateView.
 */
package app.ui.card.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.activity.BaseFragment;

import cn.callalin.android.ui.framework.activity.BaseTitleActivity;

public abstract class BaseRootFragment extends BaseFragment {
    public boolean viewCreated;
    public View rootView;

    public View getRootView() {
        return rootView;
    }

    public void setTitle2(CharSequence title) {
        Activity activity = getActivity();
        // The title changes only when the host is a BaseTitleActivity; in any other activity the
        // call does nothing.
        if (activity instanceof BaseTitleActivity) {
            activity.setTitle(title);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById2(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * The view of the inflated layout with this id, like findViewById2.
     */
    public <T extends View> T findView(int id) {
        return findViewById2(id);
    }

    /**
     * The view of the inflated layout with this id, under the name the certification pages use.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public String getStatName() {
        return getClass().getName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no view was inflated, onViewCreated2 is not called and viewCreated stays false.
        if (rootView != null) {
            onViewCreated2(rootView, savedInstanceState);
            viewCreated = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, because the fragment's container attaches the returned
        // view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    public abstract int getLayoutResId();

    public abstract void onViewCreated2(View contentView, Bundle savedInstanceState);

    public void onIntentReceived(Intent intent) {
    }
}

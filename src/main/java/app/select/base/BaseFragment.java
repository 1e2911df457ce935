package app.select.base;

import app.client.main.saturn.owners.base.BaseFragment2;

/**
 * Base of the select and report steps: a page of its layout (getLayoutId) set up in initViews,
 * with the loading, empty and failed states of {@link BaseFragment2}.
 */
public abstract class BaseFragment extends BaseFragment2 {
}

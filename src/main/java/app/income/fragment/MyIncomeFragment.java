package app.income.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.activity.BaseFragment;
import app.debug.tools.DimenUtils;
import app.income.request.IncomeDetailLoader;

import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.owners.income.fragment.WithdrawWalletFragment;
import cn.callalin.android.saturn.owners.income.model.IncomeDetail;

import income.tab.coin.CoinListFragment;
import income.tab.money.MoneyListFragment;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 我的收入: the user's total income and the coins earned by sharing, loaded by IncomeDetailLoader,
 * over two record tabs, 零钱 (tab 0, the money records) and 金币 (tab 1, the coin records). The tab
 * shown first comes from the arguments (buildArgs), as does where the page was opened from, which
 * the page's stats carry.
 */
public class MyIncomeFragment extends BaseFragment {
    public static final String KEY_TAB_INDEX = "tabIndex";
    public static final String KEY_FROM_WHERE = "fromWhere";

    public int tabIndex;
    public String fromWhere;
    public boolean destroyed;
    public TextView incomeView;
    public TextView shareScoreView;
    public TextView[] tabViews;
    public int containerId;

    public static Bundle buildArgs(int tabIndex, String fromWhere) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TAB_INDEX, tabIndex);
        bundle.putString(KEY_FROM_WHERE, fromWhere);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabIndex = arguments.getInt(KEY_TAB_INDEX);
            fromWhere = arguments.getString(KEY_FROM_WHERE);
        }
        // Only the two tabs exist; any other index opens the first.
        if (tabIndex != 0 && tabIndex != 1) {
            tabIndex = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DimenUtils.dpToPx(16f);

        LinearLayout header = new LinearLayout(inflater.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setPadding(padding, padding, padding, padding);
        header.setBackgroundColor(Color.parseColor("#FF8800"));
        TextView incomeLabel = createText(header, "累计收入(元)", 14, Color.WHITE);
        incomeLabel.setGravity(Gravity.CENTER);
        incomeView = createText(header, "--", 32, Color.WHITE);
        incomeView.setTypeface(Typeface.DEFAULT_BOLD);
        shareScoreView = createText(header, "分享获得金币: --", 14, Color.WHITE);
        TextView withdrawView = createText(header, "提现", 16, Color.WHITE);
        withdrawView.setPadding(padding, padding / 2, padding, padding / 2);
        withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentContainerActivity.start(WithdrawWalletFragment.class, "零钱提现");
            }
        });
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabs = new LinearLayout(inflater.getContext());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        String[] titles = {"零钱", "金币"};
        tabViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(inflater.getContext());
            tab.setText(titles[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding / 2, 0, padding / 2);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews[i] = tab;
        }
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout pageContainer = new FrameLayout(inflater.getContext());
        containerId = View.generateViewId();
        pageContainer.setId(containerId);
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    public final TextView createText(LinearLayout parent, String text, int sizeSp, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTab(tabIndex);
        new IncomeDetailLoader(this).load();
    }

    /**
     * Marks the chosen tab and puts its record list under the tabs.
     */
    public void showTab(int index) {
        tabIndex = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? Color.parseColor("#FF8800") : Color.DKGRAY);
            tabViews[i].setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        Fragment page = index == 1 ? new CoinListFragment() : new MoneyListFragment();
        getChildFragmentManager().beginTransaction().replace(containerId, page).commit();
    }

    public void onIncomeLoaded(IncomeDetail incomeDetail) {
        incomeView.setText(String.format(Locale.CHINA, "%.2f", incomeDetail.getAmountIncome()));
        shareScoreView.setText("分享获得金币: " + incomeDetail.getShareScore());
    }

    public void onIncomeLoadFailed() {
        incomeView.setText("--");
        shareScoreView.setText("收入加载失败");
    }

    public boolean isDestroyed() {
        return destroyed || !isAdded();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public String getStatName() {
        return "我的收入";
    }

    @Override
    public Map<String, Object> getProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_FROM_WHERE, fromWhere);
        return properties;
    }
}

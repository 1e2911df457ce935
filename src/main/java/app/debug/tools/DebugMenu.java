/*
 * Provides a hidden debug dialog, reached by repeated calls or a long press, and a second dialog
 * of developer tools. The tools open topic and club detail routes by id, edit the share key,
 * toggle API debug mode and statistics, and switch the API domain. showEasterEgg and
 * attachLongClick both need a current Activity from CallalinConfig and lead to showMoreMenu, which
 * inflates the tools layout and wires it in setupMenu. Every control writes straight to static
 * ApiConfig fields or SaturnShareUtils, so changes apply app-wide at once. The domain label is
 * refreshed after each change that touches the domain.
 */
package app.debug.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.saturn.router.ApiConfig;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.utils.SaturnShareUtils;
import webview.router.UrlRouterHolder;

public class DebugMenu {

    /**
     * Counts showEasterEgg calls across the whole process and is reset to 0 whenever the dialog
     * path is taken.
     */
    public static int clickCount;

    // Opens on every call in debug builds, otherwise on the third call
    public static boolean showEasterEgg(final String content) {
        clickCount++;
        if (CallalinConfig.isDebug() || clickCount == 3) {
            // The reset happens before the Activity check, so in a release build a failed attempt
            // with no Activity needs three more calls before the next try.
            clickCount = 0;
            final Activity activity = CallalinConfig.getCurrentActivity();
            if (activity == null) {
                ToastUtils.showToast("打开彩蛋失败");
                return false;
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("彩蛋")
                    .setMessage(content)
                    .setPositiveButton("关闭", null)
                    .setNegativeButton("更多功能", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showMoreMenu(activity);
                        }
                    })
                    .create();
            dialog.show();
            return true;
        }
        return false;
    }

    public static void attachLongClick(View view) {
        if (view == null) {
            return;
        }
        // Only debug builds get the listener; in release builds the view is left untouched.
        if (!CallalinConfig.isDebug()) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return false;
                }
                DebugMenu.showMoreMenu(activity);
                // Returning false reports the long press as not consumed even after the menu
                // opens.
                return false;
            }
        });
    }

    public static void showMoreMenu(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.saturn__caidan_more, null);
        setupMenu(view);
        // setCancelable(false) stops back presses and outside touches from dismissing the dialog,
        // so only the close button does.
        new AlertDialog.Builder(activity)
                .setView(view)
                .setTitle("更多功能")
                .setCancelable(false)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    public static void setupMenu(View view) {
        final TextView currentUrlView = view.findViewById(R.id.currentUrl);
        showCurrentDomain(currentUrlView);

        final EditText topicIdInput = view.findViewById(R.id.saturn__caidan_topicId);
        view.findViewById(R.id.saturn__caidan_topic_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check uses trimmed text but the route gets the raw text, so an id
                // typed as " 42" is sent with its leading space.
                if (topicIdInput.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast("别捣乱，赶紧输入id");
                    return;
                }
                UrlRouterHolder.open("mc-saturn://topic-detail?id=" + topicIdInput.getText().toString());
            }
        });
        view.findViewById(R.id.saturn__caidan_topic_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topicIdInput.setText("");
            }
        });

        final EditText clubIdInput = view.findViewById(R.id.saturn__caidan_clubId);
        view.findViewById(R.id.saturn__caidan_club_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clubIdInput.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast("别捣乱，赶紧输入id");
                    return;
                }
                UrlRouterHolder.open("mc-saturn://club-detail?id=" + clubIdInput.getText().toString());
            }
        });
        view.findViewById(R.id.saturn__caidan_club_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clubIdInput.setText("");
            }
        });

        final EditText shareKeyInput = view.findViewById(R.id.saturn__caidan_share_key);
        // The field starts with the stored share key. Reset only fills in the default, and nothing
        // is stored until the set button saves the trimmed text.
        shareKeyInput.setText(SaturnShareUtils.getShareKey());
        view.findViewById(R.id.saturn__caidan_share_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareKeyInput.setText(SaturnShareUtils.getDefaultShareKey());
            }
        });
        view.findViewById(R.id.saturn__caidan_share_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaturnShareUtils.setShareKey(shareKeyInput.getText().toString().trim());
            }
        });

        CheckBox modeView = view.findViewById(R.id.debugMode);
        modeView.setChecked(ApiConfig.debugMode);
        modeView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ApiConfig.debugMode = b;
                // Refreshes the domain label so it shows what ApiConfig.getDomain returns under
                // the new flag.
                bindTextView(currentUrlView);
            }
        });

        CheckBox statisticsView = view.findViewById(R.id.statistics);
        statisticsView.setChecked(ApiConfig.statisticsEnabled);
        statisticsView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ApiConfig.statisticsEnabled = b;
            }
        });

        final AutoCompleteTextView domainView = view.findViewById(R.id.domain);
        Button setDomainButton = view.findViewById(R.id.setDomain);
        // The input starts with the current domain and offers the release and test domains as
        // dropdown suggestions.
        domainView.setText(ApiConfig.getDomain());

        String[] domains = new String[] {
                ApiConfig.releaseDomain,
                ApiConfig.testDomain
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line, domains);
        domainView.setAdapter(adapter);

        setDomainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String domain = domainView.getText().toString().toLowerCase();
                if (!domain.startsWith("http://")) {
                    ToastUtils.showToast("需要http://开头");
                    return;
                }
                // Exactly one trailing slash is dropped, so a value ending in two slashes keeps
                // one.
                if (domain.endsWith("/")) {
                    domain = domain.substring(0, domain.length() - 1);
                }
                ApiConfig.setDomain(domain);
                ToastUtils.showToast("切换成功");
                bindTextView(currentUrlView);
            }
        });

        view.findViewById(R.id.resetDomain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiConfig.setDomain(ApiConfig.getDefaultDomain());
                bindTextView(currentUrlView);
                // The input is refreshed too, since it would otherwise still show the domain that
                // was typed.
                domainView.setText(ApiConfig.getDomain());
            }
        });
    }

    /**
     * Thin alias for showCurrentDomain, used by the listeners after each change.
     */
    public static void bindTextView(TextView view) {
        showCurrentDomain(view);
    }

    public static void showCurrentDomain(TextView view) {
        view.setText(ApiConfig.getDomain());
    }
}

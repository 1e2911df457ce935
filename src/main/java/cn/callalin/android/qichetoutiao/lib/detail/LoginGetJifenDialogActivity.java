package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.LoginHelper;

/**
 * The prompt shown to a user who shared while logged out: logging in earns points. The login
 * button starts the login, the other one just closes the prompt.
 */
public class LoginGetJifenDialogActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginGetJifenDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("登录后分享可以获得积分");
        root.addView(message);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.login("分享登录送积分");
                finish();
            }
        });
        root.addView(login);
        Button close = new Button(this);
        close.setText("取消");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}

package app.raltadex;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * 留线索的表单数据存储
 *
 */
public class ClueUserInfoStore {

    public static final ClueUserInfoStore INSTANCE = new ClueUserInfoStore();

    public static ClueUserInfoStore getInstance() {
        return INSTANCE;
    }

    public void savePhone(Context context, @NonNull String phone) {
        if (!isValidPhone(phone)) {
            return;
        }
        context.getSharedPreferences("clue_user_info", Context.MODE_PRIVATE)
                .edit()
                .putString("phone", phone)
                .apply();
    }

    public void saveNameAndPhone(Context context, @NonNull String name, @NonNull String phone) {
        SharedPreferences.Editor editor = context.getSharedPreferences("clue_user_info", Context.MODE_PRIVATE)
                .edit()
                .putString("name", name);
        if (isValidPhone(phone)) {
            editor.putString("phone", phone);
        }
        editor.apply();
    }

    public String getPhone(Context context) {
        return context.getSharedPreferences("clue_user_info", Context.MODE_PRIVATE)
                .getString("phone", null);
    }

    public void saveName(Context context, @NonNull String name) {
        context.getSharedPreferences("clue_user_info", Context.MODE_PRIVATE)
                .edit()
                .putString("name", name)
                .apply();
    }

    public String getName(Context context) {
        return context.getSharedPreferences("clue_user_info", Context.MODE_PRIVATE)
                .getString("name", null);
    }

    // 含有 "*" 的号码视为掩码号码，不保存
    public final boolean isValidPhone(String phone) {
        return phone != null && !phone.contains("*");
    }
}

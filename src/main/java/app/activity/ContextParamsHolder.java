package app.activity;

import android.content.Context;

import java.util.HashMap;

public class ContextParamsHolder {

    public ContextParamsHolder(Context context) {
        new HashMap<>();
    }
}

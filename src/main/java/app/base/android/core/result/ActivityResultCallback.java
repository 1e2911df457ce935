package app.base.android.core.result;

import android.content.Intent;

/**
 * Receives the result of an activity started through ActivityResultHelper. Implement either
 * method; each hands on to the other.
 */
public interface ActivityResultCallback {

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResult(requestCode, resultCode, data);
    }

    default void onResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}

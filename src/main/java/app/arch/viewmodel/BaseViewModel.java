/*
 * Common AndroidViewModel base for PagedViewModel and SingleViewModel. It adds nothing beyond
 * passing the Application up.
 */
package app.arch.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * 基础ViewModel类。
 */
public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}

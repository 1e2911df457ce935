/*
 * Holds a StringListPopupView item in one final ValueLiveData that lives as long as the view
 * model; getPopupData returns that same instance.
 */
package app.exercise.viewmodel;

import android.app.Application;

import app.arch.data.ValueLiveData;
import app.arch.viewmodel.BaseViewModel;

import cn.selnotia.app.android.widget.StringListPopupView;

import org.jetbrains.annotations.NotNull;

public final class StringPopupViewModel extends BaseViewModel {

    @NotNull
    public final ValueLiveData<StringListPopupView.StringListItem> popupData = new ValueLiveData<>();

    public StringPopupViewModel(@NotNull Application application) {
        super(application);
    }

    @NotNull
    public final ValueLiveData<StringListPopupView.StringListItem> getPopupData() {
        return popupData;
    }

}

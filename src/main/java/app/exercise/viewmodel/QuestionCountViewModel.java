/*
 * Exposes two ValueLiveData holders, one for wrong-question counts and one for favorite counts.
 * Both are final and created with the view model, so observers can subscribe once and still see
 * every later value. The getters return the same instances as the public fields.
 */
package app.exercise.viewmodel;

import android.app.Application;

import app.arch.data.ValueLiveData;
import app.arch.viewmodel.BaseViewModel;

import cn.selnotia.app.android.model.entity.exercise.QuestionFavoriteCountData;
import cn.selnotia.app.android.model.entity.exercise.QuestionWrongCountData;

import org.jetbrains.annotations.NotNull;

public final class QuestionCountViewModel extends BaseViewModel {

    @NotNull
    public final ValueLiveData<QuestionWrongCountData> wrongCountData = new ValueLiveData<>();

    @NotNull
    public final ValueLiveData<QuestionFavoriteCountData> favoriteCountData = new ValueLiveData<>();

    public QuestionCountViewModel(@NotNull Application application) {
        super(application);
    }

    @NotNull
    public final ValueLiveData<QuestionFavoriteCountData> getFavoriteCountData() {
        return favoriteCountData;
    }

    @NotNull
    public final ValueLiveData<QuestionWrongCountData> getWrongCountData() {
        return wrongCountData;
    }
}

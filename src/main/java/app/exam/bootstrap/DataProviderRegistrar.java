/*
 * Binds concrete data providers to the interfaces the view models and screens ask for, and adds
 * the two answer-time question types to QuestionType.registry. registerDataProviders has to run
 * before any consumer looks these interfaces up through ServiceLocator, or those lookups find no
 * binding. TextDataProvider is bound to one object built here. Every other interface is bound to
 * an implementation class rather than an object.
 */
package app.exam.bootstrap;

import app.core.di.QuestionType;
import app.core.di.ServiceLocator;

import cn.solvotra.android.jinrongkaoshi.dataproviders.MineDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.PrepareExamConfigDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.SimulateExamDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.SpecialExerciseViewModelDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.StrengthenExerciseDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.TextDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.TikuUpdateViewModelDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.answer.AnswerDataProviderImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.answer.BottomBarItemCreatorImpl;
import cn.solvotra.android.jinrongkaoshi.dataproviders.answer.CorrectionDataProviderImpl;
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator;
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider;
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel;
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel;
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel;
import cn.selnotia.app.android.exercise.viewmodel.StrengthenExerciseViewModel;
import cn.selnotia.app.android.main.provider.MineDataProvider;
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider;
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel;
import cn.selnotia.app.android.model.dataprovider.TextDataProvider;

public final class DataProviderRegistrar {
    /**
     * A shared registrar object; registerDataProviders is static and does not need it.
     */
    public static final DataProviderRegistrar instance = new DataProviderRegistrar();

    public static void registerDataProviders() {
        // This is the only binding made with a ready-built object, so this one
        // TextDataProviderImpl is what gets bound for that interface.
        ServiceLocator.INSTANCE.bindInstance(TextDataProvider.class, new TextDataProviderImpl());
        // The key is the view model's nested DataProvider interface, so each view model's provider
        // is registered under its own nested type.
        ServiceLocator.INSTANCE.bindImpl(SpecialExerciseViewModel.DataProvider.class, SpecialExerciseViewModelDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(AnswerDataProvider.class, AnswerDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(BottomBarItemCreator.class, BottomBarItemCreatorImpl.class);
        // Type 13 is registered before type 12; both are always enabled and scored and share one
        // label.
        QuestionType.registry.register(new AnswerTimeItemV13());
        QuestionType.registry.register(new AnswerTimeItemV12());
        ServiceLocator.INSTANCE.bindImpl(SimulateExamViewModel.DataProvider.class, SimulateExamDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(TikuUpdateViewModel.DataProvider.class, TikuUpdateViewModelDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(StrengthenExerciseViewModel.DataProvider.class, StrengthenExerciseDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(MineDataProvider.class, MineDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(PrepareExamConfigDataProvider.class, PrepareExamConfigDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(CorrectionViewModel.DataProvider.class, CorrectionDataProviderImpl.class);
    }
}

/*
 * Startup wiring for the answer module. init registers the routes through AppComponents first,
 * then binds each provider interface to its implementation class in the shared ServiceLocator.
 * Code that later asks the locator for one of these interfaces gets the matching implementation.
 * Bindings are made by class, not by instance.
 */
package app.answer;

import app.core.di.ServiceLocator;

import cn.selnotia.app.android.answer.QuestionFragmentFactory;
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl;
import cn.selnotia.app.android.answerresult.viewmodel.ExerciseResultDataProvider;
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider;
import cn.selnotia.app.android.exercise.provider.PaperDataProvider;
import cn.selnotia.app.android.exercise.provider.QuestionFavoriteDataProvider;
import cn.selnotia.app.android.exercise.provider.QuestionWrongDataProvider;
import cn.selnotia.app.android.exercise.provider.RankDataProvider;
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider;
import cn.selnotia.app.android.model.dataprovider.impl.ExamResultDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.ExerciseResultDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.PaperDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.QuestionFavoriteDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.QuestionWrongDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.RankDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.UserExerciseDataProviderImpl;

public final class AnswerBootstrap {
    public static final AnswerBootstrap INSTANCE = new AnswerBootstrap();

    /**
     * Routes are registered before the provider bindings, and both must be in place before any
     * screen asks the locator for these providers.
     */
    public static void init() {
        AppComponents.registerRoutes();
        registerProviders();
    }

    /**
     * Binds eight interface-to-implementation pairs: the question fragment factory, plus data
     * providers for exam results, exercise results, papers, wrong questions, favourite questions,
     * user exercise data and ranks. Being public, it can be called without init, which makes these
     * bindings without registering routes.
     */
    public static void registerProviders() {
        ServiceLocator.INSTANCE.bindImpl(QuestionFragmentFactory.class, QuestionFragmentFactoryImpl.class);
        ServiceLocator.INSTANCE.bindImpl(ExamResultDataProvider.class, ExamResultDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(ExerciseResultDataProvider.class, ExerciseResultDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(PaperDataProvider.class, PaperDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(QuestionWrongDataProvider.class, QuestionWrongDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(QuestionFavoriteDataProvider.class, QuestionFavoriteDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(UserExerciseDataProvider.class, UserExerciseDataProviderImpl.class);
        ServiceLocator.INSTANCE.bindImpl(RankDataProvider.class, RankDataProviderImpl.class);
    }
}

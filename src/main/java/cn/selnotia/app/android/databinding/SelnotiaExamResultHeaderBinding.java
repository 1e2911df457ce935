/*
 * Wraps an inflated exam-result header layout and keeps typed references to seventeen views found
 * under its root: score, counts, correct ratio, difficulty, practice time, images and the two
 * review actions. inflate builds the view tree from the layout resource and hands it to bind, and
 * bind can also be called directly on a view that already exists. bind looks up each view in a
 * fixed order and either builds the holder from all of them or throws on the first one it cannot
 * find. Every field is final and set once in the constructor.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Implements ViewBinding so that generic code can get the top view through getRoot without knowing
 * this concrete type.
 */
public final class SelnotiaExamResultHeaderBinding implements ViewBinding {
    /**
     * The outermost view passed to bind; bind casts it to FrameLayout, so the layout's outer
     * element must be one.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final TextView answeredCount;

    @NonNull
    public final ImageView bgCircle;

    @NonNull
    public final TextView categoryTitle;

    @NonNull
    public final TextView correctRatio;

    @NonNull
    public final TextView difficulty;

    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final TextView practiceTime;

    @NonNull
    public final TextView reviewErrorQuestions;

    @NonNull
    public final TextView reviewExam;

    /**
     * Distinct from rootView: this is the view with id root found inside the layout, and getRoot
     * does not return it.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView score;

    @NonNull
    public final ImageView scoreFinished;

    @NonNull
    public final FrameLayout scoreLayout;

    @NonNull
    public final ImageView title;

    @NonNull
    public final TextView totalCount;

    @NonNull
    public final TextView totalScore;

    /**
     * Only stores references and does no lookups or checks, so a direct caller must pass views
     * from one layout in this parameter order.
     */
    public SelnotiaExamResultHeaderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionLayout,
            @NonNull TextView answeredCount, @NonNull ImageView bgCircle,
            @NonNull TextView categoryTitle, @NonNull TextView correctRatio,
            @NonNull TextView difficulty, @NonNull LinearLayout mainContent,
            @NonNull TextView practiceTime, @NonNull TextView reviewErrorQuestions,
            @NonNull TextView reviewExam, @NonNull FrameLayout root, @NonNull TextView score,
            @NonNull ImageView scoreFinished, @NonNull FrameLayout scoreLayout,
            @NonNull ImageView title, @NonNull TextView totalCount, @NonNull TextView totalScore) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.answeredCount = answeredCount;
        this.bgCircle = bgCircle;
        this.categoryTitle = categoryTitle;
        this.correctRatio = correctRatio;
        this.difficulty = difficulty;
        this.mainContent = mainContent;
        this.practiceTime = practiceTime;
        this.reviewErrorQuestions = reviewErrorQuestions;
        this.reviewExam = reviewExam;
        this.root = root;
        this.score = score;
        this.scoreFinished = scoreFinished;
        this.scoreLayout = scoreLayout;
        this.title = title;
        this.totalCount = totalCount;
        this.totalScore = totalScore;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns rootView, the outermost view that a caller sets as content or adds to a
        // container, not the field named root.
        return rootView;
    }

    /**
     * Inflates with no parent, so layout parameters on the layout's outer element are not resolved
     * against any container and nothing is attached.
     */
    @NonNull
    public static SelnotiaExamResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaExamResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater and attaches by hand afterwards; parent, when given,
        // still supplies the root's layout parameters. With attachToParent true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.selnotia__exam_result_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static SelnotiaExamResultHeaderBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first so a missing view can be reported by name.
        String missingId;
        // The labeled block sends every failed lookup to the single throw below. If bgCircle were
        // absent, the lookups for actionLayout and answeredCount succeed, missingId becomes
        // bgCircle, the break fires and the exception names bgCircle; later views are never
        // searched.
        missingId: {
            missingId = "actionLayout";
            LinearLayout actionLayout = rootView.findViewById(R.id.action_layout);
            if (actionLayout == null) {
                break missingId;
            }

            missingId = "answeredCount";
            TextView answeredCount = rootView.findViewById(R.id.answered_count);
            if (answeredCount == null) {
                break missingId;
            }

            missingId = "bgCircle";
            ImageView bgCircle = rootView.findViewById(R.id.bg_circle);
            if (bgCircle == null) {
                break missingId;
            }

            missingId = "categoryTitle";
            TextView categoryTitle = rootView.findViewById(R.id.category_title);
            if (categoryTitle == null) {
                break missingId;
            }

            missingId = "correctRatio";
            TextView correctRatio = rootView.findViewById(R.id.correct_ratio);
            if (correctRatio == null) {
                break missingId;
            }

            missingId = "difficulty";
            TextView difficulty = rootView.findViewById(R.id.difficulty);
            if (difficulty == null) {
                break missingId;
            }

            missingId = "mainContent";
            LinearLayout mainContent = rootView.findViewById(R.id.main_content);
            if (mainContent == null) {
                break missingId;
            }

            missingId = "practiceTime";
            TextView practiceTime = rootView.findViewById(R.id.practice_time);
            if (practiceTime == null) {
                break missingId;
            }

            missingId = "reviewErrorQuestions";
            TextView reviewErrorQuestions = rootView.findViewById(R.id.review_error_questions);
            if (reviewErrorQuestions == null) {
                break missingId;
            }

            missingId = "reviewExam";
            TextView reviewExam = rootView.findViewById(R.id.review_exam);
            if (reviewExam == null) {
                break missingId;
            }

            missingId = "root";
            FrameLayout root = rootView.findViewById(R.id.root);
            if (root == null) {
                break missingId;
            }

            missingId = "score";
            TextView score = rootView.findViewById(R.id.score);
            if (score == null) {
                break missingId;
            }

            missingId = "scoreFinished";
            ImageView scoreFinished = rootView.findViewById(R.id.score_finished);
            if (scoreFinished == null) {
                break missingId;
            }

            missingId = "scoreLayout";
            FrameLayout scoreLayout = rootView.findViewById(R.id.score_layout);
            if (scoreLayout == null) {
                break missingId;
            }

            missingId = "title";
            ImageView title = rootView.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }

            missingId = "totalCount";
            TextView totalCount = rootView.findViewById(R.id.total_count);
            if (totalCount == null) {
                break missingId;
            }

            missingId = "totalScore";
            TextView totalScore = rootView.findViewById(R.id.total_score);
            if (totalScore == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups returned non-null; the cast fails with
            // ClassCastException if rootView is not a FrameLayout.
            return new SelnotiaExamResultHeaderBinding((FrameLayout) rootView, actionLayout,
                    answeredCount, bgCircle, categoryTitle, correctRatio, difficulty, mainContent,
                    practiceTime, reviewErrorQuestions, reviewExam, root, score, scoreFinished,
                    scoreLayout, title, totalCount, totalScore);
        }
        // The message carries the field name held in missingId, such as answeredCount, not the
        // resource id answered_count.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

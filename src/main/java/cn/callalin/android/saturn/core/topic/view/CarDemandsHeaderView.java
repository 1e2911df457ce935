package cn.callalin.android.saturn.core.topic.view;

public class CarDemandsHeaderView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final cn.callalin.android.shrinkflowLayout.FlowLayout tags;
    public final android.widget.TextView budget;
    public final android.view.View budgetLayout;
    public final android.view.View requirementRoot;

    public CarDemandsHeaderView(android.content.Context context) {
        this(context, null);
    }

    public CarDemandsHeaderView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The budget row holds the budget and the requirement row the tags, so hiding a row hides what it holds.
        android.widget.LinearLayout budgetRow = new android.widget.LinearLayout(context);
        budget = new android.widget.TextView(context);
        budgetRow.addView(budget);
        budgetLayout = budgetRow;
        addView(budgetLayout);
        android.widget.LinearLayout requirementRow = new android.widget.LinearLayout(context);
        tags = new cn.callalin.android.shrinkflowLayout.FlowLayout(context);
        requirementRow.addView(tags, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        requirementRoot = requirementRow;
        addView(requirementRoot);
    }

    public cn.callalin.android.shrinkflowLayout.FlowLayout getTags() {
        return tags;
    }

    public android.widget.TextView getBudget() {
        return budget;
    }

    public android.view.View getBudgetLayout() {
        return budgetLayout;
    }

    public android.view.View getRequirementRoot() {
        return requirementRoot;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}

/*
 * Wraps the treasure-box screen header. After inflation it caches references to the box image, the
 * counters, the countdown chronometer and the title, and wires the back and rule icons to shared
 * listeners. Those listeners reach the current activity through CallalinConfig at click time, so
 * the view keeps no click state of its own. The other fields are left for outside code to fill.
 */
package cn.callalin.android.jifen.lib.taskcenter.mvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.callalin.android.core.config.CallalinConfig

import app.ui.framework.mvp.ItemView

import cn.callalin.android.jifen.lib.R

import signin.dialog.SignInRulesDialog

class OpenTreasureBoxView : FrameLayout, ItemView {

    companion object {

        /**
         * These are stateless singletons shared by every instance. They hold no view reference and
         * act on whatever activity CallalinConfig reports as current at click time.
         */
        object BackButtonListener : View.OnClickListener {
            override fun onClick(v: View?) {
                CallalinConfig.getCurrentActivity().onBackPressed()
            }
        }

        object RuleClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                SignInRulesDialog(CallalinConfig.getCurrentActivity()).show()
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getView(): View = this

    lateinit var treasureBox: ImageView
    lateinit var rule: ImageView
    lateinit var backButton: ImageView
    lateinit var coinsCount: TextView
    lateinit var moneyCount: TextView
    /**
     * If the element with id chronometer is not an AnticlockwiseChronometer, the lookup fails with
     * ClassCastException during inflation.
     */
    lateinit var chronometer: AnticlockwiseChronometer
    lateinit var openTreasureBox: TextView
    lateinit var title: TextView

    fun findViews() {
        treasureBox = findViewById(R.id.treasure_box)
        rule = findViewById(R.id.rule)
        coinsCount = findViewById(R.id.coins_count)
        moneyCount = findViewById(R.id.money_count)
        chronometer = findViewById(R.id.chronometer)
        openTreasureBox = findViewById(R.id.open_treasure_box)
        title = findViewById(R.id.task_center_title)
        // Both listeners are set only after backButton and rule are assigned, because touching an
        // unassigned lateinit field throws.
        backButton = findViewById(R.id.back_button)
        // If findViews runs again, setOnClickListener replaces the handler with the same
        // singleton, so listeners never pile up.
        backButton.setOnClickListener(BackButtonListener)
        rule.setOnClickListener(RuleClickListener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViews()
    }
}

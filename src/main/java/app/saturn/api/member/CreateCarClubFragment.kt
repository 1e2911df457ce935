/*
 * A form for applying to create a car club: onClick matches the clicked view against the layout's
 * views and launches the image, city or car picker for a result, and onActivityResult stores what
 * comes back in logoPath, bannerPath, cityCode and selectedCar. Confirm reads those fields
 * together with the text inputs, checks the required ones on the calling thread, then hands
 * uploading both images and submitting CarClubApplyParams to CallalinConfig.execute. showLoading
 * is called before the hand-off, and hideLoading is posted back through ToastUtils.post in a
 * finally block, so it runs whether the submit succeeds, returns false or throws.
 */
package app.saturn.api.member

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.debug.tools.CarSelectHelper
import app.image.ImageLoader
import app.saturn.api.ImageUploader
import app.user.helper.ProfileDialogs
import app.core.util.StringUtils
import app.core.util.ToastUtils
import app.saturn.base.BaseFragment2
import app.base.lib.saturn.owners.util.KeyboardUtil
import cn.callalin.android.album.library.activity.SelectImageActivity
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity
import cn.callalin.android.saturn.core.activity.title.SaturnCommonTitleView
import cn.callalin.android.select.car.library.AscSelectCarResult
import cn.callalin.android.selectcity.SelectCityStartupActivity
import java.io.File

/**
 * 申请创建车友会页面
 */
class CreateCarClubFragment : BaseFragment2(), View.OnClickListener {

    /**
     * Local file path of the chosen logo, set by request 1000; submit refuses to start while it is
     * empty.
     */
    private var logoPath: String? = null
    /**
     * Local file path of the chosen banner, set by request 1001; also required for submit.
     */
    private var bannerPath: String? = null
    /**
     * City code from the city picker (request 1002); optional, sent as null when no city was
     * picked.
     */
    private var cityCode: String? = null
    /**
     * Car series from request 3000; optional, and when null no series fields are sent.
     */
    private var selectedCar: AscSelectCarResult? = null

    override fun getContentLayout(): Int = R.layout.saturn__fragment_create_car_club

    override fun getTitleLayout(): Int = R.layout.saturn__framework__view_common_title

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick keeps the earlier value and preview.
        if (resultCode == Activity.RESULT_OK) {
            // If the extra is missing the cast yields null, which resets the path to null and
            // makes submit fail validation again.
            val paths = data?.getStringArrayListExtra("image_selected") as? List<String>
            when (requestCode) {
                1000 -> {
                    logoPath = paths?.firstOrNull()
                    ImageLoader.loadUrlCropped(requireView().findViewById(R.id.logoIv),
                            logoPath,
                            R.drawable.saturn__car_club_icon_upload1,
                            R.drawable.saturn__car_club_icon_upload1,
                            null)
                }
                // Only the first path is taken, matching the select count of 1 sent with the
                // request.
                1001 -> {
                    bannerPath = paths?.firstOrNull()
                    ImageLoader.loadUrl(requireView().findViewById(R.id.bannerIv),
                            bannerPath,
                            R.drawable.saturn__car_club_icon_upload2,
                            R.drawable.saturn__car_club_icon_upload2,
                            null)
                }
                1002 -> {
                    val cityName = data?.getStringExtra("RESULT_CITY_NAME")
                    cityCode = data?.getStringExtra("RESULT_CITY_CODE")
                    // The field shows the name; the code is kept separately and both are sent on
                    // submit.
                    requireView().findViewById<EditText>(R.id.cityEt).setText(cityName)
                }
                // 选车结果
                3000 -> {
                    selectedCar = CarSelectHelper.parseResult(requestCode, resultCode, data)
                    // A null result clears the car field as well as selectedCar.
                    requireView().findViewById<EditText>(R.id.carEt).setText(selectedCar?.serialNameAbbr)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Views are looked up again on every click and compared by identity; both the area frame
        // and the city field open the city picker, and likewise for the car frame and field.
        if (v == requireView().findViewById<TextView>(R.id.tipTv)) {
            val dialog = ProfileDialogs.createDialog(context, R.layout.saturn__car_club_dialog)
            // The safe call leaves the dialog without a dismiss button if the layout has no
            // iKnowTv.
            dialog.findViewById<TextView>(R.id.iKnowTv)?.setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        } else if (v == requireView().findViewById<ImageView>(R.id.logoIv)) {
            val intent = Intent(activity, SelectImageActivity::class.java)
            intent.putExtra("image_select_count", 1)
            startActivityForResult(intent, 1000)
        } else if (v == requireView().findViewById<ImageView>(R.id.bannerIv)) {
            val intent = Intent(activity, SelectImageActivity::class.java)
            intent.putExtra("image_select_count", 1)
            startActivityForResult(intent, 1001)
        } else if (v == requireView().findViewById<FrameLayout>(R.id.areaFl) || v == requireView().findViewById<EditText>(R.id.cityEt)) {
            KeyboardUtil.hideKeyboard(requireView().findViewById(R.id.cityEt))
            val cityName = requireView().findViewById<EditText>(R.id.cityEt).text.toString()

            val intent = Intent(activity, SelectCityStartupActivity::class.java)
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", true)
            // The location prompt is asked for only while the city field is empty.
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", StringUtils.isEmpty(cityName))
            startActivityForResult(intent, 1002)
        } else if (v == requireView().findViewById<FrameLayout>(R.id.carFl)
                || v == requireView().findViewById<EditText>(R.id.carEt)) {
            CarSelectHelper.startSelectCarFromFragment(this, null)
        } else if (v == requireView().findViewById<TextView>(R.id.confirmTv)) {
            // Checks run in the order logo, banner, title, name, phone; the first missing one
            // stops with the same toast, and text is trimmed so whitespace-only input counts as
            // empty; description, city and car are optional.
            if (StringUtils.isEmpty(logoPath)) {
                ToastUtils.showToast("请填写完整信息")
                return
            }
            if (StringUtils.isEmpty(bannerPath)) {
                ToastUtils.showToast("请填写完整信息")
                return
            }
            val title = requireView().findViewById<EditText>(R.id.titleEt).text.toString().trim()
            if (StringUtils.isEmpty(title)) {
                ToastUtils.showToast("请填写完整信息")
                return
            }
            val name = requireView().findViewById<EditText>(R.id.nameEt).text.toString().trim()
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showToast("请填写完整信息")
                return
            }
            val phone = requireView().findViewById<EditText>(R.id.phoneEt).text.toString().trim()
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast("请填写完整信息")
                return
            }
            val introduction = requireView().findViewById<EditText>(R.id.descEt).text.toString().trim()
            val cityName = requireView().findViewById<EditText>(R.id.cityEt).text.toString().trim()
            // Paired with the hideLoading posted in the finally block, which runs on every outcome
            // of the task.
            showLoading()
            CallalinConfig.execute(Runnable {
                try {
                    val imageUploader = ImageUploader()
                    // The logo is uploaded before the banner; if either upload throws, no
                    // application is submitted and the exception message is toasted.
                    val logo = imageUploader.upload(File(logoPath)).url // 上传logo
                    val banner = imageUploader.upload(File(bannerPath)).url // 上传banner

                    val clubApplyParams = CarClubApplyParams()
                    clubApplyParams.logo = logo
                    clubApplyParams.banner = banner
                    clubApplyParams.name = title
                    clubApplyParams.applyUserName = name
                    clubApplyParams.applyPhone = phone
                    // Description and city name were read from the fields on the main thread,
                    // like title, name and phone, which were captured during validation.
                    clubApplyParams.introduction = introduction
                    clubApplyParams.cityCode = cityCode
                    clubApplyParams.cityName = cityName
                    selectedCar?.let {
                        // The numeric series id is sent as its decimal string.
                        clubApplyParams.seriesId = it.serialId.toString()
                        clubApplyParams.seriesName = it.serialNameAbbr
                    }
                    val carClubApi = CarClubApi()
                    val success = carClubApi.submitApply(clubApplyParams)
                    // A false result shows nothing and keeps the page open; only the loading
                    // indicator is hidden.
                    if (success) {
                        ToastUtils.showToast("申请成功")
                        // activity may already be null if the user left the page during upload, in
                        // which case nothing is finished.
                        activity?.finish()
                    }
                } catch (e: Exception) {
                    ToastUtils.showToast(e.message)
                } finally {
                    ToastUtils.post(Runnable {
                        hideLoading()
                    })
                }
            })
        }
    }

    override fun onViewCreated2(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        requireView().findViewById<SaturnCommonTitleView>(R.id.common_title_view).setTitle("申请创建车友会")
        requireView().findViewById<TextView>(R.id.tipTv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.logoIv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.bannerIv).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.areaFl).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.cityEt).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.carFl).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.carEt).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.confirmTv).setOnClickListener(this)

        requireView().findViewById<EditText>(R.id.descEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                val toString = s.toString()
                // Shows the current length against 140, e.g. 25 characters gives "25/140"; this
                // counter does not cut the text.
                requireView().findViewById<TextView>(R.id.countTv).setText(toString.length.toString() + "/140")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun initData() {
    }

    override fun refreshData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Closes the dialog it was built with on any click of the view it is attached to; used for the
     * tip dialog's button.
     */
    class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    companion object {

        @JvmStatic
        fun launch() {
            // Opens this fragment inside FragmentContainerActivity with the page title and no
            // arguments.
            FragmentContainerActivity.start(CreateCarClubFragment::class.java, "申请创建车友会")
        }
    }
}

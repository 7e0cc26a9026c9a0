/*
 * Shows the user's personal page: a banner of advertisement images from the ApiRepository config,
 * the user's nickname and avatar, and a grid of menu items whose position picks a destination.
 * initFragment sets everything up once. It fills the binding, asks userVM for user info and
 * observes userVM.user. Each user value may start aliossVM.downloadAvatar, and the resulting
 * avatar Uri is loaded into the round avatar view. Destinations open in three ways:
 * FragmentsViewModel.show for in-app fragments, FlutterBoost routes for Flutter pages, and
 * WebActivity intents that carry a url and a title. The view models are scoped to the host
 * activity, so anything else that asks that activity for the same model gets the same instance.
 */
package com.pellavex.dralafen.ui.my

import com.pellavex.dralafen.ui.base.OnItemClickListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentPersonalBinding
import com.pellavex.dralafen.entity.MyItem
import com.pellavex.dralafen.ui.adapter.MyItemAdapter
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.base.WebActivity
import com.pellavex.dralafen.ui.viewmodel.AliOSSFactory
import com.pellavex.dralafen.ui.viewmodel.AliOSSViewModel
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.GlideImageLoader
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.SystemUtils
import com.youth.banner.Transformer

class PersonalFragment : BaseFragment<FragmentPersonalBinding>() {

    /**
     * Counts logo taps that each came less than 1000 ms after the previous one; onLogoClick resets
     * it when a gap is too long or after the fifth quick tap.
     */
    var mClickCount = 0
    var mLastClickTime: Long = 0

    /**
     * The item order is significant: route(pos) maps positions 0 to 8 onto handlers by index, so
     * any reordering or insertion here must be mirrored in route.
     */
    private val mAdapter by lazy {
        MyItemAdapter(
            mutableListOf(
                MyItem(R.drawable.ic_report, "每日报告"),
                MyItem(R.drawable.ic_report, "长程报告"),
                MyItem(R.drawable.yiyuanbg, "医院报告"),
                MyItem(R.drawable.yisheng, "医生服务"),
                MyItem(R.drawable.ic_health, "购买服务"),
                MyItem(R.drawable.dingdan, "我的订单"),
                MyItem(R.drawable.ic_chat, "联系天使"),
                MyItem(R.drawable.ic_book, "使用技巧"),
                MyItem(R.drawable.ic_play, "新手教学")
            )
        )
    }

    /**
     * requireActivity() needs the fragment to be attached, and the lazy delegate delays that call
     * until first use in initFragment or a click handler.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(requireActivity(), FragmentsFactory()).get(FragmentsViewModel::class.java)
    }

    private val userVM: UserViewModel by lazy {
        ViewModelProvider(requireActivity(), UserFactory(ApiRepository.getInstance()))
            .get(UserViewModel::class.java)
    }

    private val aliossVM: AliOSSViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            AliOSSFactory(AliOSSRepository.getInstance(), ApiRepository.getInstance())
        ).get(AliOSSViewModel::class.java)
    }

    /**
     * Read from shared preferences on first access and then cached; it may be null, in which case
     * onCopy copies nothing.
     */
    private val userId: String? by lazy {
        SharePreferencesUtils.getUniqueId(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal
    }

    override fun initFragment(view: View, savedInstanceState: Bundle?) {

        initBanner()

        // Only starts the request; the result arrives later through userVM.user, observed below.
        userVM.userInfo()

        // Exposing the fragment as holder lets layout bindings call onProfileClick, onLogoClick,
        // onCopy and the agreement handlers directly.
        mBinding.holder = this
        mBinding.isProVersion = App.instance.isProVersion
        mBinding.version = "9.0.5"
        mBinding.tvAgreementService.text = "服务条款"
        mBinding.tvAgreementPrivacy.text = "隐私条款"
        mBinding.adapter = mAdapter
        mBinding.itemClick = OnItemClickListener { pos, _ ->
            route(pos)
        }

        if (TextUtils.equals("pellavex", "pellavex")) {
            mBinding.ivLogo.setImageResource(R.drawable.pellavex_blue)
        }

        // The observer uses the fragment as lifecycle owner. A null name leaves the previous
        // nickText in place, and a null headImgKey skips the avatar download.
        userVM.user.observe(this) {
            if (it.name != null) {
                mBinding.nickText = Hex.hexStringToString(it.name)
            }
            if (it.headImgKey != null) {
                aliossVM.downloadAvatar(it.headImgKey)
            }
        }

        // downloadResult is the Uri passed to glide, so every new avatar value reloads the image
        // view.
        aliossVM.avatar.observe(this) {
            glide(it.downloadResult)
        }

        mBinding.phoneNum = ""
        mBinding.userId = userId
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Positions outside 0 to 8 match no branch and do nothing; for example, pos 4 launches the
     * mini program instead of showing a fragment.
     */
    private fun route(pos: Int) {
        when (pos) {
            0 -> onReportClick()
            1 -> onLongReportClick()
            2 -> onHospitalReportClick()
            3 -> onDoctorServiceClick()
            4 -> gotoMiniProgram()
            5 -> onHospitalOrderClick()
            6 -> onAngelClick()
            7 -> onCourseClick()
            8 -> onTutorialClick()
        }
    }

    /**
     * Showing the fragment again re-requests user info so the page picks up fresh data, and the
     * banner stops auto-playing while hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            userVM.userInfo()
            mBinding.banner.startAutoPlay()
        } else {
            mBinding.banner.stopAutoPlay()
        }
    }

    private fun initBanner() {
        //设置图片集合    //设置图片加载器
        val list = arrayListOf<String>()
        // Image urls are collected in config order, so a banner position equals the index into
        // config.advertisement that the click listener reads back.
        ApiRepository.getInstance().config.advertisement.forEach { ads ->
            list.add(ads.image)
        }
        if (list.isEmpty()) {
            // INVISIBLE rather than GONE keeps the banner's layout space when there are no ads.
            mBinding.banner.visibility = View.INVISIBLE
        } else {
            mBinding.banner.visibility = View.VISIBLE
        }
        mBinding.banner.setBannerStyle(1)
        mBinding.banner.setImageLoader(GlideImageLoader())
        mBinding.banner.setImages(list)
        //设置banner动画效果
        mBinding.banner.setBannerAnimation(Transformer.DepthPage)
        //设置自动轮播
        mBinding.banner.isAutoPlay(true)
        //设置轮播时间
        mBinding.banner.setDelayTime(5000)
        //设置指示器位置（当banner模式中有指示器时）
        mBinding.banner.setIndicatorGravity(6)
        // This looks up config.advertisement again by position, which relies on the config still
        // holding the list used to build the images.
        mBinding.banner.setOnBannerListener { position ->
            val url = ApiRepository.getInstance().config.advertisement[position].url
            // Ads with an empty or null url ignore taps.
            if (!TextUtils.isEmpty(url)) {
                val i = Intent(requireActivity(), WebActivity::class.java)
                i.putExtra("from", 2)
                i.putExtra("url", url)
                i.putExtra("title", "")
                startActivity(i)
            }
        }
        //banner设置方法全部调用完毕时最后调用
        mBinding.banner.start()
    }

    fun onProfileClick(view: View) {
        viewModel.show(FragmentsViewModel.ProfileFragment)
    }

    fun onReportClick() {
        viewModel.show(FragmentsViewModel.ReportFragment)
    }

    fun onLongReportClick() {
        viewModel.show(FragmentsViewModel.LongReportFragment)
    }

    /**
     * Each Flutter route gets its own request code (543, 432, 321) and an empty argument map.
     */
    fun onHospitalReportClick() {
        val options = FlutterBoostRouteOptions.Builder()
            .pageName("/report")
            .arguments(HashMap<String, Any>())
            .requestCode(543)
            .build()
        FlutterBoost.instance().open(options)
    }

    fun onDoctorServiceClick() {
        val options = FlutterBoostRouteOptions.Builder()
            .pageName("/doctor")
            .arguments(HashMap<String, Any>())
            .requestCode(432)
            .build()
        FlutterBoost.instance().open(options)
    }

    fun onAngelClick() {
        viewModel.show(FragmentsViewModel.AngelFragment)
    }

    fun onHospitalOrderClick() {
        val options = FlutterBoostRouteOptions.Builder()
            .pageName("/order")
            .arguments(HashMap<String, Any>())
            .requestCode(321)
            .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * The from extra differs per entry point: 0 here, 1 for the course page, 2 for banner ads, and
     * it is not set for the agreement pages.
     */
    fun onTutorialClick() {
        val i = Intent(requireActivity(), WebActivity::class.java)
        i.putExtra("from", 0)
        i.putExtra("url", ApiRepository.getInstance().config.usingCourse)
        i.putExtra("title", "新手教学")
        startActivity(i)
    }

    fun onCourseClick() {
        val i = Intent(requireActivity(), WebActivity::class.java)
        i.putExtra("from", 1)
        i.putExtra("url", ApiRepository.getInstance().config.healthyCurriculum)
        i.putExtra("title", "使用技巧")
        startActivity(i)
    }

    /**
     * For example, taps at 0, 400, 800, 1200, 1600 and 2000 ms run as follows. The first tap
     * resets the count to 0, and each later one adds 1, so the sixth tap reaches 5. That tap
     * copies the JPush registration ID and resets the count. Any gap of 1000 ms or more restarts
     * the count at 0.
     */
    fun onLogoClick(view: View) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            mClickCount++
        } else {
            mClickCount = 0
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        if (mClickCount == 5) {
            SystemUtils.saveClip(requireContext(), JPushInterface.getRegistrationID(requireContext()))
            Toast.makeText(requireContext(), "JPush RegistrationID 已经复制到剪切板", Toast.LENGTH_SHORT).show()
            mClickCount = 0
        }
    }

    fun onAgreementService(view: View) {
        val i = Intent(requireActivity(), WebActivity::class.java)
        i.putExtra("url", ApiRepository.getInstance().config.serviceAgreement)
        i.putExtra("title", "服务条款")
        startActivity(i)
    }

    fun onAgreementPrivacy(view: View) {
        val i = Intent(requireActivity(), WebActivity::class.java)
        i.putExtra("url", ApiRepository.getInstance().config.privacyAgreement)
        i.putExtra("title", "隐私条款")
        startActivity(i)
    }

    fun onCopy(view: View) {
        userId?.let {
            SystemUtils.saveClip(requireContext(), it)
        }
        // The toast appears even when userId is null and nothing was copied.
        Toast.makeText(requireContext(), "用户 ID 已经复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    fun gotoMiniProgram() {
        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_xxxxxxxxxxxx" // 小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 0正式，1测试，2体验版
        // Sends a request to open the release build of the mini program through the app-wide
        // App.wxapi instance.
        App.wxapi.sendReq(req)
    }

    private fun glide(uri: Uri) {
        // The avatar placeholder shows while the image loads, and CircleCrop trims the loaded
        // image to a circle.
        Glide.with(this)
            .load(uri)
            .placeholder(R.drawable.avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(mBinding.ivAvatar)
    }
}

/*
 * Shows and edits the signed-in user's profile. It asks UserViewModel for the user, fills each row
 * of the binding from the reply, and sends every edit back through updateUserInfo, which always
 * submits all six cached fields together. The avatar moves through AliOSSViewModel: changeAvatar
 * uploads a picked image, the upload result stores the new object key and saves the profile, and
 * the avatar download result is drawn by glide. FlutterBoost listeners for "logoff" and
 * "backToMain" are registered in initFragment and removed in onDestroy, so onDestroy relies on
 * initFragment having run first.
 */
package com.pellavex.dralafen.ui.my

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.ListenerRemover
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentProfileBinding
import com.pellavex.dralafen.dialog.PictureSelectorBottomSheet
import com.pellavex.dralafen.ui.base.BaseProfileFragment
import com.pellavex.dralafen.ui.viewmodel.AliOSSFactory
import com.pellavex.dralafen.ui.viewmodel.AliOSSViewModel
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.FileUtils
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.LogUtils
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.TimeUtils
import com.pellavex.dralafen.util.safeLaunch
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

import java.util.Date

class ProfileFragment : BaseProfileFragment<FragmentProfileBinding>() {
    /**
     * All three view models are scoped to the host activity, so their state is shared with other
     * fragments of that activity.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            FragmentsFactory()
        )[FragmentsViewModel::class.java]
    }
    private val userVM: UserViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            UserFactory(ApiRepository.getInstance())
        )[UserViewModel::class.java]
    }
    private val aliossVM: AliOSSViewModel by lazy {
        ViewModelProvider(
            requireActivity(), AliOSSFactory(
                AliOSSRepository.getInstance(),
                ApiRepository.getInstance()
            )
        )[AliOSSViewModel::class.java]
    }
    /**
     * These cached values are what updateUserInfo sends. The user observer overwrites them on
     * every emission, and each edit handler changes just one of them before saving. name holds
     * hex-encoded text, and weight holds the kilogram value with three zeros appended.
     */
    private var headImgKey = "default.png"
    var name: String = ""
    var sex: String = "1"
    var birthDay: String = ""
    var height: String = ""
    var weight: String = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_profile
    }

    /**
     * Fetches the user again whenever the fragment is shown after being hidden, which re-runs the
     * user observer and rebuilds the rows.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            userVM.userInfo()
        }
    }

    /**
     * Both are set only in initChannelMethods. If onDestroy runs before initFragment, reading them
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var logoff: ListenerRemover
    private lateinit var backToMain: ListenerRemover


    private fun initChannelMethods() {
        logoff = FlutterBoost.instance().addEventListener("logoff") { name, arguments ->
            LogUtils.debug("$name : $arguments")

            // Deletes the account with the stored access token, then answers on the same "logoff"
            // event with the reply's error and data.
            safeLaunch {
                val token = SharePreferencesUtils.getAccessToken(App.instance)

                ApiRepository.getInstance().deleteUser(token).let {
                    val map: MutableMap<Any?, Any?> = mutableMapOf()
                    map["error"] = it.error
                    map["data"] = it.data
                    FlutterBoost.instance()
                        .sendEventToFlutter("logoff", map)
                }
            }
        }

        backToMain = FlutterBoost.instance().addEventListener("backToMain") { name, arguments ->
            LogUtils.debug("$name : $arguments")
            App.instance.logout()
        }
    }


    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(requireActivity())
            .light(true)
            .apply()
        initChannelMethods()
        // Gives the layout binding this fragment, whose View-taking methods such as changeAvatar,
        // logout and logoff can then serve as click handlers.
        mBinding.holder = this


        mBinding.actionBar.title = "个人资料"
        mBinding.actionBar.back.setOnClickListener {
            viewModel.show(FragmentsViewModel.PersonalFragment)
        }


        userVM.userInfo()

        /*访问头像CDN*/
        aliossVM.avatar.observe(this) {
            glide(it.downloadResult)
        }

        /*上传头像*/
        aliossVM.uploadResult.observe(this) {
            // The upload's object key replaces headImgKey before the full profile is saved, so the
            // new avatar is stored with the current field values.
            headImgKey = it.objectKey
            updateUserInfo()
            SharePreferencesUtils.saveString(App.instance, "AVATAR", "")
        }

        userVM.user.observe(this) { user ->
            headImgKey = user.headImgKey ?: "default.png"
            name = user.name ?: ""
            sex = user.sex ?: "1"
            // A missing birthday falls back to the current time in epoch milliseconds as a string.
            // Missing height and weight fall back to "0".
            birthDay = user.birthDay ?: Date().time.toString()
            height = user.height ?: "0"
            weight = user.weight ?: "0"

            // A download is requested only when the server has a key, so otherwise the avatar view
            // keeps whatever it shows.
            if (user.headImgKey != null) {
                aliossVM.downloadAvatar(user.headImgKey)
            }


            mBinding.name.setLabel("昵称")
            if (user.name != null) {
                mBinding.name.setValue(Hex.hexStringToString(user.name))
            }
            mBinding.name.layout.setOnClickListener {
                // The dialog is filled with the decoded text on screen. The picked text is shown
                // as is but stored hex-encoded in name.
                this@ProfileFragment.nameDialog(
                    view,
                    mBinding.name.tvValue.text.toString()
                ) {
                    mBinding.name.setValue(it)
                    name = Hex.stringToHexString(it)
                    updateUserInfo()
                }
            }


            mBinding.gender.setLabel("性别")
            mBinding.gender.setValue(if (TextUtils.equals(user.sex, "1")) "男" else "女")
            mBinding.gender.layout.setOnClickListener { view ->
                this@ProfileFragment.genderDialog(view) { _, brand ->
                    mBinding.gender.setValue(brand)
                    // The dialog label maps back to a code: "1" for 男, "2" otherwise. On display,
                    // any sex other than "1" shows as 女.
                    sex = if (TextUtils.equals(brand, "男")) "1" else "2"
                    updateUserInfo()
                }
            }

            mBinding.birth.setLabel("生日")
            if (user.birthDay != null) {
                mBinding.birth.setValue(TimeUtils.timestampToStr(user.birthDay))
            }

            mBinding.birth.layout.setOnClickListener { view ->
                this@ProfileFragment.birthDialog(view) { date, _ ->
                    val birth = TimeUtils.timestampToStr(date?.time!!)
                    mBinding.birth.setValue(birth)
                    // birthDay keeps epoch milliseconds, and timestampToStr formats them for
                    // display.
                    birthDay = date.time.toString()
                    updateUserInfo()
                }
            }


            mBinding.height.setLabel("身高")
            mBinding.height.setValue("$height CM")

            mBinding.height.layout.setOnClickListener { view ->
                if (height.isNotEmpty()) {
                    this@ProfileFragment.heightDialog(view, height) { it ->
                        mBinding.height.setValue("$it CM")
                        height = it
                        updateUserInfo()
                    }
                }

            }


            mBinding.weight.setLabel("体重")
            if (user.weight != null) {
                // Integer division formats the stored value, so "72500" shows as "72 KG". The
                // dialog then starts at "72", and choosing 72 stores "72000".
                mBinding.weight.setValue("${user.weight.toLong() / 1000} KG")
            }

            mBinding.weight.layout.setOnClickListener { view ->
                this@ProfileFragment.weightDialog(
                    view,
                    "${weight.toLong() / 1000}"
                ) {
                    mBinding.weight.setValue("$it KG")
                    weight = "${it}000"
                    updateUserInfo()
                }

            }

        }
    }

    override fun onDestroy() {
        logoff.remove()
        backToMain.remove()
        super.onDestroy()
    }

    fun changeAvatar(view: View) {
        val pictureSelectorBottomSheet = PictureSelectorBottomSheet.newInstance()

        pictureSelectorBottomSheet.setHandler {
            pictureSelectorBottomSheet.dismiss()
            // The picked image is shown right away, before the upload finishes.
            glide(it)

            // The key joins the current milliseconds with a random seven-digit number. Its MD5
            // plus ".jpeg" becomes the upload name.
            val key =
                "avatar${System.currentTimeMillis()}${(1000000..9999999).random()}"
            aliossVM.uploadAvatar(it.path!!, FileUtils.md5(key) + ".jpeg")

        }

        pictureSelectorBottomSheet.show(childFragmentManager, "PictureSelectorBottomSheet")
    }


    /**
     * Callers are serialized on this fragment's monitor. Each call sends every cached field, so an
     * edit must set its field before calling.
     */
    @Synchronized
    fun updateUserInfo() {
        userVM.updateUserInfo(
            headImgKey,
            name,
            sex,
            birthDay,
            height,
            weight
        )
    }

    fun logout(view: View) {
        App.instance.logout()
    }

    fun logoff(view: View) {
        // Opens the Flutter "/logoff" page with empty arguments and request code 654. The "logoff"
        // listener registered in initChannelMethods handles events with that same name.
        FlutterBoostRouteOptions.Builder().apply {
            pageName("/logoff")
            arguments(HashMap<String, Any>())
            requestCode(654)
        }.build().let {
            FlutterBoost.instance().open(it)
        }
    }


    /**
     * Serves both the downloaded avatar and a freshly picked local Uri. It shows the avatar
     * drawable while loading and crops the image to a circle.
     */
    private fun glide(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .placeholder(R.drawable.avatar) // 设置占位图
            .apply(RequestOptions.bitmapTransform(CircleCrop())) //进行圆形裁切
            .into(mBinding.avatar)
    }
}

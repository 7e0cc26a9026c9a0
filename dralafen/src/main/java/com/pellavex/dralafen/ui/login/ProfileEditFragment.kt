/*
 * Collects a new user's profile and registers the account, then logs in. The setter methods open
 * dialogs from BaseProfileFragment, write the chosen value into a binding field and recompute
 * commitEnable, so the commit button tracks whether all five fields are filled. commit() turns the
 * displayed texts into request values and registers through ApiRepository, by wxInfo tokens or by
 * phone. On success it asks UserViewModel to log in, and the token observer set up in initFragment
 * opens MainActivity. phone, verifyCode and verifyNo must be assigned before commit runs.
 */
package com.pellavex.dralafen.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentProfileEditBinding
import com.pellavex.dralafen.network.WechatInfo
import com.pellavex.dralafen.ui.MainActivity
import com.pellavex.dralafen.ui.base.BaseProfileFragment
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.Hex
import com.pellavex.dralafen.util.safeLaunch
import com.pellavex.dralafen.util.SharePreferencesUtils
import com.pellavex.dralafen.util.TimeUtils

class ProfileEditFragment : BaseProfileFragment<FragmentProfileEditBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_profile_edit
    }

    /**
     * Scoped to the activity, so the same FragmentsViewModel instance is shared with the other
     * fragments the activity hosts; back navigation goes through it.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            FragmentsFactory()
        ).get(FragmentsViewModel::class.java)
    }

    /**
     * Activity-scoped as well, so its token LiveData is the one observed here and filled by the
     * login calls in commit().
     */
    private val userVM by lazy {
        ViewModelProvider(
            requireActivity(),
            UserFactory(ApiRepository.getInstance())
        ).get(UserViewModel::class.java)
    }

    /**
     * Must be set before initFragment to prefill nickname and gender; its presence also picks the
     * registration path in commit().
     */
    var wxInfo: WechatInfo? = null

    /**
     * Read only in commit(); calling commit before these are set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var phone: String
    lateinit var verifyCode: String
    lateinit var verifyNo: String

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        mBinding.holder = this

        mBinding.actionBar.title = ""
        mBinding.actionBar.back.setOnClickListener {
            hideSoftKeyboard(it)

            viewModel.show(FragmentsViewModel.LoginFragment)
        }

        // A sex value of 1 selects the first label and any other value the second, matching how
        // commit() maps the label back to "1" or "2".
        if (wxInfo != null) {
            mBinding.nickText = wxInfo?.userInfoData?.nickName
            mBinding.genderText = if (wxInfo?.userInfoData?.sex == 1) "男" else "女"
        }
        mBinding.commitEnable = commitEnable()

        // Fires after a loginWechat or loginPhone call from commit(); an empty error means success
        // and replaces this activity with MainActivity.
        userVM.token.observe(this, {
            if (TextUtils.isEmpty(it.error)) {
                startActivity(Intent(activity, MainActivity::class.java))
                activity?.finish()
            } else {
                Toast.makeText(context, it.error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun setName(view: View) {
        nameDialog(view, mBinding.nick.text.toString()) { editable ->
            mBinding.nickText = editable.toString()
            // commitEnable reads the nick view's text, not nickText, so pending bindings are
            // flushed first or the check would see the old value.
            mBinding.executePendingBindings()
            mBinding.commitEnable = commitEnable()
        }
    }

    fun setGender(view: View) {
        genderDialog(view) { _, editable ->
            mBinding.genderText = editable.toString()
            mBinding.commitEnable = commitEnable()
        }
    }

    fun setBirth(view: View) {
        birthDialog(view) { date, _ ->
            mBinding.birthText = TimeUtils.timestampToStr(date?.time!!)
            mBinding.commitEnable = commitEnable()
        }
    }

    fun setWeight(view: View) {
        weightDialog(view, "") {
            // Shown as "<value> KG"; commit() splits on the space to recover the number.
            mBinding.weightText = "$it KG"
            mBinding.commitEnable = commitEnable()
        }
    }

    fun setHeight(view: View) {
        heightDialog(view, "") {
            mBinding.heightText = "$it CM"
            mBinding.commitEnable = commitEnable()
        }
    }

    /**
     * Enables commit only when all five displayed values are non-empty.
     */
    private fun commitEnable() =
        !TextUtils.isEmpty(mBinding.nick.text.toString())
                && !TextUtils.isEmpty(mBinding.genderText)
                && !TextUtils.isEmpty(mBinding.birthText)
                && !TextUtils.isEmpty(mBinding.weightText)
                && !TextUtils.isEmpty(mBinding.heightText)

    fun commit(view: View) {
        hideSoftKeyboard(view)

        // The nickname is sent hex-encoded via Hex.stringToHexString.
        val name = Hex.stringToHexString(mBinding.nick.text.toString())
        val gender = if (TextUtils.equals("男", mBinding.gender.text.toString())) "1" else "2"
        val birth = TimeUtils.strToTimestamp(
            mBinding.birth.text.toString()
        )
        // Takes the text before the first space, e.g. "170 CM" gives "170".
        val height = mBinding.height.text.toString().split(" ")[0]
        // Appends three zeros to the number, e.g. "60 KG" gives "60000".
        val weight = "${mBinding.weight.text.toString().split(" ")[0]}000"

        // Registration runs inside safeLaunch; "default.png" is sent as the image path on both
        // branches.
        safeLaunch(this) {
            val path = "default.png"

            if (wxInfo != null) {
                val info = ApiRepository.getInstance().registWechat(
                    wxInfo!!.accessTokenData!!.accessToken!!,
                    wxInfo!!.accessTokenData!!.openId!!,
                    phone,
                    verifyCode,
                    verifyNo,
                    path,
                    name,
                    gender,
                    birth,
                    height,
                    weight
                )
                // Login is requested only after registration returns no error; the avatar URL is
                // saved under "AVATAR" right after the login request.
                if (TextUtils.isEmpty(info.error)) {
                    userVM.loginWechat(
                        wxInfo!!.accessTokenData!!.accessToken!!,
                        wxInfo!!.accessTokenData!!.openId!!
                    )

                    SharePreferencesUtils.saveString(
                        App.instance,
                        "AVATAR",
                        wxInfo!!.userInfoData!!.headImgUrl!!
                    )
                } else {
                    Toast.makeText(requireContext(), info.error, Toast.LENGTH_SHORT).show()
                }
            } else {
                val info = ApiRepository.getInstance().registPhone(
                    phone,
                    verifyCode,
                    verifyNo,
                    path,
                    name,
                    gender,
                    birth,
                    height,
                    weight
                )
                if (TextUtils.isEmpty(info.error)) {
                    // Reuses the same phone, code and number for login that were just used to
                    // register.
                    userVM.loginPhone(phone, verifyCode, verifyNo)
                } else {
                    Toast.makeText(requireContext(), info.error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

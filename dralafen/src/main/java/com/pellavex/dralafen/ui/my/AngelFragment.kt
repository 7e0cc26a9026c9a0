/*
 * Shows the user's assigned angel contact and lets the user copy its WeChat account and open
 * WeChat. When the fragment is initialised and each time it is shown again, it asks UserViewModel
 * for the angel and binds the result. If the angel has a headImgKey, it asks AliOSSViewModel to
 * download the avatar, whose Uri is then loaded as a circular image. addAngel copies the account
 * and shows a confirm dialog tagged with the value 4. When FragmentsViewModel.dialog emits that
 * value, WeChat is opened. All three view models are scoped to the hosting activity.
 */
package com.pellavex.dralafen.ui.my

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.pellavex.dralafen.App
import com.pellavex.dralafen.R
import com.pellavex.dralafen.data.AliOSSRepository
import com.pellavex.dralafen.data.ApiRepository
import com.pellavex.dralafen.databinding.FragmentAngelBinding
import com.pellavex.dralafen.dialog.AlertDialogFragment
import com.pellavex.dralafen.network.Angel
import com.pellavex.dralafen.ui.base.BaseFragment
import com.pellavex.dralafen.ui.viewmodel.AliOSSFactory
import com.pellavex.dralafen.ui.viewmodel.AliOSSViewModel
import com.pellavex.dralafen.ui.viewmodel.FragmentsFactory
import com.pellavex.dralafen.ui.viewmodel.FragmentsViewModel
import com.pellavex.dralafen.ui.viewmodel.UserFactory
import com.pellavex.dralafen.ui.viewmodel.UserViewModel
import com.pellavex.dralafen.util.SystemUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class AngelFragment : BaseFragment<FragmentAngelBinding>() {

    /**
     * Scoping to requireActivity() means any fragment of the same activity that asks for this
     * class gets the same instance.
     */
    private val viewModel: FragmentsViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            FragmentsFactory()
        ).get(FragmentsViewModel::class.java)
    }

    private val userVM: UserViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            UserFactory(ApiRepository.getInstance())
        ).get(UserViewModel::class.java)
    }

    private val aliossVM: AliOSSViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            AliOSSFactory(AliOSSRepository.getInstance(), ApiRepository.getInstance())
        ).get(AliOSSViewModel::class.java)
    }

    private var mAngel: Angel? = null

    override fun getLayoutId() = R.layout.fragment_angel

    override fun initFragment(view: View, savedInstanceState: Bundle?) {
        UltimateBarX.getStatusBarOnly(requireActivity())
            .light(true)
            .apply()
        mBinding.holder = this
        mBinding.actionBar.setTitle("我的小天使")
        mBinding.actionBar.back.setOnClickListener {
            viewModel.show(FragmentsViewModel.PersonalFragment)
        }
        // The value 4 is the same one passed to setFrom in addAngel, so only that dialog's result
        // opens WeChat.
        viewModel.dialog.observe(this, {
            if (it == 4) {
                App.wxapi.openWXApp()
            }
        })
        userVM.angel()

        mBinding.loading.visibility = View.VISIBLE
        // This runs for every refresh, including the ones started in onHiddenChanged, so it also
        // hides the spinner shown there.
        userVM.angel.observe(this, {
            mAngel = it
            mBinding.angel = mAngel
            // Without an angel or a headImgKey, the placeholder avatar is shown.
            val key = mAngel?.headImgKey
            if (key != null) aliossVM.downloadAngel(key) else glide(null)
            mBinding.loading.visibility = View.GONE
        })

        // The downloadResult Uri may be null, in which case glide falls back to the placeholder.
        aliossVM.angel.observe(this, {
            glide(it.downloadResult)
        })
    }

    /**
     * When uri is null, Glide shows the my_angel placeholder drawable. CircleCrop crops either
     * image to a circle.
     */
    private fun glide(uri: Uri?) {
        Glide.with(this)
            .load(uri)
            .placeholder(R.drawable.my_angel)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(mBinding.ivAngel)
    }

    /**
     * Each time the fragment becomes visible again after being hidden, the angel is fetched anew.
     * The angel observer then hides the loading view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            userVM.angel()
            mBinding.loading.visibility = View.VISIBLE
        }
    }

    fun addAngel(view: View) {
        //复制微信号到剪切板
        SystemUtils.saveClip(requireContext(), mAngel?.wechatAccount!!)
        val dialog: AlertDialogFragment = AlertDialogFragment.newInstance(
            "微信号“${mAngel?.wechatAccount}”已复制到粘贴板",
            "打开微信，即可到微信添加朋友页面\n粘贴搜索",
            "取消",
            "打开微信"
        )
        // This value ties the dialog's result to the dialog observer in initFragment.
        dialog.setFrom(4)
        // Because the dialog is not cancelable, it can only be closed with one of its two buttons.
        dialog.isCancelable = false
        val ft = parentFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_left,
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
        // The dialog is added by tag, with no container view, in the same transaction that carries
        // the custom animations.
        ft.add(dialog, "DIALOG")
        ft.commit()
    }
}

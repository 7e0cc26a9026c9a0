/*
 * Renders an automated question-and-answer chat message. handleData first hides every optional
 * view, because item views are reused. It then parses the message content into an entity whose
 * answer is itself a JSON string and needs a second parse. The answer's type picks one
 * presentation: a text or picture banner, an image banner, an image banner with links, a video
 * thumbnail, or an audio play button. Linked questions then become buttons that post a text-send
 * event on EventBus. The welcome block and its greeting appear only when at least one such button
 * is added. A missing answer or bad JSON shows an error text instead.
 */
package com.pellavex.heartpro.ui.RecyclerItem.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.sdk.android.oss.ClientException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.PicassoImageLoader.PicassoImageLoader;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.app.pager.ImagePagerActivity;
import com.pellavex.heartpro.base.AudioHelper;
import com.pellavex.heartpro.bean.HttpEntity.IntelligentQuestionEntity;
import com.pellavex.heartpro.core.event.SentTextMsgEvent;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.OvalImageView;
import com.pellavex.heartpro.core.widgets.OvalImageView2;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.ui.activity.FullScreenVideoPlayerActivity;
import com.pellavex.heartpro.ui.base.BaseWebActivity;
import com.pellavex.heartpro.view.CustomUrlSpan;
import com.jalnovel.pellavex.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoaderInterface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ReclitemIntelligentQuestion implements AdapterItem<BaseMessage> {
    Context mContext;
    ImageView iv_play,iv_bg;
    TextView tv_welcome_title;
    TextView tv_welcome_content;
    FrameLayout frame_layout;
    TextView tv_title;
    LinearLayout ll_option;
    Banner banner;
    LinearLayout ll_welcome;
    public ReclitemIntelligentQuestion(Context m){
        this.mContext=m;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.listitem_chat_welcome_qa;
    }

    @Override
    public void bindViews(View root) {
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        tv_welcome_title= (TextView) root.findViewById(R.id.tv_welcome_title);
        tv_welcome_content= (TextView) root.findViewById(R.id.tv_welcome_content);
        banner = (Banner) root.findViewById(R.id.banner);
        // This loader fills pages with OvalImageView; the image and imageText branches replace it
        // with GlideImageLoader2 on the same banner instance.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // Pages change only when swiped, never on their own.
        banner.isAutoPlay(false);
        iv_play= (ImageView) root.findViewById(R.id.iv_play);
        iv_bg= (ImageView) root.findViewById(R.id.iv_bg);
        frame_layout= (FrameLayout) root.findViewById(R.id.frame_layout);

        ll_option = (LinearLayout) root.findViewById(R.id.ll_option);

        ll_welcome= (LinearLayout) root.findViewById(R.id.ll_welcome);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(BaseMessage baseMessage, int position) {
        try {
            // Every optional view starts hidden, and each branch below reveals only what it uses,
            // so nothing carries over from the message this view showed before.
            ll_welcome.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            tv_welcome_title.setVisibility(View.GONE);
            tv_welcome_content.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            iv_bg.setVisibility(View.GONE);
            frame_layout.setVisibility(View.GONE);
            // A JSONException from this parse or from the nested answer parse is caught at the end
            // and shown as the error text.
            IntelligentQuestionEntity intelligentQuestionEntity = JSON.parseObject(baseMessage.getMessageContent(), IntelligentQuestionEntity.class);
            if (intelligentQuestionEntity.getAnswer() != null) {
                final String content, type;
                final IntelligentQuestionEntity.Answer answer;
                // The answer is a JSON string nested inside the message JSON, so it needs its own
                // parse.
                answer = JSON.parseObject(intelligentQuestionEntity.getAnswer(), IntelligentQuestionEntity.Answer.class);
                type = answer.getType();
                // A null content becomes "", so the split and equals calls below never receive
                // null.
                content = answer.getContent() != null ? answer.getContent() + "" : "";
                if (type != null) {
                    switch (type) {
                        case "text":
                            // When pictures are present, only the banner is shown and the answer's
                            // text content is not displayed.
                            if (intelligentQuestionEntity.getPic() != null && intelligentQuestionEntity.getPic().size() > 0) {
                                final ArrayList<String> images2 = new ArrayList<>();
                                final ArrayList<String> links = new ArrayList<>();
                                for (IntelligentQuestionEntity.Pic pic : intelligentQuestionEntity.getPic()) {
                                    images2.add(pic.getSrc());
                                    links.add(pic.getLink());
                                }
                                banner.setImages(images2);
                                banner.setVisibility(View.VISIBLE);
                                banner.start();
                                banner.setOnBannerClickListener(new OnBannerClickListener() {
                                    @Override
                                    public void OnBannerClick(int i) {
                                        Intent intent = new Intent(mContext, BaseWebActivity.class);
                                        // The click position is treated as one-based: a click
                                        // reported as 1 opens links at index 0.
                                        intent.putExtra("BUNDLE_KEY_URL", links.get(i - 1));
                                        intent.putExtra("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                tv_title.setVisibility(View.VISIBLE);
                                // interceptHyperLink must run after the text is set, because it
                                // reads the span content back from tv_title.
                                ExpressionUtil.getWeiBoContent(mContext, content + "", tv_title);
                                interceptHyperLink(tv_title);
                            }
                            break;
                        case "image":
                            // The content is a comma-separated list of image URLs, so
                            // "a.png,b.png" gives two pages; an empty content gives one page with
                            // an empty path.
                            final List<String> images = Arrays.asList(content.split(","));
                            banner.setImageLoader(new GlideImageLoader2());
                            banner.setImages(images);
                            banner.setVisibility(View.VISIBLE);
                            banner.start();
                            banner.setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int i) {
                                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                                    // The viewer receives the zero-based index of the clicked page
                                    // and the full list, so it can open at that picture.
                                    intent.putExtra("image_index", i - 1);
                                    intent.putExtra("image_urls", new ArrayList(images));
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case "imageText":
                            // preImage holds the comma-separated banner images and content holds
                            // link URLs at the same positions; without preImage the banner stays
                            // hidden.
                            if (answer.getPreImage() != null) {
                                final List<String> images2 = Arrays.asList(answer.getPreImage().split(","));
                                final List<String> urls = Arrays.asList(content.split(","));
                                banner.setImageLoader(new GlideImageLoader2());
                                banner.setImages(images2);
                                banner.setVisibility(View.VISIBLE);
                                banner.start();
                                banner.setOnBannerClickListener(new OnBannerClickListener() {
                                    @Override
                                    public void OnBannerClick(int i) {
                                        // The URL defaults to the content entry at the same index.
                                        // A newcontent entry at that index overrides it with its
                                        // own url, or failing that with a presigned OSS URL built
                                        // from its bucket and key.
                                        String url = urls.get(i - 1);

                                        if (answer.getNewcontent() != null) {
                                            JSONArray newContentList = JSON.parseArray(answer.getNewcontent());
                                            // The size check keeps the index inside newcontent,
                                            // which may be shorter than the image list.
                                            if (newContentList != null && newContentList.size() > i - 1) {
                                                IntelligentQuestionEntity.Answer.NewContent newContent = JSON.parseObject(newContentList.getString(i - 1), IntelligentQuestionEntity.Answer.NewContent.class);
                                                if (newContent != null && !TextUtils.isEmpty(newContent.getUrl())) {
                                                    url = newContent.getUrl();
                                                } else if (newContent != null && !TextUtils.isEmpty(newContent.getBucket()) && !TextUtils.isEmpty(newContent.getKey())) {
                                                    long expire = 10000L;
                                                    try {
                                                        // If presigning throws, the stack trace is printed
                                                        // and the content URL is kept.
                                                        url = App.oss.presignConstrainedObjectURL(newContent.getBucket(), newContent.getKey(), expire);
                                                    } catch (ClientException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(mContext, BaseWebActivity.class);
                                        intent.putExtra("BUNDLE_KEY_URL", url);
                                        intent.putExtra("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                            break;
                        case "video":
                            iv_play.setVisibility(View.VISIBLE);
                            // The tag is cleared so that a pending audio callback from an earlier
                            // bind of this view cannot match it and reset the icon.
                            iv_play.setTag(null);
                            iv_play.setImageResource(R.drawable.icon_qa_play);
                            frame_layout.setVisibility(View.VISIBLE);
                            iv_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The content is used as the video URL; an empty one shows an
                                    // error toast instead of opening the player.
                                    if (!StringUtils.isEmpty(content)) {
                                        Intent intent = new Intent(mContext, FullScreenVideoPlayerActivity.class);
                                        intent.putExtra("url", content);
                                        mContext.startActivity(intent);
                                    } else {
                                        T.showShort(mContext, "视频链接错误");
                                    }
                                }
                            });
                            iv_bg.setVisibility(View.VISIBLE);
                            // The preview image is loaded only when a URL is given.
                            if (!TextUtils.isEmpty(answer.getPreImage())) {
                                ImageLoader.getInstance().displayImage(answer.getPreImage(), iv_bg);
                            }
                            break;
                        case "audio":
                            frame_layout.setVisibility(View.VISIBLE);
                            iv_bg.setVisibility(View.VISIBLE);
                            iv_play.setVisibility(View.VISIBLE);
                            // The tag holds this item's audio URL, and the playback callback below
                            // compares against it to check that the view still shows the same
                            // audio.
                            iv_play.setTag(content);
                            // Shows the pause icon only when the shared AudioHelper is playing
                            // this exact URL, for example when the user scrolls back to an item
                            // that is still playing.
                            iv_play.setImageResource(content.equals(AudioHelper.getInstance().getPath()) && AudioHelper.getInstance().isPlaying() ? R.drawable.icon_qa_puase : R.drawable.icon_qa_play);
                            iv_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!StringUtils.isEmpty(content)) {
                                        // Same URL while playing pauses it, and same URL while
                                        // paused restarts it. A different URL starts new playback
                                        // with a callback.
                                        if (content.equals(AudioHelper.getInstance().getPath())) {
                                            if (AudioHelper.getInstance().isPlaying()) {
                                                iv_play.setImageResource(R.drawable.icon_qa_play);
                                                AudioHelper.getInstance().pausePlayer();
                                            } else {
                                                iv_play.setImageResource(R.drawable.icon_qa_puase);
                                                AudioHelper.getInstance().restartPlayer();
                                            }
                                        } else {
                                            iv_play.setImageResource(R.drawable.icon_qa_puase);
                                            AudioHelper.getInstance().playAudio(content, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // When AudioHelper runs this callback, the icon is
                                                    // reset only if the view's tag still equals this
                                                    // audio URL, since the view may have been rebound to
                                                    // another message in the meantime.
                                                    if (content.equals(iv_play.getTag()))
                                                        iv_play.setImageResource(R.drawable.icon_qa_play);
                                                }
                                            });
                                        }
                                    }

                                }
                            });
                            if (!TextUtils.isEmpty(answer.getPreImage())) {
                                ImageLoader.getInstance().displayImage(answer.getPreImage(), iv_bg);
                            }
                            break;
                        default:
                            // Any type other than the five handled above shows a fixed label.
                            tv_title.setVisibility(View.VISIBLE);
                            tv_title.setText("未知类型");
                            break;
                    }
                }
                List<IntelligentQuestionEntity.LinkQuestion> list = intelligentQuestionEntity.getLinkQuestion();
                // Buttons from the previous bind are removed before new ones are added.
                ll_option.removeAllViews();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Button button = new Button(mContext);
                        String optionStr = list.get(i).getKeyWord();
                        String question = list.get(i).getQuestion();
                        String similarword = list.get(i).getSimilarword();
                        String reply="";
                        // similarword is a comma-separated list of alternatives, and one is picked
                        // at random to send instead of the keyword. For "a,b,c", max is 3 and
                        // nextInt(3) gives 0 to 2; taking the result modulo 4 leaves it unchanged,
                        // so each word is equally likely.
                        if (!StringUtils.isEmpty(similarword)) {
                            String[] ss = similarword.split(",");
                            Random random = new Random();
                            int max = ss.length;
                            int min = 0;
                            int s = random.nextInt(max) % (max - min + 1) + min;
                            reply=ss[s];
                        }
                        // Each option is a full-width button 40 dp high.
                        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DimenUtil.dp2px(mContext, 40)));
                        button.setPadding(30,0,0,0);
                        button.setText(question + "");
                        button.setTextColor(Color.parseColor("#0479d3"));
                        button.setBackgroundResource(R.drawable.bg_top_line);
                        button.setGravity(Gravity.CENTER);
                        if (!reply.equals("")){
                            optionStr=reply;
                        }
                        // The tag holds the text to send: the random alternative if one was
                        // picked, otherwise the keyword.
                        button.setTag(optionStr);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts the tag text with -1 to the default EventBus; what happens
                                // next is up to the event's subscribers.
                                EventBus.getDefault().post(new SentTextMsgEvent(v.getTag().toString() + "", -1));
                            }
                        });
                        // The welcome block appears as soon as one button is added; with a null or
                        // empty list it stays hidden from the reset above.
                        ll_welcome.setVisibility(View.VISIBLE);
                        ll_option.addView(button);
                    }
                }
                // The greeting shows only inside the visible welcome block, and its title and
                // content each show only if non-empty.
                if (ll_welcome.getVisibility() == View.VISIBLE && intelligentQuestionEntity.getHelloWord() != null) {
                    if (!StringUtils.isEmpty(intelligentQuestionEntity.getHelloWord().title)) {
                        tv_welcome_title.setVisibility(View.VISIBLE);
                        ExpressionUtil.getWeiBoContent(mContext, intelligentQuestionEntity.getHelloWord().title + "", tv_welcome_title);
                    }
                    if (!StringUtils.isEmpty(intelligentQuestionEntity.getHelloWord().content)) {
                        tv_welcome_content.setVisibility(View.VISIBLE);
                        ExpressionUtil.getWeiBoContent(mContext, intelligentQuestionEntity.getHelloWord().content + "", tv_welcome_content);
                    }
                }
            } else {
                // A parsed entity without an answer gets the same error text as bad JSON.
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("数据格式错误");
            }
        } catch (JSONException e) {
            // Only fastjson's JSONException is caught here; any other exception propagates to the
            // caller.
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("数据格式错误");
            e.printStackTrace();
        }
    }

    @Override
    public void setItemClick(Context c, View v) {

    }

    /**
     * Banner loader for the text-case picture banner: each page is a new OvalImageView filled by
     * PicassoImageLoader from the path's string form.
     */
    public class GlideImageLoader implements ImageLoaderInterface<OvalImageView> {
        @Override
        public void displayImage(Context context, Object path, OvalImageView imageView) {
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }

        @Override
        public OvalImageView createImageView(Context context) {
            return new OvalImageView(context);
        }
    }
    /**
     * Same as GlideImageLoader but with OvalImageView2 pages, used by the image and imageText
     * branches.
     */
    public class GlideImageLoader2 implements ImageLoaderInterface<OvalImageView2> {
        @Override
        public void displayImage(Context context, Object path, OvalImageView2 imageView) {
            PicassoImageLoader.loadImage(context, path.toString(), imageView);
        }

        @Override
        public OvalImageView2 createImageView(Context context) {
            return new OvalImageView2(context);
        }
    }
    /**
     * 将TextView中的网址替换为CustomUrlSpan
     */
    private void interceptHyperLink(TextView textView) {
        // Rebuilds the view's text so that its URL spans become CustomUrlSpan objects at the same
        // ranges; every other span on the text is dropped.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            // The URL spans and their positions are read from the original text, because the copy
            // made next is cleared of all spans.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans

            for (URLSpan urlSpan : urls) {
                CustomUrlSpan interceptUrlSpan = new CustomUrlSpan(mContext, urlSpan.getURL());
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a link's range
                // extends the link, while text inserted at its start does not.
                style.setSpan(interceptUrlSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        } else {
            // Text that is not Spannable, even if it carries spans, is set back with every span
            // removed.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            textView.setText(style);
        }
    }
}

/*
 * Wraps a RecordButton and a title label and turns raw touches into recording commands. A press
 * first asks for the audio-recording permission through RxPermissions, and only a grant starts a
 * take. Release passes the finger's Y to RecordButton.actionUp, and a cancelled gesture discards
 * the take. Dragging above the view's top edge swaps the indicator to the cancel image.
 */
package com.pellavex.heartpro.core.widgets;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.jalnovel.pellavex.R;

import rx.Observable;
import rx.functions.Action1;

public class RecordView extends LinearLayout implements MediaRecorder.OnErrorListener
{
    RecordButton btn_record;

    TextView tv_title;

    private float y;
    /**
     * Release and cancel are acted on only when this flag is true. It is set only through
     * setPermission, not by the permission result below.
     */
    boolean permission;
    public void setPermission(boolean permission){ this.permission = permission; }
    public RecordView(Context context)
    {
        super(context);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.recordview, this);
        this.btn_record = (RecordButton) findViewById(R.id.btn_record);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        y = event.getY();
        // Checked on every event, including moves, so the cancel image appears as soon as the
        // finger leaves through the top edge.
        if (y < 0)
        {
            this.btn_record.slideUp();
        }
        switch (action)
        {

            case MotionEvent.ACTION_DOWN: {
                // The result arrives in call(). A denial shows a short notice and leaves recording
                // unstarted.
                Observable.just("1").compose(RxPermissions.getInstance(App.context).ensure(Manifest.permission.RECORD_AUDIO))
                        .subscribe(new Action1<Boolean>() {
                        @Override
                                public void call(Boolean aBoolean) {
                                if (aBoolean){
                                    tv_title.setText("松开发送");
                                    setSelected(true);
                                    btn_record.initDialogAndStartRecord();
                                }else{
                                    T.showShort(App.context,"未获取录音权限");
                                }
                                }
                                });
                break;
            }

            case MotionEvent.ACTION_UP: {
                // The title is reset and the take ended only when permission has been flagged.
                if (permission) {
                    tv_title.setText("按住说话");
                    this.btn_record.actionUp(y);
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (permission)
                 this.btn_record.cancelRecord();
                break;

            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the later move, up and cancel events
        // coming to this view.
        return true;
    }


    public RecordButton getRecordButton()
    {
        return this.btn_record != null ? this.btn_record : null;
    }


    @Override
    public void onError(MediaRecorder mr, int what, int extra)
    {

    }
}

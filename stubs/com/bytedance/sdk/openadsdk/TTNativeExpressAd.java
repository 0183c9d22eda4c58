// Stand-in for the ad SDK, which is not rebuilt here: no network and no real ads; what it hands
// back is made from the AdSlot it is given.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * render() shows a solid colour, one for each ad of a load; a click reports it, a long click
 * dislikes it.
 */
public class TTNativeExpressAd {
    private static final int ERROR_RENDER = 107;
    private static final int[] COLORS = {Color.rgb(0x33, 0x66, 0xcc), Color.rgb(0x2e, 0x8b, 0x57), Color.rgb(0xcc, 0x66, 0x00)};
    private final Context mContext;
    private final AdSlot mSlot;
    private final int mColor;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislike;

    TTNativeExpressAd(Context context, AdSlot slot, int position) {
        mContext = context;
        mSlot = slot;
        mColor = COLORS[position % COLORS.length];
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = callback;
    }

    /**
     * Empty here, so the listener is never called, while the real SDK reports app download
     * progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** No ad here offers an app to download. */
    public int getInteractionType() {
        return 0;
    }

    /**
     * Render succeeds or fails synchronously here, before render returns, while the real SDK
     * renders asynchronously.
     */
    public void render() {
        final View view = new View(mContext);
        if (mSlot.expressWidth <= 0 || mSlot.expressHeight <= 0) {
            mListener.onRenderFail(view, "express view size is 0", ERROR_RENDER);
            return;
        }
        view.setBackgroundColor(mColor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked(v, getInteractionType());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDislike.onSelected(0, "dislike");
                return true;
            }
        });
        mListener.onRenderSuccess(view, mSlot.expressWidth, mSlot.expressHeight);
        mListener.onAdShow(view, getInteractionType());
    }
}

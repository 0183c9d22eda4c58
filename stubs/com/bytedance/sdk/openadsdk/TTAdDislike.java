// Stand-in for the ad SDK, which is not rebuilt here: no network and no real ads; what it hands
// back is made from the AdSlot it is given.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}

/*
 * Callbacks for an offers screen: a panic-buying offer or its absence, and a promoted product
 * shown with its image URL.
 */
package com.zendevo.zendevo.module.pay.view;

import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.PanicBuyingInfo;

/**
 * What PromotionPresenter reports to a screen that shows offers.
 */
public interface PromotionView {
    void showPanicBuying(PanicBuyingInfo info);

    void onPanicBuyingEmpty();

    void showPromotion(CloudProductInfo info, String imageUrl);
}

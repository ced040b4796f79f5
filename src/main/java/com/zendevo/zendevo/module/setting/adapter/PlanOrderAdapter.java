/*
 * Lists orders with product name, time, price and currency, and picks the button's text, click and
 * long press from the order status. bindRow reads the status once, and both the label and the
 * click dispatch use that value, so the two always agree for a bound row. The four outcomes go to
 * OrderActionListener, which does the actual work. New lists come in through setOrders.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.EOrderStatus;
import com.zendevo.zendevo.entity.OrderInfo;

import java.util.List;

/**
 * The user's cloud plan orders. An unpaid order's button pays it (a long press cancels it); a
 * granted order's button buys the plan again; any other order's button deletes it.
 */
public class PlanOrderAdapter extends ActionRowAdapter<OrderInfo> {

    public interface OrderActionListener {
        void onCancelOrder(OrderInfo order);

        void onDeleteOrder(OrderInfo order);

        void onPay(OrderInfo order);

        void onBuyAgain(OrderInfo order);
    }

    private final OrderActionListener listener;

    public PlanOrderAdapter(Context context, List<OrderInfo> orders, OrderActionListener listener) {
        super(context);
        this.listener = listener;
        setData(orders);
    }

    public void setOrders(List<OrderInfo> orders) {
        setData(orders);
    }

    @Override
    protected void bindRow(int position, final OrderInfo order, TextView title, TextView detail, Button action) {
        title.setText(order.get_productName());
        // Shows the time, two spaces, the price, a space and the currency: price 9.99 in USD shows
        // as the time followed by "  9.99 USD".
        detail.setText(order.get_orderTime() + "  " + order.get_productPrice() + " " + order.get_currency());
        final int status = order.get_orderStatus();
        // Rows are recycled, so a row that last showed an unpaid order would keep its
        // cancel-on-long-press for any other order; clearing it first leaves a long press only on
        // unpaid rows.
        action.setOnLongClickListener(null);
        if (status == EOrderStatus.NO_PAY.getStatus()) {
            action.setText(R.string.confirm_order_pay);
            action.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onCancelOrder(order);
                    // Returning true consumes the long press, so releasing the button does not
                    // also fire the click that pays.
                    return true;
                }
            });
        } else if (status == EOrderStatus.GRANTED.getStatus()) {
            action.setText(R.string.cloud_product_buy);
        } else {
            action.setText(R.string.s_delete);
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests the status captured at bind time, so an order whose status changes after
                // binding keeps its old action until the list is redrawn.
                if (status == EOrderStatus.NO_PAY.getStatus()) {
                    listener.onPay(order);
                } else if (status == EOrderStatus.GRANTED.getStatus()) {
                    listener.onBuyAgain(order);
                } else {
                    listener.onDeleteOrder(order);
                }
            }
        });
    }
}

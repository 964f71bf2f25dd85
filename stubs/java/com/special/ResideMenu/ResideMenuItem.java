package com.special.ResideMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ResideMenu library's menu entry (the library is not served by any registry):
 * an icon and a title (tv_title) in one clickable row.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, int title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}

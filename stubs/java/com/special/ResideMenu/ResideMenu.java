package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the ResideMenu library (not served by any registry): a side menu behind the
 * activity's screen. Opening it shrinks the screen towards the other side, uncovering the
 * background and the items of that side; closing it restores the screen. It opens from code only.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final ImageView background;
    private final LinearLayout leftItems;
    private final LinearLayout rightItems;
    private View activityView;
    private float scaleValue = 0.5f;
    private boolean opened;

    public ResideMenu(Context context) {
        super(context);
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftItems = addItemColumn(context, Gravity.START);
        rightItems = addItemColumn(context, Gravity.END);
    }

    private LinearLayout addItemColumn(Context context, int gravity) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setVisibility(INVISIBLE);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_VERTICAL));
        return column;
    }

    public void setBackground(int imageResource) {
        background.setImageResource(imageResource);
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /**
     * Moves the activity's screen into this layout, above the menu, and puts this layout in its
     * place. The screen gets the window background so that the menu shows only around it.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        activityView = decor.getChildAt(0);
        TypedArray attrs = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        activityView.setBackground(attrs.getDrawable(0));
        attrs.recycle();
        decor.removeView(activityView);
        addView(activityView);
        decor.addView(this, 0);
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        (direction == DIRECTION_LEFT ? leftItems : rightItems).addView(menuItem);
    }

    /**
     * Swiping is not implemented here, so every direction is already disabled.
     */
    public void setSwipeDirectionDisable(int direction) {
    }

    public void openMenu(int direction) {
        opened = true;
        (direction == DIRECTION_LEFT ? leftItems : rightItems).setVisibility(VISIBLE);
        // The pivot lies half a screen beyond the far side, so the screen shrinks partly off it.
        activityView.setPivotX(direction == DIRECTION_LEFT ? getWidth() * 1.5f : getWidth() * -0.5f);
        activityView.setPivotY(getHeight() / 2f);
        activityView.setScaleX(scaleValue);
        activityView.setScaleY(scaleValue);
    }

    public void closeMenu() {
        opened = false;
        leftItems.setVisibility(INVISIBLE);
        rightItems.setVisibility(INVISIBLE);
        activityView.setScaleX(1);
        activityView.setScaleY(1);
    }

    public boolean isOpened() {
        return opened;
    }
}

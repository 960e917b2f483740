/*
 * Base for one side of a swipe menu. It pairs a direction sign with a SwipeMenu and forwards
 * item-count and total-width queries to that menu. It also holds a screen width that callers set.
 * Subclasses decide from a container offset whether the menu counts as open.
 */
package com.transsion.widgetslib.view.swipmenu;

/**
 * *********************************************
 * description: 横向移动
 *********************************************
 **/
public abstract class  Horizontal {

    public final SwipeMenu swipeMenu;
    public final int direction;

    /**
     * Stays 0 until setScreenWidth is called; nothing in this class derives it.
     */
    public int screenWidth;

    public Horizontal(int direction, SwipeMenu swipeMenu) {
        this.direction = direction;
        this.swipeMenu = swipeMenu;
    }

 
   /**
     * 返回当前菜单view是否显示出来了。
     *
     * @param offset 菜单item容器view的偏移距离。
     */
    public abstract boolean isMenuOpen(int offset);


    /**
     * 获取当前的方向。
     */
    public int getDirection() {
        return direction;
    }

    /**
     * 获取当前菜单的menuItem数量。
     */
    public int getMenuItemCount() {
        return swipeMenu.getMenuItems().size();
    }

    /**
     * 获取container的菜单view。
     */
    public SwipeMenu getMenuView() {
        return swipeMenu;
    }

    /**
     * 获取所有menuView的总宽度。
     */
    public int getMenuWidth() {
        return swipeMenu.getMenuTotalWidth();
    }

    /**
     * 获取当前屏幕宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }
    /**
     * 设置当前屏幕宽度
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
   
}

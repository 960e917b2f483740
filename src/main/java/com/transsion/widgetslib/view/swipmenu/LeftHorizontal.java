/*
 * One side of a swipe menu whose direction sign comes from classId. It treats the menu as open
 * when the offset is near its fully shown position.
 */
package com.transsion.widgetslib.view.swipmenu;

public final class LeftHorizontal extends Horizontal {
    // classId 1 gives direction -1, any other value direction 1
    public LeftHorizontal(int i, SwipeMenu swipeMenu) {
        super(i == 1 ? -1 : 1, swipeMenu);
        this.classId =i;
    }
    public final int classId ;
    @Override
    public   final boolean isMenuOpen(int position) {
        // Both branches run the same test: open when the offset is within 8 of width times
        // direction and that product is nonzero. For width 300 and direction -1 the target is
        // -300, so -295 is open; a zero width is never open.
        switch (classId){
            case 0:
                int width = getMenuView().getMenuTotalWidth();
                int finalOffset = width * getDirection();
                return Math.abs(position - finalOffset) <= 8 && finalOffset != 0;
            default:

                width = getMenuView().getMenuTotalWidth();
                finalOffset = width * getDirection();
                return Math.abs(position - finalOffset) <= 8 && finalOffset != 0;
        }
    }
   
}

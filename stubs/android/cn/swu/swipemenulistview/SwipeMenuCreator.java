// Stand-in for the swipe-menu list library's menu factory: fills the menu shown for a row.
package cn.swu.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

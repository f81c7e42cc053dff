/*
 * Contract MarqueeToolbar uses to show a sub-menu anchored on one of its items and to remove it,
 * with listeners for item selection and open/close changes.
 */
package com.fenvetix.platform.widget;

import android.view.View;

import java.util.List;

public interface SubMenuDelegate {
  void showSubMenu(View anchor, int position, int resId, List<Object> items,
                   SubMenuItemListener subMenuItemListener, SubMenuStateListener subMenuStateListener);

  void removeSubMenu(View anchor);

  interface SubMenuStateListener {
    void open();
    void close();
  }

  interface SubMenuItemListener {
    void onItemSelected(int position, Object item);
  }
}

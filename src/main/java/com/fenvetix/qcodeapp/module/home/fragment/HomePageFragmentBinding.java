/*
 * Wires three views of the home page layout to the fragment's itemOnTouch handler, then undoes
 * that wiring. The constructor looks up each required view in the source through the Finder, keeps
 * a reference to it, and installs a touch listener that forwards every event to the target. unbind
 * removes those listeners, drops the references and clears the target, so it can succeed only
 * once.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenvetix.cloudpos.qcodeapp.R;

public class HomePageFragmentBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  private View gatherLayView;

  private View scanLayView;

  private View myFundPackView;

  public HomePageFragmentBinding(final T target,
      Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView does not return null when the id is absent; it fails, and the quoted
    // description names the method that needed the view.
    view = finder.findRequiredView(source, R.id.relGatherLay, "method 'itemOnTouch'");
    gatherLayView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touched, MotionEvent event) {
        // The handler's boolean goes back to Android as "consumed"; true keeps the view's own
        // touch handling, such as clicks, from seeing the event.
        return target.itemOnTouch(event);
      }
    });
    view = finder.findRequiredView(source, R.id.relScanLay, "method 'itemOnTouch'");
    scanLayView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touched, MotionEvent event) {
        return target.itemOnTouch(event);
      }
    });
    view = finder.findRequiredView(source, R.id.myFundPackView, "method 'itemOnTouch'");
    myFundPackView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View touched, MotionEvent event) {
        return target.itemOnTouch(event);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind nulls target as its last step, so a second call always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    gatherLayView.setOnTouchListener(null);
    gatherLayView = null;
    scanLayView.setOnTouchListener(null);
    scanLayView = null;
    myFundPackView.setOnTouchListener(null);
    myFundPackView = null;

    this.target = null;
  }
}

/*
 * Connects the views of the floating-window layout to a SuspensionWindow instance and sends their
 * clicks to its click method. bind looks up each id in the source through the Finder. It stores
 * ten views in the target's fields and attaches a listener that forwards to target.click on eight
 * ids. The stop and settings buttons get a listener but no field. unbind clears the ten fields, so
 * bind must run before SuspensionWindow touches any of them.
 */
package com.dalvarel.android.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.ntwcacwluh.s2511141.R;
import com.dalvarel.android.widget.CircleImageView;

/**
 * Wires the fields marked with @Bind and the click handler for each id listed on
 * SuspensionWindow.click.
 */
public class SuspensionWindow$$ViewBinder<T extends SuspensionWindow> implements ViewBinder<T> {

  /**
   * findRequiredView fails when an id is absent from the layout, and the quoted description names
   * the field or method in that failure. A layout missing any of these ids therefore stops binding
   * at that point.
   */
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    // The same looked-up View is used for both the field and the click listener, which is why it
    // is kept in the reused local variable.
    view = finder.findRequiredView(source, R.id.image_start, "field 'mImage_start' and method 'click'");
    // castView converts the view to the field's declared type, so a layout element of a different
    // widget type fails here rather than at first use.
    target.mImage_start = finder.castView(view, R.id.image_start, "field 'mImage_start'");
    // Each listener captures the final target and hands the clicked view to click, which tells the
    // buttons apart by id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_lock, "field 'mImage_lock' and method 'click'");
    target.mImage_lock = finder.castView(view, R.id.image_lock, "field 'mImage_lock'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
    // Views with no click handler are looked up and cast in one expression because nothing else
    // needs the intermediate View.
    target.mLl_left = finder.castView(finder.findRequiredView(source, R.id.ll_left, "field 'mLl_left'"), R.id.ll_left, "field 'mLl_left'");
    target.mImage_Suspension = finder.castView(finder.findRequiredView(source, R.id.image_suspension, "field 'mImage_Suspension'"), R.id.image_suspension, "field 'mImage_Suspension'");
    target.iv_suspension_arrow = finder.castView(finder.findRequiredView(source, R.id.image_suspension_arrow, "field 'iv_suspension_arrow'"), R.id.image_suspension_arrow, "field 'iv_suspension_arrow'");
    target.iv_circle_view = finder.castView(finder.findRequiredView(source, R.id.iv_circle_view, "field 'iv_circle_view'"), R.id.iv_circle_view, "field 'iv_circle_view'");
    view = finder.findRequiredView(source, R.id.image_start2, "field 'mImage_start2' and method 'click'");
    target.mImage_start2 = finder.castView(view, R.id.image_start2, "field 'mImage_start2'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });

    view = finder.findRequiredView(source, R.id.image_lock2, "field 'mImage_lock2' and method 'click'");
    target.mImage_lock2 = finder.castView(view, R.id.image_lock2, "field 'mImage_lock2'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
    target.mLl_right = finder.castView(finder.findRequiredView(source, R.id.ll_right, "field 'mLl_right'"), R.id.ll_right, "field 'mLl_right'");
    target.rl_suspension = finder.castView(finder.findRequiredView(source, R.id.rl_suspension, "field 'rl_suspension'"), R.id.rl_suspension, "field 'rl_suspension'");
    // The stop and settings buttons have no field on the target, so this listener is their only
    // connection to click.
    view = finder.findRequiredView(source, R.id.image_stop, "method 'click'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_stop2, "method 'click'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_set2, "method 'click'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_set, "method 'click'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the ten fields are cleared. The listeners set in bind stay on their views and keep
   * referring to the target.
   */
  @Override
  public void unbind(T target) {
    target.mImage_start = null;
    target.mImage_lock = null;
    target.mLl_left = null;
    target.mImage_Suspension = null;
    target.iv_suspension_arrow = null;
    target.iv_circle_view = null;
    target.mImage_start2 = null;
    target.mImage_lock2 = null;
    target.mLl_right = null;
    target.rl_suspension = null;
  }
}

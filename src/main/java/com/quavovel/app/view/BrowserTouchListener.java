/*
 * Drives pan and pinch-zoom of the current image inside the pager from raw touch events, sharing
 * its scratch state (down point, deltas, last point, image edges, matrix values) through pager
 * fields. Down records the start point and scale. Each later event recomputes the image's
 * on-screen edges from its matrix. Move pans with clamping to the view edges, or pinches around
 * the finger midpoint. Up or cancel snaps an under-zoomed image back to fit. Returning false at an
 * image edge, or while the pager is between pages, lets the pager handle the swipe instead.
 */
package com.quavovel.app.view;

import com.quavovel.app.R;
import android.view.MotionEvent;
import android.view.View;

import com.quavovel.app.activity.ImageBrowserActivity;

class BrowserTouchListener implements View.OnTouchListener {
    /**
     * Finger spacing at the start of the current pinch; 0 means no baseline has been taken yet.
     */
    float lastDistance;
    /**
     * 图片当前放大大小
     */
    float startScale;
    final BrowserViewPager pager;

    BrowserTouchListener(BrowserViewPager pager) {
        this.pager = pager;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        // The detector is fed before any early return, so double tap and fling still fire on
        // events this method declines.
        this.pager.gestureDetector.onTouchEvent(event);
        // The image view is searched inside the shared view when one exists, otherwise inside the
        // pager, and it is refreshed on every event.
        View sharedView = ImageBrowserActivity.getSharedView();
        if (sharedView != null) {
            this.pager.currentImage = (BrowserImageView) sharedView.findViewById(R.id.image_view);
        } else {
            this.pager.currentImage = (BrowserImageView) this.pager.findViewById(R.id.image_view);
        }

        // 触摸屏事件
        if (event.getAction() == 0) {//按下
            // Action 0 is ACTION_DOWN. It resets the deltas, the pinch baseline and the pointer
            // count, so nothing carries over from the previous gesture.
            this.pager.downTime = System.currentTimeMillis();
            //绑定按下屏幕时光标的X、Y坐标点
            this.pager.downX = (int) event.getX(0);
            this.pager.downY = (int) event.getY(0);

            this.lastDistance = 0.0F;
            this.pager.lastPointerCount = 1;
            this.startScale = this.pager.currentImage.getScale();
            this.pager.deltaX = 0.0F;
            this.pager.deltaY = 0.0F;
            this.pager.lastX = event.getX(0);
            this.pager.lastY = event.getY(0);
        } else {
            // 261 is ACTION_POINTER_2_DOWN and 5 is ACTION_POINTER_DOWN. A new finger restarts the
            // pinch from the current scale.
            if (event.getAction() == 261 || event.getAction() == 5) {//按下
                this.lastDistance = 0.0F;
                this.startScale = this.pager.currentImage.getScale();
            }
            //获取缩放后图片的宽、高 (图片X轴、Y轴缩放比) * 图片的宽、高
            this.pager.scaledWidth = this.pager.currentImage.getScale() * (float) this.pager.currentImage.getImageWidth();
            this.pager.scaledHeight = this.pager.currentImage.getScale() * (float) this.pager.currentImage.getImageHeight();
            // Matrix indices 2 and 5 are the X and Y translation, which give the image's left and
            // top edges in view coordinates.
            this.pager.currentImage.getImageMatrix().getValues(this.pager.matrixValues);
            this.pager.imageLeft = this.pager.matrixValues[2];
            this.pager.imageRight = this.pager.imageLeft + this.pager.scaledWidth;
            this.pager.imageTop = this.pager.matrixValues[5];
            this.pager.imageBottom = this.pager.imageTop + this.pager.scaledHeight;

            //移动
            if (event.getAction() == 2) {
                // While the pager sits between pages (scrollX is not a multiple of its width), the
                // move is left to the pager.
                if (this.pager.getScrollX() % this.pager.getWidth() != 0) {
                    return false;
                }
                //上次X坐标减去当前X坐标
                this.pager.deltaX = this.pager.lastX - event.getX(0);
                //当前X轴绝对值
                this.pager.lastX = event.getX(0);
                //上次Y坐标减去当前Y坐标
                this.pager.deltaY = this.pager.lastY - event.getY(0);
                //当前Y轴绝对值
                this.pager.lastY = event.getY(0);
                // After one finger of a pinch lifts, single-finger moves are swallowed until the
                // next ACTION_DOWN resets lastPointerCount, because this return skips the update
                // below.
                if (this.pager.lastPointerCount == 2 && event.getPointerCount() == 1) {
                    return handled;
                }
                //单指
                if (event.getPointerCount() == 1) {
                    //如果图片高度小于界面高度
                    if (this.pager.scaledHeight <= (float) this.pager.getHeight() && System.currentTimeMillis() - this.pager.downTime < 200L && Math.abs(event.getX(0) - (float) this.pager.downX) < Math.abs(event.getY(0) - (float) this.pager.downY) * 5.0F / 4.0F) {
                        // A quick stroke (under 200 ms) that is mostly vertical on an image no
                        // taller than the view is consumed without panning; e.g. dx 40 and dy 40
                        // give 40 < 50.
                        return handled;
                    }
                    //如果图片高度、宽度小于界面高度、宽度 则不处理
                    if (this.pager.scaledWidth <= (float) this.pager.getWidth() && this.pager.scaledHeight <= (float) this.pager.getHeight()) {
                        // When the image fits both ways there is nothing to pan, so the event goes
                        // to the pager.
                        return false;
                    }

                    //图片高度小于等于屏幕高度
                    if (this.pager.scaledHeight <= this.pager.getHeight()) {
                        this.pager.deltaY = 0.0F;
                    } else {
                        //手指向下移动
                        if (this.pager.deltaY < 0.0F) {
                            // This keeps the top edge from moving below the view top; e.g.
                            // imageTop -30 and deltaY -50 give 20 > 0, so deltaY becomes -30 and
                            // the pan of 30 puts the top at 0.
                            if (this.pager.imageTop - this.pager.deltaY > 0.0F) {
                                this.pager.deltaY = this.pager.imageTop;
                            }
                        } else if (this.pager.imageBottom - this.pager.deltaY < (float) this.pager.getHeight()) {
                            // The same clamp for the bottom edge, so it does not rise above the
                            // view bottom.
                            this.pager.deltaY = this.pager.imageBottom - (float) this.pager.getHeight();
                        }
                        //图片平移
                        this.pager.currentImage.panBy(0, -this.pager.deltaY);
                    }
                    //手指向左移动
                    if (this.pager.deltaX > 0.0F) {
                        // When the right edge is already at or inside the view, the method records
                        // how far the finger travelled and sets edgeReached, then returns false so
                        // the pager can page.
                        if (this.pager.imageRight <= (float) this.pager.getWidth()) {
                            this.pager.edgeOffset = Math.round(event.getX(0) - (float) this.pager.downX);
                            this.pager.edgeReached = true;
                            return false;
                        }

                        if (this.pager.imageRight - this.pager.deltaX < (float) this.pager.getWidth()) {
                            // The pan is clamped so the right edge stops at the view edge; e.g.
                            // imageRight 1100, width 1080 and deltaX 50 give deltaX 20.
                            this.pager.deltaX = this.pager.imageRight - (float) this.pager.getWidth();
                        }

                        this.pager.currentImage.panBy(-this.pager.deltaX, 0);
                        return true;
                    }

                    if (this.pager.deltaX < 0.0F) {
                        // Mirror of the right-edge case: when the left edge is at or past 0,
                        // control passes to the pager.
                        if (this.pager.imageLeft >= 0.0F) {
                            this.pager.edgeOffset = (int) (event.getX(0) - (float) this.pager.downX);
                            this.pager.edgeReached = true;
                            return false;
                        }

                        if (this.pager.imageLeft - this.pager.deltaX > 0.0F) {
                            this.pager.deltaX = this.pager.imageLeft;
                        }

                        this.pager.currentImage.panBy(-this.pager.deltaX, 0);
                        return true;
                    }
                }
                //双指
                if (event.getPointerCount() == 2) {
                    //两指在X、Y轴上的距离
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    //两指间距离
                    float distance = (float) Math.sqrt((double) (x * x + y * y));
                    // The first two-finger move only records the baseline spacing.
                    if (this.lastDistance == 0.0F) {
                        this.lastDistance = distance;
                    } else {
                        //当前两指距离 / 初始两指距离 = 缩放比
                        float ratio = distance / this.lastDistance;
                        //图片缩放操作
                        this.pager.currentImage.zoomTo(ratio * this.startScale, (event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
                        this.pager.zoomCallback.onZooming();
                    }
                }

                // Reached by single-finger moves with zero deltaX, and by pinches.
                this.pager.lastPointerCount = event.getPointerCount();
                if (event.getPointerCount() >= 2) {
                    return true;
                }
            }

            // 3 is ACTION_CANCEL and 1 is ACTION_UP. An image left smaller than the fit rate
            // animates back to it.
            if (event.getAction() == 3 || event.getAction() == 1) {
                //图片当前缩放小于适配缩放比例时恢复
                if (this.pager.currentImage.getScaleRate() > this.pager.currentImage.getScale()) {
                    this.pager.currentImage.zoomToAnimated(this.pager.currentImage.getScaleRate(), this.pager.getWidth() / 2, this.pager.getHeight() / 2, 150.0F);
                    this.pager.zoomCallback.onZoomSettled();
                }

                // The result reports whether the image still overflowed in the direction of the
                // last move, which is what decides if this view keeps the event.
                if (this.pager.deltaX > 0.0F) {
                    return this.pager.imageRight > (float) this.pager.getWidth();
                }

                if (this.pager.deltaX < 0.0F) {
                    return this.pager.imageLeft < 0.0F;
                }
            }
            // All other actions, and moves that fall through, are reported as unhandled.
            handled = false;
        }

        return handled;
    }
}

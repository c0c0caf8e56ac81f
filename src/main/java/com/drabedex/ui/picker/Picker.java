/*
 * Draws a wrapping, scrollable strip of picker items taken from an adapter, laid out horizontally
 * or vertically inside a nine-patch foreground whose padding frames the item area. layoutItems
 * builds the items array around the current position and gives each item its bounds. draw walks
 * that array, and measuring sizes the view from the adapter items' minimum sizes. Touch goes to a
 * TouchHandler and scrolling to a ScrollBehavior chosen by orientation, while scrollBy and
 * setValue move the position, move the selected flag and lay out again. While an overlay is set
 * and active, the overlay is drawn in place of the selected item and the other items are faded
 * through the alpha field.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drabedex.ui.picker.keyboard.KeyboardView;

public class Picker extends View
{
  /**
   * Read once when the class loads, from the platform's view configuration.
   */
  public static final int        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
  private static String[]        labels           = new String[5];
  private PickerAdapter          adapter;
  /**
   * Alpha for the items that are not selected while the overlay is active; resetAlpha sets it back
   * to fully opaque.
   */
  int                            alpha            = 255;
  private float                  itemHeight;
  private float                  itemWidth;
  private PickerItem[]           items;
  private KeyboardView           keyboardView;
  private int                    keyboardViewId;
  /**
   * Starts at -1 so that the first check in notifyPositionChanged sees a change from any valid
   * position.
   */
  private int                    lastPosition;
  PickerOverlay                  overlay;
  private Orientation            orientation;
  private int                    position;
  private PickerDrawables        drawables;
  private PickerItem             selected;
  private PositionListener       positionListener;
  ScrollBehavior                 scrollBehavior;
  /**
   * The padded content area, rebuilt by each layoutItems call; draw clips to it, shifted by the
   * scroll offset.
   */
  private RectF                  clipBounds;
  private TouchHandler           touchHandler;
  private Handler                handler;
  /**
   * Number of items fully shown; layoutItems places one extra item on each side of them.
   */
  private int                    visibleCount;

  public Picker(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.handler = new PickerHandler(this);
    this.lastPosition = -1;
    this.items = new PickerItem[0];
    visibleCount = 5;
    {
      // Styleable indexes used here: 0 is the visible count (default 3), 1 is the keyboard view id
      // and 2 is the orientation ordinal.
      TypedArray attributes = context.obtainStyledAttributes(attrs, RStyleable.Picker);
      {
        {
          {
            keyboardViewId = attributes.getResourceId(1, 0x0);
          }
          // The attribute is used as an index into Orientation.values(), so its value must match
          // the ordinal of a constant.
          orientation = Orientation.values()[attributes.getInt(2, 0x0)];
          // Overrides the 5 assigned above, so without the attribute the count becomes 3.
          visibleCount = attributes.getInt(0, 0x3);
          attributes.recycle();
          this.position = 0;
          // drawables must exist before setForeground, which stores the nine-patch and its padding
          // in it.
          drawables = new PickerDrawables(context);
          if (isHorizontal())
          {
            setForeground(RDrawable.picker_horizontal_foreground);
          }
          else
          {
            setForeground(RDrawable.picker_vertical_foreground);
          }
          if (isHorizontal())
          {
            // Orientation is fixed from here on, because the foreground and the scroll behavior
            // are chosen only once.
            scrollBehavior = new HorizontalScrollBehavior(this);
          }
          else
          {
            scrollBehavior = new VerticalScrollBehavior(this);
          }
          touchHandler = new TouchHandler(this, context);
        }
      }
    }
  }

  @Override
  protected boolean awakenScrollBars()
  {
    // Returns the flag without calling super, so with the default false no scroll bars are woken.
    return scrollBarsEnabled;
  }

  boolean scrollBarsEnabled = false;

  /**
   * Moves lastPosition forward only when a listener is set and the position differs from the last
   * one recorded; a second call at the same position does nothing.
   */
  final void notifyPositionChanged()
  {
    String message = "callPositionChangedListener : " + this.position;
    if (this.positionListener != null && this.lastPosition != this.position)
    {
      this.lastPosition = this.position;
      PositionListener listener = this.positionListener;
      int currentPosition = this.position;
    }
  }

  // Items are drawn in draw(), so nothing is dispatched here.
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
  }

  @Override
  public void draw(Canvas canvas)
  {
    // Items are painted here, after the view's own drawing, rather than in dispatchDraw.
    super.draw(canvas);
    int sX = getScrollX();
    int sY = getScrollY();
    if (this.drawables.background != null)
    {
      // The OR of two ints is zero only when both are zero, so the translate pair is skipped when
      // the view is not scrolled. Translating by the scroll offset keeps the background fixed
      // while the items move with scrollX and scrollY.
      if ((sX | sY) == 0)
      {
        this.drawables.background.draw(canvas);
      }
      else
      {
        canvas.translate(sX, sY);
        this.drawables.background.draw(canvas);
        canvas.translate(-sX, -sY);
      }
    }
    // The save here and the restore below keep the clip from applying to the foreground.
    canvas.save();
    canvas
        .clipRect((this.clipBounds.left + sX), (this.clipBounds.top + sY),
            (this.clipBounds.right + sX), (this.clipBounds.bottom + sY));
    if (isHorizontal())
    {
      boolean overlayActive = isOverlayActive();
      for (PickerItem picker : this.items)
      {
        // Item coordinates come from setBounds in layoutItems; translating lets each item draw at
        // its own origin.
        canvas.translate(picker.x, picker.y);
        if (overlayActive)
        {
          if (picker == this.selected)
          {
            this.overlay.draw(canvas, picker.getWidth(), picker.getHeight());
          }
          else
          {
            // The paint is shared by all items, so its alpha is set before each one draws.
            this.drawables.paint.setAlpha(this.alpha);
            picker.draw(canvas);
          }
        }
        else
        {
          this.drawables.paint.setAlpha(255);
          picker.draw(canvas);
        }
        // Separator along the item's left edge.
        canvas.drawLine(0.0F, 0.0F, 0.0F, picker.getHeight(), drawables.linePaint);
        canvas.translate((-picker.x), (-picker.y));
      }
    }
    else
    {
      boolean overlayActive = isOverlayActive();
      {
        {
          for (PickerItem picker : this.items)
          {
            {
              {
                canvas.translate(picker.x, picker.y);
                if (overlayActive)
                {
                  if (picker == this.selected)
                  {
                    this.overlay.draw(canvas, picker.getWidth(), picker.getHeight());
                  }
                  else
                  {
                    drawables.paint.setAlpha(this.alpha);
                    picker.draw(canvas);
                  }
                }
                else
                {
                  this.drawables.paint.setAlpha(255);
                  picker.draw(canvas);
                }
                // Separator along the item's top edge.
                canvas.drawLine(0.0F, 0.0F, picker.getWidth(), 0.0F, this.drawables.linePaint);
                canvas.translate((-picker.x), (-picker.y));
              }
            }
          }
        }
      }
    }
    canvas.restore();
    // The foreground goes on last, over the clipped items, and is kept fixed against scrolling the
    // same way as the background.
    if (drawables.foreground != null)
    {
      if ((sX | sY) == 0)
      {
        this.drawables.foreground.draw(canvas);
      }
      else
      {
        canvas.translate(sX, sY);
        this.drawables.foreground.draw(canvas);
        canvas.translate(-sX, -sY);
      }
    }
  }

  public PickerAdapter getAdapter()
  {
    return this.adapter;
  }

  public final float getItemHeight()
  {
    return this.itemHeight;
  }

  public final float getItemWidth()
  {
    return this.itemWidth;
  }

  public final int getPosition()
  {
    return this.position;
  }

  public final PickerDrawables getDrawables()
  {
    return this.drawables;
  }

  @Override
  protected int getSuggestedMinimumHeight()
  {
    // A vertical picker needs visibleCount rows, each as tall as the tallest of the first
    // visibleCount items; a horizontal one needs the height of the first item. For example, five
    // rows, a tallest item of 40 and padding of 10 plus 10 give 220, unless the foreground's
    // minimum height is larger.
    int heightPaddingSum = 0;
    int foregroundMinimumHeight = this.drawables.foreground.getMinimumHeight();
    int maxHeight = 0;
    if (this.adapter != null)
    {
      if (!isHorizontal())
      {
        for (int i = 0; i < this.visibleCount; ++i)
        {
          PickerAdapter adpater = this.adapter;
          maxHeight = Math.max(maxHeight, adpater.getItem(i).getMinHeight());
        }
        maxHeight = maxHeight * this.visibleCount;
      }
      else
      {
        PickerAdapter adpater = this.adapter;
        maxHeight = adpater.getItem(0).getMinHeight();
      }
    }
    heightPaddingSum = maxHeight + getVerticalPadding();
    return Math.max(foregroundMinimumHeight, heightPaddingSum);
  }

  @Override
  protected int getSuggestedMinimumWidth()
  {
    // A horizontal picker takes the widest of the last visibleCount adapter items times
    // visibleCount; a vertical one takes the width of the first item. Padding is then added, and
    // the foreground's minimum width wins if it is larger.
    int widthPaddingSum = 0;
    int foregroundMinimumWidth = this.drawables.foreground.getMinimumWidth();
    int maxWidth = 0;
    if (this.adapter != null)
    {
      if (isHorizontal())
      {
        int n = this.adapter.getCount();
        for (int i = n - this.visibleCount; i < n; ++i)
        {
          PickerAdapter adpater = this.adapter;
          maxWidth = Math.max(maxWidth, adpater.getItem(i).getMinWidth());
        }
        maxWidth = maxWidth * this.visibleCount;
      }
      else
      {
        PickerAdapter adpater = this.adapter;
        maxWidth = adpater.getItem(0).getMinWidth();
      }
    }
    widthPaddingSum = maxWidth + getHorizontalPadding();
    return Math.max(foregroundMinimumWidth, widthPaddingSum);
  }

  public final TouchHandler getTouchHandler()
  {
    return this.touchHandler;
  }

  /**
   * Needs an adapter; returns the value held by the item at the current position.
   */
  public final Object getValue()
  {
    int i = this.position;
    PickerAdapter adpater = this.adapter;
    return adpater.getItem(i).getValue();
  }

  public final boolean isHorizontal()
  {
    return this.orientation == Orientation.HORIZONTAL;
  }

  final boolean isOverlayActive()
  {
    // False when no overlay is set.
    return (this.overlay == null ? false : (this.overlay.isActive()));
  }

  // Wraps any position into the range [0, item count).
  private int wrapPosition(int position)
  {
    // An adapter with zero items makes the modulo below throw ArithmeticException.
    int itemCount = this.adapter.getCount();
    int wrapped = position % itemCount;
    // Java's % keeps the sign of the dividend, so negative results are shifted up: with 10 items,
    // -3 % 10 gives -3 and then 7, while 12 gives 2.
    return (wrapped < 0 ? wrapped + itemCount : wrapped);
  }

  public final void scrollBy(int itemDiff)
  {
    int oldPos = this.position;
    int newPosition = wrapPosition(this.position + itemDiff);
    // A net change of zero, such as scrolling by exactly the item count, leaves the selection and
    // the layout untouched.
    if (newPosition == oldPos)
    {
      return;
    }
    PickerAdapter adapter = this.adapter;
    // The selected flag moves from the old item to the new one, and position is stored before
    // layoutItems reads it to centre the strip.
    adapter.getItem(oldPos).setSelected(false);
    adapter = this.adapter;
    adapter.getItem(newPosition).setSelected(true);
    this.position = newPosition;
    layoutItems();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Linking needs an overlay set before attach and a visible picker; otherwise keyboardView
    // keeps whatever value it had before.
    if(overlay == null ) {
      return;  
    }
    if(getVisibility() != View.VISIBLE) {
      return;
    }
    {
        // Looks up the linked keyboard view in the ancestor hierarchy.
        ViewParent parent = getParent();
        boolean hasViewParent = (parent != null && (parent instanceof ViewGroup));
        KeyboardView kbView = null;
        while (hasViewParent && (parent instanceof ViewGroup)) {
            // findViewById searches the whole subtree of each ancestor, so the keyboard can sit
            // beside the picker rather than above it; the nearest ancestor that holds it wins.
            View view = ((ViewGroup) parent).findViewById(keyboardViewId);
            if (view != null) {
                // The cast throws ClassCastException if the id belongs to a view that is not a
                // KeyboardView.
                kbView = (KeyboardView) view;
                break;
            }
            parent = parent.getParent();
        }
        this.keyboardView = kbView;
        if (this.keyboardView != null) {
            this.keyboardView.setOverlay(overlay);
        }
    }
}

  @Override
  public boolean onCheckIsTextEditor()
  {
    // Reports the picker as a text editor to the input method framework.
    return true;
  }

  static void resetOverlay(Picker picker)
  {
    // The scroll is cleared first, so the strip returns to its laid-out place before the overlay
    // and the alpha are reset.
    picker.scrollTo(0, 0);
    picker.overlay.reset();
    picker.resetAlpha();
  }

  static void updateOverlay(Picker picker)
  {
    picker.overlay.update();
  }

  @Override
  protected void onLayout(boolean changed, int start, int top, int end, int bottom)
  {
    // The foreground covers the whole view; its padding already defines the item area.
    this.drawables.foreground.setBounds(0, 0, getWidth(), getHeight());
    layoutItems();
  }

  @Override
  protected void onMeasure(int start, int top)
  {
    // The parent's measure specs are ignored, so the size comes only from the suggested minimums.
    setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return this.touchHandler.handleTouch(event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
    // Both window callbacks let the scroll behavior refresh its state.
    this.scrollBehavior.update();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility)
  {
    super.onWindowVisibilityChanged(visibility);
    this.scrollBehavior.update();
  }

  private int getHorizontalPadding()
  {
    return this.drawables.padding.left + this.drawables.padding.right;
  }

  private int getVerticalPadding()
  {
    return this.drawables.padding.top + this.drawables.padding.bottom;
  }

  // Lays out visibleCount + 2 items centred on the current position.
  public final void layoutItems()
  {
    int width = getWidth();
    int height = getHeight();
    // Does nothing until there is an adapter and a real size; onLayout calls it once the size is
    // known.
    if (this.adapter == null || width == 0 || height == 0)
      return;
    int itemCount = this.visibleCount + 2;
    // With visibleCount 5 there are 7 items and half is 3 (3.5 truncated), so positions run from
    // position-3 to position+3, each wrapped into the adapter's range.
    int half = (int) (itemCount * 0.5f);
    int minPos = this.position - half;
    int maxPos = minPos + itemCount - 1;
    PickerItem[] items = new PickerItem[itemCount];
    int index = 0;
    for (int pos = minPos; pos <= maxPos; index++, pos++)
    {
      int wrappedPos = wrapPosition(pos);
      PickerAdapter adpater = this.adapter;
      PickerItem item = adpater.getItem(wrappedPos);
      items[index] = item;
    }
    // Content size inside the nine-patch padding.
    float itemW = width - getHorizontalPadding();
    float itemH = height - getVerticalPadding();
    float x = this.drawables.padding.left;
    float y = this.drawables.padding.top;
    this.clipBounds = new RectF(x, y, width - this.drawables.padding.right,
        height - this.drawables.padding.bottom);
    if (isHorizontal())
    {
      // The first item starts one item before the padding edge, so the extra item on each side
      // falls outside the clip. For example, width 500, no padding and five visible items give
      // items 100 wide at x = -100, 0, and so on up to 500.
      itemW = itemW / this.visibleCount;
      x = (float) (x - itemW * 1.0D);
    }
    else
    {
      itemH = itemH / this.visibleCount;
      y = (float) (y - itemH * 1.0D);
    }
    PickerItem tmp = null;
    for (PickerItem item : items)
    {
      item.setBounds(x, y, x + itemW, y + itemH);
      if (isHorizontal())
      {
        x += itemW;
      }
      else
      {
        y += itemH;
      }
      // If no laid-out item reports the current position, selected ends up null, and draw has no
      // item to replace with the overlay.
      if (item.getPosition() == this.position)
      {
        tmp = item;
      }
    }
    this.selected = tmp;
    this.items = items;
    // The saved size is the size of one item, not of the whole content area.
    this.itemWidth = itemW;
    this.itemHeight = itemH;
  }

  public final void setAdapter(PickerAdapter adapter)
  {
    this.adapter = adapter;
    // The adapter is told about this picker at once, so a null adapter makes this call throw.
    this.adapter.attach(this);
  }

  public final void resetAlpha()
  {
    this.alpha = 255;
    // Removing before sending leaves at most one message 0 queued from this method.
    this.handler.removeMessages(0x0);
    this.handler.sendEmptyMessage(0x0);
  }

  private void setForeground(int drawable)
  {
    // The cast needs a nine-patch resource; its padding becomes the padding used for measuring,
    // layout and clipping.
    drawables.foreground = (NinePatchDrawable) getResources().getDrawable(drawable);
    drawables.padding = new Rect();
    drawables.foreground.getPadding(drawables.padding);
  }

  public final void setOverlay(PickerOverlay overlay)
  {
    this.overlay = overlay;
    // The overlay is attached at once, but the link to a keyboard view is made only in
    // onAttachedToWindow.
    this.overlay.attach(this);
  }

  public final void setValue(Object value)
  {
    // A value the adapter does not know is ignored. Items are then laid out again with no
    // scroll offset.
    int position = this.adapter.indexOf(value);
    if (position < 0)
    {
      return;
    }
    // Deselecting uses the old position, so it must come before the assignment below; if the value
    // is already current, the item ends up selected.
    this.adapter.getItem(this.position).setSelected(false);
    this.adapter.getItem(position).setSelected(true);
    scrollTo(0x0, 0x0);
    this.position = position;
    layoutItems();
  }
}

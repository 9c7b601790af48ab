/*
 * Gives Android screens an iOS-style view-controller lifecycle. view() lazily inflates a layout
 * named after the class, runs viewDidLoad and viewWillAppear, fits it to the screen and routes its
 * touches to onTouchEvent. At construction, reflection records which touch handlers a subclass
 * overrides. onTouchEvent converts each MotionEvent into a UIEvent, runs only those handlers on
 * the game thread, and reports the touch as consumed only for overridden phases. Unload hooks
 * clear the view, so the next view() call rebuilds it.
 */
package com.belratix.base.pal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.pal.util.LogPal;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSSet;
import com.belratix.base.pal.util.ResourceHelper;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIEvent;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.S8LayoutInflater;
import com.belratix.base.pal.view.UIView;
import com.belratix.base.pal.view.UIViewUtil;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class UIViewController implements Deallocable {
    /**
     * One counter is shared by every controller. It counts move events queued to the game thread
     * and not yet handled.
     */
    private static AtomicInteger queuedMovedEventCount = new AtomicInteger();

    protected UIView view;
    private UINavigationController navigationController;

    /**
     * Set once in init() by reflection. Each flag is true only when a subclass overrides the
     * matching handler.
     */
    private boolean consumeTouchesBeganWithEvent;
    private boolean consumeTouchesMovedWithEvent;
    private boolean consumeTouchesEndedWithEvent;
    private boolean consumeTouchesCancelledWithEvent;

    public UIViewController(S8InitType t) {
        init();
    }

    public UIViewController() {
        init();
    }

    public UIViewController init() {
        setupConsumeTouchVariables();
        return this;
    }

    /**
     * The unload hooks run only if a view was ever loaded.
     */
    public void dealloc() {
        if(view != null) {
            viewWillUnload();
            viewDidUnload();
        }
    }

    public void viewDidLoad() {

    }

    public void viewWillUnload() {

    }

    public void viewDidUnload() {
        // Clearing the view makes the next view() call inflate it again and rerun viewDidLoad and
        // viewWillAppear.
        view = null;
    }

    public void didReceiveMemoryWarning() {

        // Unlike dealloc, this unloads even when no view is loaded.
        viewWillUnload();
        viewDidUnload();

    }

    public void viewWillAppear(boolean animated){

    }

    public void viewDidAppear(boolean animated){

    }

    public void viewWillDisappear(boolean animated){

    }

    public void viewDidDisappear(boolean animated){

    }

    public void viewWillLayoutSubviews(){

    }

    public void viewDidLayoutSubviews(){

    }

    public String apiContext() { return  this.getClass().getSimpleName(); }

    public boolean eatTouches() {
        return true;
    }
    public void refresh() {
    }

    public void refreshPage() {
        refresh();
    }

    public void jumpToSection(String sectionName) {

    }
    public boolean isFullScreen() {
        return true;
    }
    public void willJumpIntoPage() {
    }
    public void didJumpIntoPage() {
    }
    public void willJumpOutOfPage() {
    }
    public void didJumpOutOfPage() {
    }
    public void playTapSound() {
    }

    public PalViewGroup view() {
        if (view == null) {
            // If loadView returns null, the view stays null and the load is retried on every later
            // view() call.
            view = loadView();
            if (view != null) {
                viewDidLoad();

                viewWillAppear(true);

                // The cast assumes the loaded UIView is an Android View.
                ScreenMetrics.adjustViewGroup((View) view);
                ((View) view).setOnTouchListener(new View.OnTouchListener(){
                    public boolean onTouch(View v, MotionEvent event) {
                    return onTouchEvent(event);
                }
                });
            }
        }

        return (PalViewGroup)view;
    }

    public Activity activity() {
        return AppDelegatePal.instance().activity();
    }

    protected PalViewGroup loadView() {
        PalViewGroup vg = null;

        int id = ResourceHelper.getLayout(getLayout());

        // An id of 0 means no layout resource matches getLayout(), so null is returned.
        if (id ==0) { //Layout not found
            LogPal.d("================== Load ViewController: " + getLayout() + " - Not Found");
        } else {
            LogPal.d("================== Load ViewController: " +  getLayout() + " - Loaded");
            long beginTime = System.currentTimeMillis();
            LayoutInflater li = S8LayoutInflater.getInflater(activity());
            // The layout is inflated without a parent and without attaching it. Outlets are linked
            // only after inflation succeeds.
            vg = (PalViewGroup)li.inflate(id, null, false);
            LogPal.d("================== Load ViewController: " +  getLayout() + " - Inflation done in %dms", System.currentTimeMillis() -beginTime);

            if (vg != null) {
                linkOutlets(vg);
            }
        }

        return vg;
    }

    protected void linkOutlets(ViewGroup viewGroup) {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPause() {
    }

    public String getLayout() {
        //default implementation derives the layout name from the class name
        String className = this.getClass().getSimpleName();
        return UIViewUtil.layoutNameFromClassName(className);
    }

    public void setView(UIView v_) {
        view = v_;
    }

    public UIViewController initWithNibNameBundle(String nibNameOrNil, NSBundle nibBundleOrNil) {
        return null;
    }

    public void dismissModalViewControllerAnimated(boolean animated) {
    }

    /**
     * Created lazily on first request and reused afterwards.
     */
    public UINavigationController navigationController() {
        if (navigationController == null) {
            navigationController = new UINavigationController();
        }

        return navigationController;
    }

    public void dismissViewControllerAnimatedCompletion(boolean animated, Object completion) {
        // Dismissing only unloads this controller's view, so its next view() call rebuilds it.
        viewDidUnload();
    }

    public void presentViewControllerAnimatedCompletion(UIViewController vc, boolean animated, Object completion) {
        // Presenting only runs the other controller's viewDidLoad.
        vc.viewDidLoad();
    }

    public void setNavigationBarHiddenAnimated(boolean hidden, boolean animated) {
    }

    public void touchesBeganWithEvent(NSSet touches, UIEvent event) {
    }

    public void touchesMovedWithEvent(NSSet touches, UIEvent event) {
    }

    public void touchesEndedWithEvent(NSSet touches, UIEvent event) {
    }

    public void touchesCancelledWithEvent(NSSet touches, UIEvent event) {
    }

    private void setupConsumeTouchVariables() {
        consumeTouchesBeganWithEvent = isEventHandlerOverridden("touchesBeganWithEvent");
        consumeTouchesMovedWithEvent = isEventHandlerOverridden("touchesMovedWithEvent");
        consumeTouchesEndedWithEvent = isEventHandlerOverridden("touchesEndedWithEvent");
        consumeTouchesCancelledWithEvent = isEventHandlerOverridden("touchesCancelledWithEvent");
    }

    /**
     * Handlers run later on the game thread, not on the caller's thread. The return value tells
     * Android whether this view consumed the touch, which happens only for phases a subclass
     * handles.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        final UIEvent ue = UIEvent.getUIEventFromMotionEvent(event);

        boolean consumed = false;

        switch (ue.mainPhase()) {

        case UITouchPhaseBegan:
            if(consumeTouchesBeganWithEvent) {
                ThreadUtilPal.runOnGameThread(new Runnable() {
                    public void run() {
                        touchesBeganWithEvent(ue.mainTouches(), ue);
                    }
                });
            }
            consumed = consumeTouchesBeganWithEvent;
        break;


        case UITouchPhaseMoved:
            if (consumeTouchesMovedWithEvent) {
                // The count rises once for each move event and falls when a queued handler
                // finishes or an event is dropped.
                int curValue = queuedMovedEventCount.incrementAndGet();

                // Below 5 pending moves every event is queued. From 5 on, r falls in [0,10) and
                // the event is dropped when r is at most the count. At 5 about half are dropped,
                // at 7 about 70 percent, and from 10 on all of them.
                if (curValue >= 5) {

                    // the longer the queue, the more likely a move event is dropped
                    double r = Math.random()*10;

                    if (!(r > curValue)) {
                        queuedMovedEventCount.decrementAndGet();
                    } else {
                        ThreadUtilPal.runOnGameThread(new Runnable() {
                             public void run() {
                                 touchesMovedWithEvent(ue.mainTouches(), ue);

                                 queuedMovedEventCount.decrementAndGet();
                             }
                        });
                    }
                } else {
                     ThreadUtilPal.runOnGameThread(new Runnable() {
                           public void run() {
                               touchesMovedWithEvent(ue.mainTouches(), ue);

                               queuedMovedEventCount.decrementAndGet();
                           }
                     });
                }

            }
            consumed = consumeTouchesMovedWithEvent;
        break;

        case UITouchPhaseEnded:
            if (consumeTouchesEndedWithEvent) {
                ThreadUtilPal.runOnGameThread(new Runnable() {
                    public void run() {
                        touchesEndedWithEvent(ue.mainTouches(), ue);
                    }
                });
            }
            consumed = consumeTouchesEndedWithEvent;
        break;

        // Every phase other than began, moved and ended is handled as a cancel.
        default:
            if(consumeTouchesCancelledWithEvent) {
                ThreadUtilPal.runOnGameThread(new Runnable() {
                    public void run() {
                        touchesCancelledWithEvent(ue.mainTouches(), ue);
                    }
                });
            }
            consumed = consumeTouchesCancelledWithEvent;
        }

        return consumed;
    }
    private boolean isEventHandlerOverridden(String handlerMethodName) {

        boolean overridden = false;


        try {
            // getMethod also finds inherited public methods. The declaring class differs from
            // UIViewController only when some subclass overrides the handler.
            Method m = getClass().getMethod(handlerMethodName,NSSet.class, UIEvent.class);
            Class<?> c = m.getDeclaringClass();
            overridden = (c != UIViewController.class);

        } catch(Exception e) {
            // On a lookup failure the flag stays false, so that touch phase is neither handled nor
            // consumed.
            LogPal.e("UIViewController.isEventHandlerOverriden with handle, %s - %s", handlerMethodName, LogPal.getStackTraceString(e));
        }

        return overridden;
    }
}

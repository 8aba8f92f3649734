package com.mx.torvazo.hb.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays Android's part for the old app under Robolectric, which only records what an app starts: launches each
 * activity and service of the app that was started (as the system would, in order), stops the stopped services,
 * and reports the network as the connectivity service does (its sticky CONNECTIVITY_ACTION).
 */
public final class OldApp {

    private static final List<Activity> activities = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** Each launched activity's starting intent and the activity that started it (the one on top then). */
    private static final Map<Activity, Intent> intents = new LinkedHashMap<>();
    private static final Map<Activity, Activity> callers = new LinkedHashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    private OldApp() {
    }

    /** Sets the active network (up or none) and sends the sticky broadcast that tells the receivers. */
    public static void network(boolean up) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Starts an activity as its launcher intent would, and keeps it among the launched ones. */
    public static <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        activities.add(controller.get());
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Runs the main looper, launching what the app starts, until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        host();
        Wait.until(what, () -> {
            host();
            return condition.getAsBoolean();
        });
    }

    /** Waits for the app to show an activity of that type, and returns it. */
    public static <T extends Activity> T await(Class<T> type) {
        until(type.getSimpleName(), () -> shown(type) != null);
        return shown(type);
    }

    /** The last launched activity of that type, finished or not, or null. */
    public static <T extends Activity> T launched(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i))) {
                return type.cast(activities.get(i));
            }
        }
        return null;
    }

    /** The last launched activity of that type that is not finishing, or null. */
    public static <T extends Activity> T shown(Class<T> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (type.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return type.cast(activity);
            }
        }
        return null;
    }

    /**
     * Puts the current tab's view into the layout's tab content, as the platform's TabHost does (Robolectric keeps
     * a TabActivity's tabs in a TabHost of its own, off the screen), and returns it.
     */
    public static View showCurrentTab(TabActivity activity) {
        View view = activity.getTabHost().getCurrentView();
        FrameLayout content = activity.findViewById(android.R.id.tabcontent);
        content.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the layout pass of the next frame
        return view;
    }

    /**
     * Launches the activities and services started so far, stops the stopped services, and gives each
     * finished activity's result to the activity that started it for one.
     */
    @SuppressWarnings("unchecked")
    public static void host() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = application.getNextStartedActivity()) != null) {
            Class<?> type = appClass(intent);
            if (type != null && Activity.class.isAssignableFrom(type)) {
                Activity caller = top();
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
                Activity activity = controller.get();
                activities.add(activity);
                controllers.put(activity, controller);
                intents.put(activity, intent);
                if (caller != null) {
                    callers.put(activity, caller);
                }
            }
        }
        while ((intent = application.getNextStartedService()) != null) {
            Class<?> type = appClass(intent);
            if (type != null && Service.class.isAssignableFrom(type)) {
                ServiceController<? extends Service> service = services.get(type.getName());
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) type, intent).create();
                    services.put(type.getName(), service);
                }
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        for (Activity activity : new ArrayList<>(callers.keySet())) {
            if (activity.isFinishing()) {
                Activity caller = callers.remove(activity);
                try {
                    shadowOf(caller).receiveResult(intents.get(activity), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result to give
                }
            }
        }
        for (Activity activity : new ArrayList<>(controllers.keySet())) {
            if (activity.isFinishing() && !callers.containsKey(activity)) {
                destroy(activity);
            }
        }
        while ((intent = application.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = intent.getComponent() == null ? null
                    : services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    /** Ends what was launched: the services (closing their sessions) and the activities. */
    public static void finish() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        for (Activity activity : new ArrayList<>(controllers.keySet())) {
            destroy(activity);
        }
        activities.clear();
        intents.clear();
        callers.clear();
    }

    /** Ends a launched activity's life as the system does once it is finished. */
    private static void destroy(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // an activity that failed half-way
        }
    }

    /** The activity on top: the last launched one that is not finishing. */
    private static Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    private static Class<?> appClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

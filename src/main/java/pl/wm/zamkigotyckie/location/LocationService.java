/*
 * Runs as a started, unbound service that turns location fixes into notifications about nearby
 * trail points. A start call reaches onStartCommand, which connects the Google API client; once
 * connected, onConnected asks the fused provider for balanced-power updates. Fixes arrive in
 * onLocationChanged, where inaccurate ones are dropped and the rest go to
 * TrailPointNotificationUtils.getTriggeredPoints. Each point it returns gets one notification that
 * opens ZamkiActivity on that point. The list of trail points is read once in onCreate, and
 * onDestroy undoes the client connection and the LocationManager registration made there.
 */
package pl.wm.zamkigotyckie.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.modules.trails.TrailPointIntent;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Passed to setSmallestDisplacement, so no update is delivered until the device has moved at
     * least 100 m.
     */
    private static final int DEFAULT_DISPLACEMENT = 100; // in meters
    /**
     * Accuracy radius limit in meters: a fix reporting 30 m is used, while one reporting 75 m is
     * discarded in onLocationChanged.
     */
    private static final int MIN_ACCURACY = 50;
    /**
     * 120000 ms, used as both the interval and the fastest interval, so updates are never
     * delivered more often than every two minutes.
     */
    private static final long DEFAULT_INTERVAL = TimeUnit.MINUTES.toMillis(2);

    protected GoogleApiClient mGoogleApiClient;
    /**
     * Snapshot taken once in onCreate, so trail points changed later are seen only after the
     * service is created again.
     */
    private List<trails_points> mPointsList;

    /**
     * If the service is already running, startService does not create it again; it only calls
     * onStartCommand, which reconnects the client if needed.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mPointsList = MObjects.getAllTrailsPoints();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApiIfAvailable(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // Registers with the same LocationManager object that receives the fused updates in
        // onConnected; onDestroy unregisters it.
        LocationManager.get().registerListener(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start and stop.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command ends up here; if the client is already connected, no new request is
        // made.
        requestLocationUpdates();
        return super.onStartCommand(intent, flags, startId);
    }

    protected void requestLocationUpdates() {
        if (!mGoogleApiClient.isConnected()) {
            // connect returns at once and finishes asynchronously; location updates are requested
            // only later, in onConnected.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Create the location request to start receiving updates
        LocationRequest mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setSmallestDisplacement(DEFAULT_DISPLACEMENT)
                .setInterval(DEFAULT_INTERVAL)
                .setFastestInterval(DEFAULT_INTERVAL);

        // Updates go to LocationManager.get(), the object this service registered with in
        // onCreate, rather than directly to this service.
        LocationServices.FusedLocationApi
                .requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest,
                        LocationManager.get());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Location.getAccuracy returns 0 when the fix has no accuracy, so those fixes are skipped
        // too, along with any reporting more than 50 m.
        if (location.getAccuracy() > MIN_ACCURACY || location.getAccuracy() == 0) {
            return;
        }

        // Each point is returned at most once while that class stays loaded, so later fixes near
        // the same point do not repeat its notification.
        List<trails_points> triggeredPoints = TrailPointNotificationUtils.getTriggeredPoints(location, mPointsList);
        for (trails_points point : triggeredPoints) {
            sendNotification(point);
        }
    }

    private void sendNotification(trails_points point) {
        final NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // One of these three texts is picked at random for each notification.
        int[] contents = new int[]{
                R.string.dialog_trail_alert_content_1,
                R.string.dialog_trail_alert_content_2,
                R.string.dialog_trail_alert_content_3
        };

        Intent intent = new Intent(this, ZamkiActivity.class);
        // With SINGLE_TOP, an already visible ZamkiActivity receives the intent through
        // onNewIntent instead of a new instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TrailPointIntent.imbueIntent(intent, point.getId());
        // The point id serves as both the PendingIntent request code and the notification id;
        // intValue keeps only the low 32 bits of the Long.
        final int requestID = point.getId().intValue();
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with the same request code, so the
        // extras always carry the current point id.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        String content = getString(contents[new Random().nextInt(contents.length)]);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setSmallIcon(R.drawable.ic_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(point.getName())
                .setTicker(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(point.getName()))
                .setContentText(content)
                .setDefaults(SettingsPreferences.getInstance().getNotificationDefaults());

        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        // The notification is removed as soon as the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Reusing the point's id means a later notification for the same point replaces the shown
        // one.
        mNotificationManager.notify(requestID, notification);
    }

    @Override
    public void onDestroy() {
        // Disconnect a connected client, or one still connecting, which would otherwise connect
        // later and request updates. A client that failed to connect is left alone.
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
        // Matches the registration in onCreate, so the destroyed service no longer receives fixes.
        LocationManager.get().unregisterListener(this);
        super.onDestroy();
    }
}

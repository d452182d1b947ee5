// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, a crash-report service, not served by the
// registry), written from this app's callers: a service module started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}

// Stand-in for Fabric (io.fabric.sdk.android): a feature (kit) that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
    public abstract String getIdentifier();
}

// Stand-in for Fabric's Kit (Fabric is not available here): the base type of what Fabric.with registers.
package io.fabric.sdk.android;

/** A Fabric kit, such as Crashlytics or Answers. */
public abstract class Kit {
}

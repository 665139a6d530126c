/*
 * A single int constant that javac inlines into each referencing class.
 */
package unified.vpn.sdk.mr.resources;

public final class IntegerResources {

  public static final int example_vpn_config = 2131755013;
}

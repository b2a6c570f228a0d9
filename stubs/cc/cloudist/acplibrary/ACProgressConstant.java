// Stand-in for ACProgressLite's ACProgressConstant (cc.cloudist.acplibrary): no package registry serves
// that library, so this project carries the one constant its callers use.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    /** Spin direction of the flower. */
    public static final int DIRECT_CLOCKWISE = 100;

    private ACProgressConstant() {
    }
}

/*
 * Deprecated public class with no members or behavior at all.
 */
package min3d;

@Deprecated
public class Shared {

}
